/*
 * Anchor-side overlay for the audio live room: it shows the current anchor id and a background
 * image, and turns menu, dialog and phone-call events into calls on the presenter. initViews reads
 * the room id, position and host flag from the arguments and builds a
 * SocialLiveAudioAnchorLayerPresenter around this fragment. It then loads the background with
 * Glide. initListeners starts watching the phone call state, and onDestroy stops watching and
 * drops pending handler work. The presenter field is set only through setPresenter, and every menu
 * action, call-state callback and dialog callback uses it.
 */
package com.lormedex.feizao.live.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.LiveBaseVideoFragment;
import com.lormedex.feizao.live.activity.SocialLiveAudioUserActivity;
import com.lormedex.feizao.live.contract.CameraContract;
import com.lormedex.feizao.live.itembinder.SocialLiveControllerDialog;
import com.lormedex.feizao.live.model.event.ShareLiveEvent;
import com.lormedex.feizao.live.model.event.SocialEffectEvent;
import com.lormedex.feizao.live.presenter.SocialLiveAudioAnchorLayerPresenter;
import com.lormedex.feizao.live.ui.SocialLiveAudioMenuDialog;
import com.lormedex.feizao.live.ui.SocialLiveMenuDialog;
import com.lormedex.feizao.ui.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.AppUtils;

public class SocialLiveAudioAnchorLayerFragment extends LiveBaseVideoFragment implements
        CameraContract.CameraPresenter {
    /**
     * Assigned only in setPresenter; the menu items, call-state callbacks and dialog buttons all
     * dereference it, so setPresenter must have run before any of them fire.
     */
    private CameraContract.CameraView presenter;

    private String rid;
    private TextView anchorIdView;

    private SocialLiveControllerDialog managerDialog;
    private SocialLiveAudioMenuDialog menuDialog;

    private ImageView audioBgView;

    /**
     * Set on ringing and cleared on the next idle state, so only an idle that follows a ringing
     * state triggers onCameraChanged; an off-hook state in between falls to the default branch and
     * leaves the flag set.
     */
    protected boolean wasInCall = false;
    private PhoneStateListener phoneStateListener;

    /**
     * The keys written here must match the ones initViews reads back; a different key would
     * silently yield null, false or 0.
     */
    public static SocialLiveAudioAnchorLayerFragment newInstance(String roomId, int position, boolean isHost) {
        Bundle args = new Bundle();
        args.putString("EXTRA_RID", roomId);
        args.putBoolean("extra_host", isHost);
        args.putInt("extra_position", position);
        
        SocialLiveAudioAnchorLayerFragment fragment = new SocialLiveAudioAnchorLayerFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_live_audio_anchor_layer;
    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        rid = args.getString("EXTRA_RID");
        boolean isHost = args.getBoolean("extra_host");
        int position = args.getInt("extra_position");
        // The presenter is built with this fragment as its view, and the returned object is not
        // stored here; the presenter field is filled only through setPresenter.
        new SocialLiveAudioAnchorLayerPresenter(this, rid, position, isHost);

        anchorIdView = (TextView) rootView.findViewById(R.id.tv_anchor_id);
        audioBgView = (ImageView) rootView.findViewById(R.id.ivAudioBg);

        // Runs after findViewById because the Glide listener and into() both need audioBgView.
        applyCameraSettings();
    }

    @Override
    public void applyCameraSettings() {
        String audioBg = UserInfoConfig.getInstance().audioBg;
        // The placeholder shows while loading, including when audioBg is null or empty.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_live_duoren_voice);
        Glide.with(activity).load(audioBg).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                    boolean isFirstResource) {
                // On any load failure the default voice-room drawable is set directly.
                audioBgView.setImageResource(R.drawable.bg_live_duoren_voice);
                // Returning true tells Glide the failure is handled, so Glide does not update the
                // target itself.
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                    DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the loaded drawable into audioBgView as usual.
                return false;
            }
        }).into(audioBgView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Uses the application context from AppUtils for the telephony service; the listener object is
     * kept in a field so unregisterPhoneStateListener can pass the same instance to listen().
     */
    private void registerPhoneStateListener() {
        // listen for incoming calls and notify the presenter
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        wasInCall = true;
                        // Ringing immediately notifies the presenter so it can react before the
                        // call is taken.
                        presenter.onCameraReady();
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (wasInCall) {
                            wasInCall = false;
                            // Example: ringing sets the flag, answering (off-hook) leaves it set,
                            // and hanging up (idle) runs onCameraChanged 2000 ms later; onDestroy
                            // clears this pending runnable from handler.
                            handler.postDelayed(() -> presenter.onCameraChanged(), 2000);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        TelephonyManager telephonyManager =
                (TelephonyManager) AppUtils.getContext().getSystemService
                        (Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void unregisterPhoneStateListener() {
        TelephonyManager telephonyManager =
                (TelephonyManager) AppUtils.getContext().getSystemService
                        (Context.TELEPHONY_SERVICE);
        // LISTEN_NONE stops the call-state callbacks for this listener before the reference is
        // dropped.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = null;
    }

    @Override
    protected void initListeners() {
        registerPhoneStateListener();
    }

    @Override
    public void setPresenter(CameraContract.CameraView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCameraSelected(String anchorId) {
        anchorIdView.setText(AppUtils.getFormattedString(R.string.live_current_uid, anchorId));
    }

    /**
     * Maps the integer action codes from the menu dialog to presenter calls or EventBus posts;
     * codes with no case are ignored.
     */
    private class MenuItemClickListener implements SocialLiveMenuDialog.ItemClickListener {

        @Override
        public void onItemClick(int action) {
            switch (action) {
                // Sharing is not handled here; a ShareLiveEvent is posted for whichever subscriber
                // handles it.
                case -1:
                    EventBus.getDefault().post(new ShareLiveEvent());
                    break;
                case 1:
                    // The dialog is shown with the current admin list first, then the presenter is
                    // asked to notify; later list changes reach an open dialog through
                    // toggleCameraAdmin.
                    showManagerDialog();
                    presenter.notifyCameraAdmins();
                    break;
                case 2:
                    presenter.setCameraEnabled(true);
                    break;
                case 3:
                    presenter.setCameraEnabled(false);
                    break;
                case 4:
                    presenter.startCamera();
                    break;
                case 5://音效
                    // The effect flag is only read here; setEffectOpen just posts a
                    // SocialEffectEvent and does not write isSocialLiveEffectOpen.
                    if (UserInfoConfig.getInstance().isSocialLiveEffectOpen) {
                        // 音效已经打开，则显示是否需要关闭音效对话框。
                        showCloseEffectDialog();
                    } else {
                        // 音效没有打开，则打开音效
                        AppUtils.showToastRes(R.string.already_open_effect_tips);
                        setEffectOpen(true);
                    }
                    break;
                case 6:
                    presenter.setCameraMuted(false);
                    break;
                case 7:
                    presenter.setCameraMuted(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void refreshCamera() {
        // The dialog is created once and then reused. refreshCamera passes false and
        // openCameraSettings passes true, so whichever method runs first fixes that creation
        // argument for every later call.
        if (menuDialog == null) {
            menuDialog = SocialLiveAudioMenuDialog.newInstance(false, presenter.isCameraOpen());
        }
        // audioMode is refreshed on every call, unlike the creation arguments, so it follows
        // presenter.hasCameraAdmin() each time.
        menuDialog.audioMode = presenter.hasCameraAdmin();

        // The showing check keeps a second show() from being issued on the same dialog fragment.
        if (!menuDialog.isDialogShowing()) {
            menuDialog.show(getChildFragmentManager(), null);
        }
        // A new listener instance replaces the previous one on every call.
        menuDialog.setOnItemClickListener(new MenuItemClickListener());
    }

    private void showManagerDialog() {
        // Created lazily on first use; the mode callback forwards modeInt to
        // presenter.setCameraMode and returns null as its required return value.
        if (managerDialog == null) {
            managerDialog = new SocialLiveControllerDialog(activity, modeInt -> {
                presenter.setCameraMode(modeInt);
                return null;
            });
        }
        managerDialog.show();
        // setData runs after show(), so each opening reloads the admin list from the presenter.
        managerDialog.setData(presenter.getCameraAdmins());
    }

    @Override
    public void selectCamera(int reason) {
        AppUtils.showToastRes(reason);
    }

    @Override
    public void openCameraSettings() {
        if (menuDialog == null) {
            menuDialog = SocialLiveAudioMenuDialog.newInstance(true, presenter.isCameraOpen());
        }
        if (!menuDialog.isDialogShowing()) {
            menuDialog.show(getChildFragmentManager(), null);
        }
        menuDialog.setOnItemClickListener(new MenuItemClickListener());
    }

    @Override
    public android.arch.lifecycle.LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void closeCamera() {
        // Starts the user-side audio activity for the same room id; this activity is not finished
        // here.
        SocialLiveAudioUserActivity.startAudio(activity, rid);
    }

    @Override
    public void loadCamera() {
        // The presenter is stopped before the activity finishes.
        presenter.stopCamera();
        activity.finish();
    }

    @Override
    public void toggleCameraAdmin() {
        // The list is refreshed only while the dialog exists and is visible; otherwise the next
        // showManagerDialog loads it.
        if (managerDialog != null && managerDialog.isShowing()) {
            managerDialog.setData(presenter.getCameraAdmins());
        }
    }

    @Override
    public void releaseVideo() {
        presenter.resetCamera();
    }

    @Override
    public void onCameraRemoved(String message) {
        // The dialog is single-button and not cancelable, so the only way out is the positive
        // button, which calls presenter.switchCamera().
        new ConfirmDialog.Builder(activity)
                .setMessage(message)
                .setSingleButton(true)
                .setCancelable(false)
                .setPositiveListener(v -> presenter.switchCamera())
                .build().show();
    }

    /**
     * 设置音效状态
     */
    private void setEffectOpen(boolean open) {
        // Broadcasts the requested effect state; the subscribers decide what changes.
        EventBus.getDefault().post(new SocialEffectEvent(open));
    }

    /**
     * 显示关闭音效对话框
     */
    private void showCloseEffectDialog() {
        // The button roles are swapped: the positive button reads "cancel" and only closes the
        // dialog, while the negative button closes the effect.
        new ConfirmDialog.Builder(activity)
                .setTitle(R.string.close_effect_dialog_title)
                .setMessage(R.string.close_effect_dialog_content)
                .setPositiveText(R.string.cancel)
                .setNegativeText(R.string.close_live_effect)
                .setOnNegativeClickListener(v -> {
                    // 关闭音效
                    AppUtils.showToastRes(R.string.already_close_effect_tips);
                    setEffectOpen(false);
                }).build().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops call-state callbacks so the listener no longer touches the presenter after
        // destruction.
        unregisterPhoneStateListener();
        // Passing null removes every pending runnable and message on handler, including a queued
        // onCameraChanged from a recent call.
        handler.removeCallbacksAndMessages(null);
    }
}
