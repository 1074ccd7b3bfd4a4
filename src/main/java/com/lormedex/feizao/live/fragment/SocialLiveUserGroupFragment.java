package com.lormedex.feizao.live.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.arch.lifecycle.LifecycleOwner;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.android.util.DialogUtils;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.AppUpdater;
import com.lormedex.feizao.common.PermissionUtils;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.activity.SocialLiveAnchorsActivity;
import com.lormedex.feizao.live.contract.SocialLiveUserGroupContract;
import com.lormedex.feizao.live.model.event.LiveBottomUserMoreMessageEvent;
import com.lormedex.feizao.live.presenter.SocialLiveUserGroupPresenter;
import com.lormedex.feizao.live.ui.SocialLiveMenuDialog;
import com.lormedex.feizao.live.ui.SocialLiveUserMenuDialog;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.ui.SocialLiveBeautyBottomSheetFragment;
import com.lormedex.feizao.ui.SocialLiveWaitingBottomSheetFragment;
import com.lormedex.feizao.ui.widget.CornerImageView;
import com.lormedex.feizao.websocket.live.LiveSocketPool;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.utils.PreferenceHelper;
import com.yanzhenjie.permission.AndPermission;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.AppUtils;

/**
 * 直播房间观众端-桌面页
 */
public class SocialLiveUserGroupFragment extends BaseSocialLiveUserFragment implements SocialLiveUserGroupContract.View {
    /**
     * Tag under which the beauty sheet is added to the child fragment manager.
     */
    private static final String FRAGMENT_BEAUTY_SHEET = "BeautySheet";

    @BindView(R.id.ll_i_want_link)
    public LinearLayout mIWantLinkContainer;

    @BindView(R.id.iv_i_want_link)
    public CornerImageView mIVWantLink;

    @BindView(R.id.tv_i_want_link)
    public TextView mTVWantLink;

    @BindView(R.id.noPlayingTv)
    public TextView mTvNoPlaying;

    /**
     * Created lazily in showWaitingList. It is set back to null after its connect action runs and
     * in onDestroy, so the next show builds a fresh sheet.
     */
    private SocialLiveWaitingBottomSheetFragment waitingSheet;

    /**
     * 美颜界面
     */
    private SocialLiveBeautyBottomSheetFragment beautySheet;
    /**
     * 权限提示对话框
     */
    private ConfirmDialog permissionDialog;
    /**
     * P层presenter
     */
    protected SocialLiveUserGroupContract.Presenter presenter;

    /**
     * Packs room id, previous room id and social type under the same keys SocialLiveUserFragment
     * uses.
     */
    public static SocialLiveUserGroupFragment newInstance(String rid, String oldRid, int socialType) {
        SocialLiveUserGroupFragment fragment = new SocialLiveUserGroupFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_RID", rid);
        args.putString("EXTRA_LAST_RID", oldRid);
        args.putInt("EXTRA_SOCIAL_TYPE", socialType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter is built after super.initData. Subclasses can override initPresenter to
        // supply a different presenter.
        initPresenter();
    }

    protected void initPresenter() {
        setPresenter(new SocialLiveUserGroupPresenter(this, rid, true));
    }

    @Override
    protected void afterViewCreated(Bundle savedInstanceState) {
        super.afterViewCreated(savedInstanceState);
        presenter.release();
        // If the slide hint has not been shown yet, the slide guide appears first and its dismiss
        // listener chains to showPlayGuide. Either way the play guide check runs.
        if (!UserInfoConfig.getInstance().isShowSlideRoomHint) {//上下滑动
            showSlideGuide();
        } else {
            showPlayGuide();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_live_user_group;
    }

    @Override
    protected void initViews() {
        //初始化房间信息Fragment
        if (getChildFragmentManager().findFragmentById(R.id.fl_room_info) == null) {
            // Added only when the container is empty, so a child fragment restored after
            // recreation is not added a second time.
            Fragment fragment = createRoomInfoFragment(rid, lastRid, socialType);
            getChildFragmentManager().beginTransaction().add(R.id.fl_room_info, fragment).commit();
        }
        //初始化当前主播信息Fragment
        if (getChildFragmentManager().findFragmentById(R.id.fl_camera_info) == null) {
            // Same guard for the camera-info container.
            Fragment fragment = createCameraInfoFragment(rid);
            getChildFragmentManager().beginTransaction().add(R.id.fl_camera_info, fragment).commit();
        }
    }

    /**
     * Protected factory, so a subclass can put a different camera-info fragment into the layout.
     */
    protected Fragment createCameraInfoFragment(String rid) {
        return SocialLiveCameraInfoFragment.newInstance(rid, false, true);
    }

    /**
     * Protected factory for the room-info child, overridable in the same way.
     */
    protected Fragment createRoomInfoFragment(String rid, String lastRid, int socialType) {
        return SocialLiveRoomInfoFragment.newInstance(rid, false, false, true, lastRid, socialType);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void setPresenter(SocialLiveUserGroupContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(SocialLiveUserGroupContract.Presenter presenter) {
        setPresenter(presenter);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @OnClick({R.id.ll_i_want_link})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_i_want_link://我要连线
                // The argument passed is -1.
                presenter.onApplyConnect(-1);
                break;
        }
    }

    @Override
    public void showDownloadApp(String serviceUrl) {
        // The positive button opens serviceUrl in UrlActivity; the negative button only cancels.
        new ConfirmDialog.Builder(activity)
                .setTitle(getResources().getString(R.string.live_multi_anchor_auth))
                .setMessageGravity(Gravity.CENTER)
                .setNegativeText(R.string.cancel)
                .setPositiveText(R.string.to_author)
                .setPositiveListener(v -> UrlActivity.actionStart(activity, serviceUrl, false))
                .build().show();
    }

    @Override
    public void showApplyRefused(String msg) {
        // Tapping outside the message dialog dismisses it.
        DialogUtils.showMessageDialog(activity, msg)
                .setCanceledOnTouchOutside(true);
    }

    @Override
    public void refreshApplyInfo() {
        // In APPLY mode the button shows the link icon and apply text. In any other mode it shows
        // the applying user's avatar and the waiting-count text from the presenter.
        if (presenter.getWaitingMode() == SocialLiveUserGroupContract.WaitingMode.APPLY) {
            mIVWantLink.setImageResource(R.drawable.icon_live_link);
            mTVWantLink.setText(R.string.live_multi_apply_link);
        } else {
            String headPic = presenter.getApplyUserHeadPic();
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.default_avatar);
            Glide.with(activity)
                    .load(headPic)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The default avatar is set here directly, and returning true tells
                            // Glide the failure is handled, so Glide skips its own error handling
                            // for the target.
                            mIVWantLink.setImageResource(R.drawable.default_avatar);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable into mIVWantLink
                            // as usual.
                            return false;
                        }
                    })
                    .into(mIVWantLink);
            mTVWantLink.setText(presenter.getWaitingCountText());
        }
    }

    @Override
    public void refreshWaitingList() {
        // Nothing is refreshed while no sheet exists; showWaitingList loads fresh data when it
        // creates one.
        if (waitingSheet != null) {
            waitingSheet.setDatas(presenter.getWaitingList());
        }
    }

    @Override
    public void showWaitingList() {
        if (waitingSheet == null) {
            waitingSheet = SocialLiveWaitingBottomSheetFragment.newInstance(false);
            // The connect action notifies the presenter, dismisses the sheet and drops the
            // reference. It returns null because the callback expects a return value.
            waitingSheet.setConnectBlock(() -> {
                presenter.onApplyClick();
                waitingSheet.dismiss();
                waitingSheet = null;
                return null;
            });
        }
        waitingSheet.setDatas(presenter.getWaitingList());
        // Prevents showing the same sheet a second time when it is already visible.
        if (!waitingSheet.isShowing()) {
            waitingSheet.show(getChildFragmentManager(), null);
        }
    }

    @Override
    public void onNetworkChanged() {
        // The sheet is dismissed but the reference is kept, so a later showWaitingList reuses it.
        if (waitingSheet != null) {
            waitingSheet.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        waitingSheet = null;
        beautySheet = null;
    }

    @Override
    public void showApplyConfirm() {
        requestCameraPermission();
    }

    protected void requestCameraPermission() {
        // The rationale callback continues the request at once, with no explanation UI in between.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onGranted(permissions -> {
                    // The beauty sheet opens only when both CAMERA and RECORD_AUDIO are granted
                    // and PermissionUtils also reports the microphone usable; otherwise the
                    // permission dialog shows. If only one permission is in the granted list,
                    // nothing happens.
                    if (permissions.contains(Manifest.permission.CAMERA)
                            && permissions.contains(Manifest.permission.RECORD_AUDIO)) {
                        if (PermissionUtils.isMicrophoneAvailable()) {
                            showBeautySheet();
                        } else {
                            showPermissionDialog();
                        }
                    }
                })
                .onDenied(permissions -> showPermissionDialog())
                .rationale((context, permissions, executor) -> executor.execute())
                .start();
    }

    private void showPermissionDialog() {
        // Built once and reused, and shown only when not already visible, so repeated denials do
        // not stack dialogs.
        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog.Builder(activity)
                    .setMessage(R.string.social_live_need_camera_audio_permission)
                    .setCancelable(true)
                    .build();
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    @Override
    public void onJoinedWaitingList() {
        AppUtils.showToastRes(R.string.apply_success_tip);
    }

    @Override
    public void enterAnchorRoom(int socialType) {
        // The socket pool is disabled before this activity finishes and the anchor activity starts
        // for the same rid with the given social type.
        LiveSocketPool.getInstance().setEnabled(false);
        activity.finish();
        SocialLiveAnchorsActivity.start(activity, rid, socialType, false, false);
    }

    @Override
    public void showSocialUnavailable() {
        AppUtils.showToastRes(R.string.social_room_offline);
    }

    @Override
    public void showCancelApply() {
        AppUtils.showToastRes(R.string.social_already_waiting);
    }

    @Override
    public void hideSocialTools() {
        mTvNoPlaying.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSocialTools() {
        mTvNoPlaying.setVisibility(View.GONE);
    }

    @Override
    public void showWantLink() {
        mIWantLinkContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWantLink() {
        mIWantLinkContainer.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError() {
        AppUtils.showToastRes(R.string.net_err_not_force);
    }

    @Override
    public void updateMoreButton(int mode, boolean effectOpen) {
        // A new menu dialog is created on every call; the item listener is attached after show.
        SocialLiveUserMenuDialog menuDialog = SocialLiveUserMenuDialog.newInstance(mode, effectOpen);
        menuDialog.show(getChildFragmentManager(), null);
        menuDialog.setOnItemClickListener(new MenuItemListener());
    }

    @Override
    public void showEffectPanel() {
        // Confirming asks the presenter to close the effect; cancelling does nothing.
        new ConfirmDialog.Builder(activity)
                .setTitle(R.string.close_effect_dialog_title)
                .setMessage(R.string.close_effect_dialog_content)
                .setNegativeText(R.string.cancel)
                .setPositiveText(R.string.close_live_effect)
                .setPositiveListener(v -> presenter.onEffectClose())
                .build().show();
    }

    @Override
    public void onEffectOpened() {
        AppUtils.showToastRes(R.string.already_open_effect_tips);
    }

    @Override
    public void onEffectClosed() {
        AppUtils.showToastRes(R.string.already_close_effect_tips);
    }

    @Override
    public void showApplyMessage(String msg) {
        new ConfirmDialog.Builder(activity)
                .setMessage(msg)
                .setMessageGravity(Gravity.START)
                .setNegativeText(R.string.cancel)
                .setPositiveText(R.string.download_immediately)
                .setPositiveListener(v -> {
                    // The update starts only when the configured download URL is non-empty;
                    // otherwise the positive listener does nothing.
                    if (!TextUtils.isEmpty(AppConfig.getInstance().socialLive.dUrl)) {
                        new AppUpdater(activity).startUpdate(AppConfig.getInstance().socialLive.dUrl);
                    }
                })
                .build().show();
    }

    protected void showBeautySheet() {
        if (beautySheet == null) {
            // Repeated confirms in quick succession are filtered by Utils.isFastDoubleClick, so a
            // fast double tap joins the waiting list only once. The callback returns null as its
            // required value.
            beautySheet = SocialLiveBeautyBottomSheetFragment.newInstance(() -> {
                if (!Utils.isFastDoubleClick()) {
                    presenter.onJoinWaitingList();
                }
                return null;
            });
        }
        // Checking isAdded as well as isShowing avoids adding the same fragment instance twice,
        // which the fragment manager rejects with an exception.
        if (!beautySheet.isShowing() && !beautySheet.isAdded()) {
            beautySheet.show(getChildFragmentManager(), FRAGMENT_BEAUTY_SHEET);
        }
    }

    private void showSlideGuide() {
        final Dialog dialog = new Dialog(getActivity(), R.style.notitleDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_guide_playing_layout_up_and_down, null);
        View btnView = view.findViewById(R.id.btnRemoveSlideHint);
        View ivHandView = view.findViewById(R.id.ivHand);
        // However the dialog is closed, the hint is recorded as shown and the play guide check
        // follows.
        dialog.setOnDismissListener(dialogInterface -> {
            UserInfoConfig.getInstance().updateIsShowSlideRoomHint(true);
            showPlayGuide();
        });
        dialog.setContentView(view);

        dialog.show();

        // The hand moves up 70 dp and back down, 800 ms each way, and repeats forever until the
        // button cancels it.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(ivHandView, View.TRANSLATION_Y, 0, -AppUtils.dpToPx(70));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setDuration(800);
        animator.start();

        btnView.setOnClickListener(v -> {
            // The animator is cancelled before the dialog is dismissed, and dismissing then fires
            // the listener above.
            animator.cancel();
            dialog.dismiss();
        });
    }


    protected void showPlayGuide() {
        // Reads "guide_play" from the "cfg" preferences, falling back to
        // AppConstants.DEFAULT_FLAG_TRUE, and converts it with Utils.getBooleanFlag. Dismissing
        // the guide writes "false", so the guide shows only until it is first closed.
        String showGuide = PreferenceHelper.getValueOrDefault(activity, "cfg", "guide_play", AppConstants.DEFAULT_FLAG_TRUE);
        boolean isShow = Utils.getBooleanFlag(showGuide);
        if (isShow) {
            showGuideDialog(R.layout.dialog_guide_playing_layout, dialog -> PreferenceHelper.putValue(activity, "cfg", "guide_play", "false"));
        }
    }


    private void showGuideDialog(int layoutId, DialogInterface.OnDismissListener onDismissListener) {
        final Dialog dialog = new Dialog(getActivity(), R.style.notitleDialog);
        View view = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        //mainLayout is clickable and can dismiss of itself
        view.findViewById(R.id.main_layout).setOnClickListener(v -> dialog.dismiss());

        // The caller's dismiss listener fires for any dismissal, including the main-layout tap
        // above.
        dialog.setOnDismissListener(onDismissListener);

        dialog.setContentView(view);

        dialog.show();
    }

    /**
     * 菜单点击监听
     */
    private class MenuItemListener implements SocialLiveMenuDialog.ItemClickListener {

        @Override
        public void onItemClick(int id) {
            // Menu id 0 posts a LiveBottomUserMoreMessageEvent and id 1 toggles the effect through
            // the presenter; any other id is ignored.
            switch (id) {
                case 0:
                    EventBus.getDefault().post(new LiveBottomUserMoreMessageEvent());
                    break;
                case 1:
                    presenter.onEffectToggle();
                    break;
            }
        }
    }


}
