/*
 * Shows the seats of a social live room in a RecyclerView and turns taps on them into gift-panel
 * requests, link requests or a user info dialog, whose buttons post EventBus events, open action
 * sheets and confirm dialogs, or call the presenter. initMembers reads the arguments and creates
 * the presenter, and every later view, listener and callback goes through that shared presenter
 * field. The presenter calls back through the contract methods: startCameraPreview refills the
 * adapter, stopCameraPreview sets the host nickname, and setCameraVisible toggles the follow
 * button. The isHost flag decides whether the control-admin list is checked and whether the follow
 * button may change at all.
 */
package com.lormedex.feizao.live.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.api.SeatManager;
import com.lormedex.feizao.live.contract.AnchorControlContract;
import com.lormedex.feizao.live.contract.SocialCameraContract;
import com.lormedex.feizao.live.itembinder.SocialLiveAnchorCameraInfoBinder;
import com.lormedex.feizao.live.model.ControlAdmin;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.live.model.event.ChatToEvent;
import com.lormedex.feizao.live.model.event.ShowGiftPanelEvent;
import com.lormedex.feizao.live.model.event.SocialLiveCameraIWantLinkEvent;
import com.lormedex.feizao.live.model.event.SocialSetControlEvent;
import com.lormedex.feizao.live.model.event.SocialUnSetControlEvent;
import com.lormedex.feizao.live.model.event.StartChatIM;
import com.lormedex.feizao.live.presenter.SocialLiveCameraInfoPresenter;
import com.lormedex.feizao.live.ui.LiveManagePopup;
import com.lormedex.feizao.social.activity.OthersActivity;
import com.lormedex.feizao.ui.ActionSheetDialog;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.websocket.live.LiveSocketPool;
import com.lormedex.feizao.android.util.NavigationUtils;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.AppUtils;

/**
 * desc:聊天室主播的摄像头列表
 */
public class SocialLiveCameraInfoFragment extends BaseSocialLiveUserFragment implements SocialCameraContract.SocialCameraPresenter {

    /**
     * Views bound by the generated SocialLiveCameraInfoFragment_ViewBinding; mIvFollowHost also
     * gets its click wired there to onClickFollowHost.
     */
    @BindView(R.id.recycler_video_views)
    RecyclerView mRecyclerView;

    @BindView(R.id.rl_host)
    RelativeLayout mHostView;
    @BindView(R.id.tv_host_nickname)
    TextView mTvHostNickname;

    @BindView(R.id.iv_follow_host)
    ImageView mIvFollowHost;

    /**
     * Set in initMembers through setPresenter and replaced by onResult; every click path and
     * contract callback reads it, so it must be set before the views can receive taps.
     */
    protected SocialCameraContract.SocialCameraView presenter;
    protected MultiTypeAdapter adapter;

    /**
     * Comes from the "extra_host" argument, which newInstance fills from needHostInfo, not from
     * its isHost parameter; that one is stored under "EXTRA_USER" and only reaches
     * createPresenter.
     */
    private boolean isHost;
    //用户信息
    private LiveUserInfoDialog userInfoDialog;
    /**
     * Both popups are created on first use and then reused, so each later call only rewires the
     * listener and the banned state.
     */
    private LiveManagePopup bannedDialog;
    private LiveManagePopup actionDialog;


    /**
     * Argument keys: "EXTRA_RID" for the room id, "extra_host" for needHostInfo (later read into
     * the isHost field), and "EXTRA_USER" for isHost (later passed to createPresenter as isUser).
     */
    public static SocialLiveCameraInfoFragment newInstance(String rid, boolean needHostInfo, boolean isHost) {
        SocialLiveCameraInfoFragment fragment = new SocialLiveCameraInfoFragment();

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_RID", rid);
        bundle.putBoolean("extra_host", needHostInfo);
        bundle.putBoolean("EXTRA_USER", isHost);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initMembers() {
        super.initMembers();
        Bundle bundle = getArguments();
        isHost = bundle.getBoolean("extra_host");
        // Runs after super.initMembers(), so createPresenter can pass the inherited rid field.
        setPresenter(createPresenter(bundle.getBoolean("EXTRA_USER")));
    }

    /**
     * Overridable so a subclass can supply another presenter; the fragment hands itself to it as
     * the view side.
     */
    protected SocialCameraContract.SocialCameraView createPresenter(boolean isUser) {
        return new SocialLiveCameraInfoPresenter(this, rid, isUser);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_live_user_camera_info;
    }

    @Override
    protected void initViews() {
        adapter = new MultiTypeAdapter();
        registerItemBinders(adapter);

        mRecyclerView.setAdapter(adapter);
        // The list is always replaced as a whole with notifyDataSetChanged in startCameraPreview;
        // with no item animator those full refreshes redraw without change animations.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
    }

    protected void registerItemBinders(MultiTypeAdapter adapter) {
        // Adapter positions are zero-based but seats are one-based, so position 0 is sent as seat
        // 1. A playing seat opens the gift panel for that seat when isPanelShow is true, otherwise
        // the user dialog; an empty seat posts a request to link to that seat.
        SocialLiveAnchorCameraInfoBinder itemBinder = new SocialLiveAnchorCameraInfoBinder(activity, (item, positionProvider, isPanelShow) -> {
            Logger.d((Object) ("点击视频区域了。isPlaying:" + item.isPlaying + " ,isGiftPanel:" + isPanelShow));
            if (item.isPlaying) {
                if (isPanelShow) {
                    EventBus.getDefault().post(new ShowGiftPanelEvent(positionProvider + 1));
                } else {
                    showCameraControl(item, positionProvider + 1, true, false);
                }
            } else {
                EventBus.getDefault().post(new SocialLiveCameraIWantLinkEvent(positionProvider + 1));
            }
            // The binder's callback type requires a return value; null is handed back.
            return null;
        });
        adapter.register(SocialLiveAnchorCameraInfoBean.class, itemBinder);
    }

    @OnClick(R.id.iv_follow_host)
    public void onClickFollowHost() {
        // 我要关注主播
        StatLogger.getInstance().logEvent("ClickFollowButtonOfBroadcastRoom");

        presenter.clearCameraList();
    }

    /**
     * position is the one-based seat number, or -1 when showHostInfo opens the host's own card;
     * canAddTop is passed to setShowContribute.
     */
    protected void showCameraControl(SocialLiveAnchorCameraInfoBean liveBean, int position, boolean canAddTop, boolean isAudiAdmin) {
        // The selected camera's mid is the reference speaker for both comparisons below.
        String mid = presenter.getSelectedCamera().mid;
        // 点击的是否为主播本人
        boolean isSelfSpeaker = mid.equals(liveBean.mid);
        // 是否在麦上
        boolean isInSeat = SeatManager.getAnyInstance().isMidPlaying(liveBean.mid) || liveBean.mid.equals(mid);
        // The numeric type is turned into a String because setViewerRole takes one.
        String viewerType = UserInfoConfig.getInstance().type + "";

        Logger.d((Object) (mid + ",mid:" + liveBean.mid));

        // Stays false for non-host viewers; only the host scans the control-admin list, stopping
        // at the first uid equal to the tapped mid.
        boolean isControlAdmin = false;
        if (isHost) {// 主播查看时，判断对方是否已是场控
            for (ControlAdmin bean : SeatManager.getAnyInstance().controlAdmins) {
                if (bean.uid.equals(liveBean.mid)) {
                    isControlAdmin = true;
                    break;
                }
            }
        }

        boolean isControlThis = UserInfoConfig.getInstance().isControl;

        // The builder takes the speaker mid, the tapped mid and the room id; the built dialog is
        // kept in userInfoDialog so setCameraPaused can update it while it is shown.
        userInfoDialog = new LiveUserInfoDialog.Builder(mid, liveBean.mid, rid)
                .setShowContribute(canAddTop)
                .setRoleFlags(true, isHost, isAudiAdmin, isControlAdmin)
                .setCanManage(isControlThis)
                .setViewerRole(viewerType)
                .setUserRoleWithFlowers("2", isSelfSpeaker)
                .setPrivileged(isInSeat)
                .setSelf(UserInfoConfig.getInstance().id.equals(liveBean.mid))
                // 关注、取消关注用户
                .setOnFollowChangeListener(follow -> {
                    // For the speaker, follow hides the follow button and calls
                    // LiveSocketPool.sendExit(), and unfollow shows the button again; for any
                    // user, only a follow logs the stat event.
                    if (follow) {
                        if (isSelfSpeaker) {
                            // 已关注主播，隐藏关注按钮
                            setCameraVisible(true);
                            LiveSocketPool.getInstance().sendExit();
                        }
                        StatLogger.getInstance().logEvent("ClickFollowButtonOfBroadcasterInformation");
                    } else {
                        if (isSelfSpeaker) {
                            setCameraVisible(false);
                        }
                    }
                })
                //At 他点击
                .setOnAtTaClick(() -> {
                    //@信息
                    EventBus.getDefault().post(new ChatToEvent(liveBean.nickname, liveBean.mid));
                })
                //发起聊天
                .setOnPrivateMsgClick(() -> {
                    EventBus.getDefault().post(new StartChatIM(liveBean.nickname, liveBean.mid, liveBean.headPic));
                })
                .setOnTlManagerListener(isRemote -> {
                    //弹出操作选择框
                    openCamera(liveBean.mid, position);
                })
                //举报主播
                .setOnReportClick(() -> {
                    NavigationUtils.gotoReport(activity, AppConstants.DEFAULT_FLAG_ONE_B, rid, 0);
                })
                .setOnInviteClick(() ->
                        ((AnchorControlContract.AnchorControlView) presenter).showControlMessage(liveBean.mid))
                .setOnSetAdminClick(() -> {
                    // Both admin actions build the same ControlAdmin from the tapped user with 0
                    // as the third value; they differ only in the event type posted.
                    ControlAdmin bean = new ControlAdmin(liveBean.mid, liveBean.nickname, 0, liveBean.headPic);
                    EventBus.getDefault().post(new SocialSetControlEvent(bean));
                })
                .setOnUnsetAdminClick(() -> {
                    ControlAdmin bean = new ControlAdmin(liveBean.mid, liveBean.nickname, 0, liveBean.headPic);
                    EventBus.getDefault().post(new SocialUnSetControlEvent(bean));
                })
                //个人主页
                .setOnUserHomeClick(() -> OthersActivity.start(activity, liveBean.mid))
                .build(activity);
        // Each call builds a new dialog and overwrites the previous reference.
        userInfoDialog.show();
    }


    @Override
    public void openCamera(String mid, int position) {
        // position is one-based; isCameraReady takes the zero-based index, while showCameraLocked
        // and showCameraAt get the one-based value.
        boolean isOpened = presenter.isCameraReady(mid, position - 1);
        //弹出选择框
        new ActionSheetDialog(activity).builder()
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(
                        getString(isOpened ? R.string.close_mic : R.string.open_mic),
                        ActionSheetDialog.SheetItemColor.BLACK,
                        which -> presenter.showCameraLocked(mid, position, isOpened))
                .addSheetItem(
                        getString(R.string.ti_anchor),
                        ActionSheetDialog.SheetItemColor.BLACK,
                        which -> showTiAnchorConfirm(mid, position)
                ).show();
    }

    @Override
    public void updateCameraFlag(String mid, boolean disable) {
        // Shows the ban popup with its title hidden; the mid and disable flag are captured by the
        // listener set on each call.
        if (bannedDialog == null) {
            bannedDialog = new LiveManagePopup(activity);
        }

        bannedDialog.setTitleVisible(false);
        bannedDialog.setOnActionClickListener(v -> {
            switch (v.getId()) {
                // Only the ban entry is handled; other popup actions do nothing here.
                case R.id.dialog_tv_banned:
                    // 操作禁言状态
                    showBanConfirm(mid, disable);
                    break;
            }
        });
        // The popup gets the inverse of disable: disable true shows state false.
        bannedDialog.setBannedState(!disable);
        // Anchored to the bottom of the activity's content root with no offset.
        bannedDialog.showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }


    /**
     * Separate popup instance from updateCameraFlag; here the title is left as is and both kick
     * and ban entries are handled.
     */
    @Override
    public void toggleCameraFlag(String mid, boolean disable) {
        if (actionDialog == null) {
            actionDialog = new LiveManagePopup(activity);
        }

        actionDialog.setOnActionClickListener(v -> {
            switch (v.getId()) {
                case R.id.dialog_tv_ti:
                    // 踢人操作
                    showControlTitle(mid);
                    break;
                case R.id.dialog_tv_banned:
                    showBanConfirm(mid, disable);
                    break;
            }
        });
        // 刷新禁言状态
        actionDialog.setBannedState(!disable);
        actionDialog.showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Confirming the kick asks the presenter to hideCamera for that user.
     */
    private void showControlTitle(String mid) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
        builder.setMessage(R.string.confirm_ti)
                .setNegativeText(R.string.cancel)
                .setPositiveText(R.string.confirm)
                .setConfirmListener(v -> presenter.hideCamera(mid))
                .build()
                .show();
    }

    /**
     * banned true shows the ban message and calls showCameraLoadError on confirm; false shows the
     * unban message and calls selectCamera.
     */
    private void showBanConfirm(String id, boolean banned) {
        String title = !banned ? AppUtils.getString(R.string.unban_user) :
                AppUtils.getFormattedString(R.string.ban_user);

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
        builder.setMessage(title)
                .setNegativeText(R.string.cancel)
                .setPositiveText(R.string.confirm)
                .setConfirmListener(v -> {
                    if (banned) {
                        presenter.showCameraLoadError(id);
                    } else {
                        presenter.selectCamera(id);
                    }
                })
                .build()
                .show();
    }

    /**
     * Negative button keeps the anchor; confirming calls showCameraAt with the same one-based
     * position shown in the action sheet.
     */
    private void showTiAnchorConfirm(String mid, int position) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
        builder.setMessage(AppUtils.getFormattedString(R.string.ti_anchor_hint))
                .setCancelText(AppUtils.getString(R.string.keep))
                .setPositiveText(AppUtils.getString(R.string.ti_anchor))
                .setConfirmListener(v -> presenter.showCameraAt(mid, position))
                .build()
                .show();
    }

    protected void showHostInfo() {
        // Uses -1 as the position and false for canAddTop, since the host card is not tied to a
        // seat.
        showCameraControl(presenter.getSelectedCamera(), -1, false, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter.release();
    }

    @Override
    protected void initListeners() {
        // Nickname tap opens the host's info card; tapping the rest of the host area tries the
        // gift panel.
        mTvHostNickname.setOnClickListener(v -> showHostInfo());
        mHostView.setOnClickListener(v -> showGiftPanel());
    }

    protected void showGiftPanel() {
        // Posts seat 0, below the one-based seat numbers, and only when no camera is selected;
        // otherwise the tap does nothing.
        if (!presenter.hasSelectedCamera()) {
            // 显示礼物面板
            EventBus.getDefault().post(new ShowGiftPanelEvent(0));
        }
    }

    @Override
    public void setPresenter(SocialCameraContract.SocialCameraView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(SocialCameraContract.SocialCameraView presenter) {
        setPresenter(presenter);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void startCameraPreview() {
        // Replaces the adapter's items with the presenter's current list and redraws all rows.
        adapter.setItems(presenter.getCameraList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopCameraPreview() {
        mTvHostNickname.setText(presenter.getSelectedCamera().nickname);
    }

    @Override
    public void setCameraVisible(boolean isVisible) {
        // On the host side the follow button is never changed; viewers see it hidden when
        // isVisible is true (already following) and shown otherwise.
        if (!isHost) {
            // 非主播端：已关注则隐藏关注按钮，否则显示
            mIvFollowHost.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void releaseCamera() {
        AppUtils.showToastRes(R.string.live_conn_success_1);
    }

    @Override
    public void setCameraPaused(boolean isSelfOrHost) {
        // Only updates a dialog that exists and is on screen; otherwise the flag is dropped.
        if (userInfoDialog != null && userInfoDialog.isShowing()) {
            userInfoDialog.setAudioAdmin(isSelfOrHost);
        }
    }

}
