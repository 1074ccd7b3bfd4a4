/*
 * Runs a video layer made of one host TextureView plus RoomVideoView slots gathered from two
 * containers, and relays user actions to a LiveVideoContract presenter. initViews reads the room
 * id, slot index and host flag from the arguments and builds a SocialLiveCameraLayerPresenter. The
 * presenter field is filled only when setPresenter or onResult is called, so every later presenter
 * call depends on one of those having run. Menu dialogs, the filter dialog and a phone-call
 * listener all end up as presenter calls, while slot index 0 maps to the host view and 1 and up
 * map into videoViews. onDestroy unregisters the call listener and drops pending handler work.
 */
package com.lormedex.feizao.live.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.LiveBaseVideoFragment;
import com.lormedex.feizao.live.activity.SocialLiveUserActivity;
import com.lormedex.feizao.live.contract.LiveVideoContract;
import com.lormedex.feizao.live.model.event.ShareLiveEvent;
import com.lormedex.feizao.live.model.event.SocialEffectEvent;
import com.lormedex.feizao.live.presenter.SocialLiveCameraLayerPresenter;
import com.lormedex.feizao.live.ui.LiveFaceUBeautyDialog;
import com.lormedex.feizao.live.ui.LiveFilterDialog;
import com.lormedex.feizao.live.ui.RoomVideoView;
import com.lormedex.feizao.live.ui.SocialLiveMenuDialog;
import com.lormedex.feizao.ui.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.AppUtils;

public class SocialLiveAnchorsCameraLayerFragment extends LiveBaseVideoFragment implements
        LiveVideoContract.LiveVideoPresenter {

    /**
     * Set when a ringing call stops the video, so that only a call that actually paused the video
     * restarts it once the line goes idle.
     */
    protected boolean isPausedByCall = false;

    /**
     * Slot views in the order they are found, first container before second; list index i holds
     * the view given position i + 1.
     */
    private List<RoomVideoView> videoViews;
    private String roomId;
    /**
     * Every user action and lifecycle event is forwarded to this object; it stays null until
     * setPresenter or onResult runs.
     */
    private LiveVideoContract.LiveVideoView presenter;
    private TextureView hostVideoView;
    private ImageView coverImage;
    private TextView anchorIdText;
    private LiveFaceUBeautyDialog faceBeautyDialog;
    private PhoneStateListener phoneStateListener;

    /**
     * Packs the arguments that initViews reads back; the keys must match exactly there, or the
     * room id comes back null and the flag and index default to false and 0.
     */
    public static SocialLiveAnchorsCameraLayerFragment newInstance(String roomId, int index, boolean isHost) {
        SocialLiveAnchorsCameraLayerFragment fragment = new SocialLiveAnchorsCameraLayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_RID", roomId);
        bundle.putBoolean("extra_host", isHost);
        bundle.putInt("extra_position", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_live_camera_layer;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        roomId = bundle.getString("EXTRA_RID");
        boolean isHost = bundle.getBoolean("extra_host");
        int index = bundle.getInt("extra_position");
        // The new presenter is not stored here; the fragment only gets hold of it through
        // setPresenter or onResult.
        new SocialLiveCameraLayerPresenter(this, roomId, index, isHost);

        hostVideoView = rootView.findViewById(R.id.video_view_host);
        coverImage = rootView.findViewById(R.id.iv_host_cover);
        anchorIdText = rootView.findViewById(R.id.tv_anchor_id);
        setupVideoContainers();
    }

    private void setupVideoContainers() {
        videoViews = new ArrayList<>();
        ViewGroup container1 = rootView.findViewById(R.id.videos_container_1);
        ViewGroup container2 = rootView.findViewById(R.id.videos_container_2);
        // Order matters: children of the first container are added first, so their positions come
        // before the second's; three slots plus two slots become positions 1 to 5.
        collectVideoViews(container1);
        collectVideoViews(container2);
        // positions start at 1, position 0 is the host video
        for (int i = 0; i < videoViews.size(); i++) {
            videoViews.get(i).setPosition(i + 1);
        }
    }

    @Override
    public void loadVideo(String anchorId) {
        anchorIdText.setText(AppUtils.getFormattedString(R.string.live_current_uid, anchorId));
    }

    /**
     * Only direct children that are RoomVideoView are collected; other children, and views nested
     * deeper, are skipped.
     */
    private void collectVideoViews(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof RoomVideoView) {
                videoViews.add((RoomVideoView) child);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Only two states are handled: ringing stops the video and sets isPausedByCall, and idle
     * restarts it after 2000 ms, but only if a ringing call had paused it. Off-hook falls to
     * default, so an answered call keeps the video stopped until the line is idle again, and an
     * outgoing call never stops it.
     */
    private void registerPhoneStateListener() {
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (isPausedByCall) {
                            isPausedByCall = false;
                            // The restart is posted to the handler, so onDestroy's
                            // removeCallbacksAndMessages can drop it if the fragment goes away
                            // during the delay.
                            handler.postDelayed(() -> presenter.onVideoStarted(), 2000);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        isPausedByCall = true;
                        presenter.onVideoStopped();
                        break;
                    default:
                        break;
                }
            }
        };
        TelephonyManager tm = (TelephonyManager) AppUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * LISTEN_NONE stops call callbacks for this listener; the field is then nulled so this
     * fragment no longer holds it.
     */
    private void unregisterPhoneStateListener() {
        TelephonyManager tm = (TelephonyManager) AppUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = null;
    }

    @Override
    protected void initListeners() {
        // Registered here and removed only in onDestroy, so the call listener stays active for the
        // fragment's whole life, including while it is in the background.
        registerPhoneStateListener();
    }

    @Override
    public void setPresenter(LiveVideoContract.LiveVideoView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(LiveVideoContract.LiveVideoView presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Builds a four-element array: 0, the stored beauty level, the stored white level, then 1.
     * Both levels are read from the config singleton on each call.
     */
    @Override
    public int[] getVideoSize() {
        return new int[]{0, UserInfoConfig.getInstance().txBeautyLevel,
                UserInfoConfig.getInstance().txWhiteLevel, 1};
    }

    /**
     * Pauses through the presenter before finishing the host activity, so the pause is issued
     * while the activity is still alive.
     */
    @Override
    public void releaseVideoView() {
        presenter.pauseVideo();
        activity.finish();
    }

    /**
     * Shows the same menu as detachVideo but with false as the first argument; the second argument
     * passes whether video is playing right now.
     */
    @Override
    public void onVideoAttached() {
        SocialLiveMenuDialog dialog = SocialLiveMenuDialog.newInstance(false, presenter.isVideoPlaying());
        dialog.show(getChildFragmentManager(), null);
        dialog.setOnItemClickListener(new MenuClickListener());
    }

    /**
     * Maps menu positions to actions: -1 shares via EventBus, 0 opens the filter dialog, 1 and 4
     * stop and start video, 2 and 3 turn video visibility on and off, and 5 toggles the effect.
     * Other positions do nothing.
     */
    private class MenuClickListener implements SocialLiveMenuDialog.ItemClickListener {

        @Override
        public void onItemClick(int position) {
            switch (position) {
                case -1://share
                    EventBus.getDefault().post(new ShareLiveEvent());
                    break;
                case 0:
                    showFilterDialog();
                    break;
                case 1:
                    presenter.stopVideo();
                    break;
                case 2:
                    presenter.setVideoVisible(true);
                    break;
                case 3:
                    presenter.setVideoVisible(false);
                    break;
                case 4:
                    presenter.startVideo();
                    break;
                case 5:
                    // Turning the effect off needs a confirmation, but turning it on posts the
                    // event at once with only a toast; the flag is only read here, never changed.
                    if (UserInfoConfig.getInstance().isSocialLiveEffectOpen) {
                        showCloseEffectDialog();
                    } else {
                        AppUtils.showToastRes(R.string.already_open_effect_tips);
                        postSocialEffectEvent(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void postSocialEffectEvent(boolean open) {
        EventBus.getDefault().post(new SocialEffectEvent(open));
    }

    private void showCloseEffectDialog() {
        new ConfirmDialog.Builder(activity)
                .setTitle(R.string.close_effect_dialog_title)
                .setMessage(R.string.close_effect_dialog_content)
                .setNegativeText(R.string.cancel)
                .setPositiveText(R.string.close_live_effect)
                .setPositiveListener(v -> {
                    AppUtils.showToastRes(R.string.already_close_effect_tips);
                    postSocialEffectEvent(false);
                }).build().show();
    }

    private void showFilterDialog() {
        LiveFilterDialog dialog = LiveFilterDialog.newInstance(false);
        // Types 1 and 2 store the white or beauty level and reset the video; types 3 and 4 store
        // their level and also pass the raw value to setVideoMode or setVideoQuality. Any other
        // type is ignored and nothing is saved.
        dialog.setFilterListener(new LiveFilterDialog.FilterListener() {
            @Override
            public void onBeautyChanged(int type, int value) {
                switch (type) {
                    case 1:
                        UserInfoConfig.getInstance().updateWhiteLevel(value);
                        presenter.resetVideo();
                        break;
                    case 2:
                        UserInfoConfig.getInstance().updateBeautyLevel(value);
                        presenter.resetVideo();
                        break;
                    case 3:
                        UserInfoConfig.getInstance().updateBigEyeLevel(value);
                        presenter.setVideoMode(value);
                        break;
                    case 4:
                        UserInfoConfig.getInstance().updateFaceLevel(value);
                        presenter.setVideoQuality(value);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFilterSelected(Bitmap bitmap, int srcBeauty) {
                presenter.showVideoFrame(bitmap, srcBeauty);
            }

            @Override
            public void onEffectSelected(String path) {
                presenter.showVideoError(path);
            }
        });
        dialog.show(getChildFragmentManager(), "");
    }

    @Override
    public void detachVideo() {
        SocialLiveMenuDialog dialog = SocialLiveMenuDialog.newInstance(true, presenter.isVideoPlaying());
        dialog.show(getChildFragmentManager(), null);
        dialog.setOnItemClickListener(new MenuClickListener());
    }

    @Override
    public void refreshVideo() {
        SocialLiveUserActivity.start(activity, roomId, true);
    }

    /**
     * Converts a 1-based slot position to a list index, so position 1 reads videoViews.get(0). It
     * is valid only for positions 1 to videoViews.size(); anything else throws
     * IndexOutOfBoundsException.
     */
    private RoomVideoView getVideoViewAt(int index) {
        return videoViews.get(index - 1);
    }

    @Override
    public TextureView createVideoView(int index) {
        // Index 0 always means the host view; index 3, for example, resolves to videoViews.get(2),
        // the slot whose position was set to 3.
        return index == 0 ? hostVideoView : getVideoViewAt(index).getVideoView();
    }

    @Override
    public void setVideoLayout(boolean show, int index) {
        // INVISIBLE rather than GONE keeps the hidden view's space in the layout, so the other
        // slots do not shift.
        createVideoView(index).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void switchVideo(String message) {
        // Single-button, non-cancelable dialog, so back presses and outside taps cannot dismiss
        // it; resumeVideo runs only when the user confirms.
        new ConfirmDialog.Builder(activity)
                .setMessage(message)
                .setSingleButton(true)
                .setCancelable(false)
                .setConfirmListener(view -> presenter.resumeVideo())
                .build().show();
    }

    @Override
    public void setVideoAudioOn(boolean on) {
        // The cover image is shown when the flag is true and removed from the layout when it is
        // false.
        coverImage.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    @Override
    public void releaseVideo() {
        presenter.onVideoReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterPhoneStateListener();
        handler.removeCallbacksAndMessages(null);
    }
}
