/*
 * Drives the viewer's apply-to-connect panel in a social live room. It keeps a local waiting list,
 * the head picture shown for it and the waiting count, and tells the view what to display. The
 * list is loaded whole by getApplyList. MessageCenter pushes then patch it in place: someone joins
 * the queue, someone is taken on, someone leaves, the room closes, or a user is kicked. These
 * pushes are received between onCreate and onDestroy. Taps either show a confirmation, fetch the
 * live state and act on its canLive code, or open the waiting list. The flags connectedToSelf,
 * switchingRoom and isApplicant decide whether leaving also quits the queue on the server.
 */
package com.lormedex.feizao.live.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.common.ApiConfig;
import com.lormedex.feizao.common.NetworkMonitor;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.contract.SocialLiveUserGroupContract;
import com.lormedex.feizao.live.model.LiveState;
import com.lormedex.feizao.live.model.OnSocialRoomConnectHandling;
import com.lormedex.feizao.live.model.OnSocialRoomConnectQueue;
import com.lormedex.feizao.live.model.OnSocialRoomLeave;
import com.lormedex.feizao.live.model.OnSocialRoomOfflineClose;
import com.lormedex.feizao.live.model.OnTiBean;
import com.lormedex.feizao.live.model.event.LiveBottomUserMoreEvent;
import com.lormedex.feizao.live.model.event.SocialEffectEvent;
import com.lormedex.feizao.live.model.event.SocialLiveCameraIWantLinkEvent;
import com.lormedex.feizao.live.model.event.SocialLiveCameraInfoChangeEvent;
import com.lormedex.feizao.live.model.event.SocialLiveRoomCloseEvent;
import com.lormedex.feizao.live.model.event.SocialRoomInfoEvent;
import com.lormedex.feizao.live.model.event.UserSwitchRoomEvent;
import com.lormedex.feizao.live.model.event.WaitingUserLeaveRoomEvent;
import com.lormedex.feizao.live.model.http.WaitingAnchor;
import com.lormedex.feizao.model.ResultBean;
import com.gj.basemodule.common.AppConfig;
import com.sytadex.lib.network.ApiObserver;
import com.sytadex.lib.network.MiniApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;
import tv.zenlemex.core.rx.SchedulerTransformer;
import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.NetworkUtils;

/**
 * 社交直播用户列表面板
 */
public class SocialLiveUserGroupPresenter extends BaseSocialLiveUserPresenter
        implements SocialLiveUserGroupContract.Presenter, MessageListener {
    protected SocialLiveUserGroupContract.View view;
    private SocialRoomApi liveApi;

    /**
     * Count reported by the server, shown by getWaitingCountText; pushes set it directly, so it
     * can differ from waitingList.size().
     */
    private int applyConnectNum;
    private String applyUserHeadPic;
    /**
     * Its emptiness alone picks the WaitingMode; loadWaitingList replaces the whole list, while
     * pushes add to it or remove from it.
     */
    private List<WaitingAnchor> waitingList = new ArrayList<>();
    /**
     * 是否已弹上麦
     */
    private boolean connectedToSelf;
    /**
     * 是否为申请者
     */
    private boolean isApplicant = true;
    /**
     * 用户是否正在切换直播间
     */
    private boolean switchingRoom;
    /**
     * 是否被踢
     */
    private boolean kicked = false;
    /**
     * Sent with applyChat; it stays 0 until a SocialRoomInfoEvent supplies it.
     */
    private int socialType;

    /**
     * The same array is passed to register and unregister, so every type subscribed in onCreate is
     * released in onDestroy.
     */
    private static final String[] messageTypes = {"onSRConQueue", "onSRConHandling",
            "onSROfflineClo", "onSRULeave", "onConnectStatus",
            "onTi"};

    public SocialLiveUserGroupPresenter(
            final SocialLiveUserGroupContract.View view,
            String liveId, boolean isRecovery) {
        super(view, liveId, isRecovery);
        this.view = view;
        this.liveApi = SocialRoomApi.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MessageCenter.getInstance().register(messageTypes, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageCenter.getInstance().unregister(messageTypes, this);
        // Runs after unregistering, so no later push can change the list. If the user is still
        // queued, was not taken on and is not switching rooms, the server is told they left.
        postWaitingUserLeave(liveId);
    }

    @Override
    public void release() {
        // Refreshes the list from the server unless a subclass turns this off through
        // canRefreshWaitingList.
        if (canRefreshWaitingList()) {
            loadWaitingList();
        }
    }

    /**
     * 是否能够刷新申请列表
     */
    protected boolean canRefreshWaitingList() {
        // Subclass hook; the base class always allows the refresh.
        return true;
    }

    @Override
    public void onApplyConnect(int position) {
        // Once a kick has been seen, any apply tap does nothing.
        if (isKicked()) {
            return;
        }

        // Applying makes sense only while some social stream is playing; otherwise the view
        // reports the feature unavailable.
        if (socialRepository.isAnyPlaying()) {
            // APPLY means the local list is empty. With nobody queued the user is offered the
            // apply flow, otherwise the queue is shown.
            if (getWaitingMode() == SocialLiveUserGroupContract.WaitingMode.APPLY) {
                if (Utils.shouldDownloadSocialApk()) {
                    view.showApplyMessage(AppConfig.getInstance().socialLive.applyMsg);
                } else if (UserInfoConfig.getInstance().isIdVerifiedModerator) {
                    view.showApplyConfirm();
                } else {
                    // 在申请连线的时候可能拦截
                    if (shouldInterceptApply(position)) {
                        return;
                    }

                    // The server's canLive code decides the outcome; false means a code of 1 shows
                    // the confirmation rather than "joined".
                    LiveRoomApi.getInstance().getLiveState().compose(new SchedulerTransformer<>())
                            .as(AutoDispose.autoDisposable(
                                    AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)
                            ))
                            .subscribe(new ApiObserver<LiveState>() {
                                @Override
                                public void onNext(LiveState bean) {
                                    handleLiveState(bean, false);
                                }
                            });
                }
            } else {
                // With a non-empty queue the list panel opens at once and then loadWaitingList
                // fills it.
                if (NetworkUtils.isNetworkAvailable(AppUtils.getContext())) {
                    view.showWaitingList();
                    loadWaitingList();
                } else {
                    view.showNetworkError();
                }
            }

        } else {
            view.showSocialUnavailable();
        }
    }

    /**
     * 在申请连线的时候是否拦截
     *
     * @param position 申请连线的位置
     * @return true: 拦截操作
     */
    protected boolean shouldInterceptApply(int position) {
        return false;
    }

    /**
     * Unlike onApplyConnect it ignores the waiting mode. A verified moderator already in the queue
     * is offered a cancel instead of a new apply.
     */
    @Override
    public void onApplyClick() {
        if (isKicked()) {
            return;
        }

        if (socialRepository.isAnyPlaying()) {
            if (Utils.shouldDownloadSocialApk()) {
                view.showApplyMessage(AppConfig.getInstance().socialLive.applyMsg);
            } else if (UserInfoConfig.getInstance().isIdVerifiedModerator) {
                if (isSelfInWaitingList()) {
                    view.showCancelApply();
                } else {
                    view.showApplyConfirm();
                }
            } else {
                LiveRoomApi.getInstance().getLiveState().compose(new SchedulerTransformer<>())
                        .as(AutoDispose.autoDisposable(
                                AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)
                        ))
                        .subscribe(new ApiObserver<LiveState>() {
                            @Override
                            public void onNext(LiveState bean) {
                                handleLiveState(bean, false);
                            }
                        });
            }
        } else {
            view.showSocialUnavailable();
        }
    }

    @Override
    public void onJoinWaitingList() {
        if (isKicked()) {
            return;
        }

        // Joins the queue with the socialType from the last room-info event; true makes a canLive
        // of 1 report a successful join.
        liveApi
                .applyChat(liveId, socialType)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)
                ))
                .subscribe(new ApiObserver<LiveState>() {
                    @Override
                    public void onNext(LiveState bean) {
                        handleLiveState(bean, true);
                    }
                });
    }

    @Override
    public List<WaitingAnchor> getWaitingList() {
        return waitingList;
    }

    @Override
    public SocialLiveUserGroupContract.WaitingMode getWaitingMode() {
        // Example: a room-info event may set applyConnectNum to 4 while the list is still empty,
        // and the mode is still APPLY.
        return waitingList.size() == 0 ? SocialLiveUserGroupContract.WaitingMode.APPLY : SocialLiveUserGroupContract.WaitingMode.WAITING;
    }

    @Override
    public String getApplyUserHeadPic() {
        return applyUserHeadPic;
    }

    @Override
    public String getWaitingCountText() {
        // Example: a count of 3 yields "3人等待".
        return applyConnectNum + "人等待";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIWantLinkEvent(SocialLiveCameraIWantLinkEvent event) {
        // Reads the field directly, so a subclass override of isKicked does not affect this
        // handler.
        if (kicked) {
            return;
        }

        if (getWaitingMode() == SocialLiveUserGroupContract.WaitingMode.APPLY) {
            this.onApplyConnect(event.position);
        } else {
            // The double-click guard stops a fast double tap from opening the panel twice and
            // sending two list requests.
            if (!Utils.isFastDoubleClick()) {
                if (NetworkUtils.isNetworkAvailable(AppUtils.getContext())) {
                    view.showWaitingList();
                    loadWaitingList();
                } else {
                    view.showNetworkError();
                }
            }
        }
    }

    // 判断用户是否被踢了
    protected boolean isKicked() {
        return kicked;
    }


    private void handleLiveState(LiveState bean, boolean justJoinWaiting) {
        // Only codes 1, 2, 3 and 5 change anything; any other code is silently ignored.
        switch (bean.canLive) {
            case 1: {
                // 是认证主播
                if (justJoinWaiting) {
                    view.onJoinedWaitingList();
                } else {
                    view.showApplyConfirm();
                }

                // Caching the verification lets later taps take the isIdVerifiedModerator shortcut
                // without another request.
                UserInfoConfig.getInstance().updateIsIdVerifiedModerator(true);
                break;
            }

            case 2:
            case 3: {
                // 未认证主播
                view.showApplyRefused(bean.reason);
                break;
            }
            case 5: {
                // 需要下载APP
                String downloadUrl = bean.url;
                // The name keeps the last slash: for a URL ending in "/pkg/app.apk" it is
                // "/app.apk", appended to DOWNLOAD_DIR.
                String name = downloadUrl.substring(downloadUrl.lastIndexOf("/"), downloadUrl.length());
                String path = ApiConfig.DOWNLOAD_DIR + name;
                view.showDownloadApp(path);
                break;
            }
            default:
                break;
        }
    }

    private void loadWaitingList() {
        liveApi.getApplyList(liveId)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)
                ))
                .subscribe(new ApiObserver<List<WaitingAnchor>>() {
                    @Override
                    public void onNext(List<WaitingAnchor> beans) {
                        // A null response counts as an empty queue, so the mode switches back to
                        // APPLY.
                        if (beans == null) {
                            beans = new ArrayList<>();
                        }

                        waitingList = beans;
                        applyConnectNum = beans.size();
                        // With an empty list the previous head picture is kept; only the count
                        // drops to 0.
                        if (beans.size() > 0) {
                            applyUserHeadPic = beans.get(0).headPic;
                        }

                        view.refreshApplyInfo();
                        view.refreshWaitingList();
                    }
                });
    }

    @Override
    public void onMessage(Message2 message) {
        if (message == null || message.type == null) {
            return;
        }

        // The new applicant is added locally, while the count and head picture come from the push
        // rather than being recounted.
        if ("onSRConQueue".equals(message.type)) {
            // Every branch assumes message.body is a ResultBean whose data is the matching bean
            // type, so a different payload throws ClassCastException.
            OnSocialRoomConnectQueue bean = (OnSocialRoomConnectQueue) (((ResultBean) message.body).data);
            WaitingAnchor anchor = new WaitingAnchor();
            anchor.headPic = bean.headPic;
            anchor.mid = bean.mid;
            anchor.moderatorLevel = bean.moderatorLevel;
            anchor.nickname = bean.nickname;
            anchor.userLevel = bean.userLevel;
            this.applyUserHeadPic = bean.applyUserHeadPic;
            this.applyConnectNum = bean.applyConnectNum;
            waitingList.add(anchor);
            view.refreshApplyInfo();
            view.refreshWaitingList();
        } else if ("onSRConHandling".equals(message.type)) {
            OnSocialRoomConnectHandling bean = (OnSocialRoomConnectHandling) (((ResultBean) message.body).data);
            String myid = UserInfoConfig.getInstance().id;
            // Someone else was taken on: they leave the local queue and the list panel is not
            // redrawn. If it is the current user, they go to the anchor seat instead.
            if (!bean.mid.equals(myid)) {
                this.applyUserHeadPic = bean.applyUserHeadPic;
                this.applyConnectNum = bean.applyConnectNum;
                String mid = bean.mid;
                for (WaitingAnchor anchor : waitingList) {
                    if (anchor.mid.equals(mid)) {
                        // Breaking right after remove keeps the loop from advancing its iterator
                        // over the changed list.
                        waitingList.remove(anchor);
                        break;
                    }
                }
                view.refreshApplyInfo();
                return;
            }

            // Marks the user as connected so that destroying or leaving no longer quits the queue.
            connectedToSelf = true;
            view.enterAnchorRoom(bean.pos);
        } else if ("onSROfflineClo".equals(message.type)) {
            OnSocialRoomOfflineClose bean = (OnSocialRoomOfflineClose) (((ResultBean) message.body).data);
            // A close push for another room is ignored.
            if (bean.rid == null || !bean.rid.equals(liveId)) {
                return;
            }

            EventBus.getDefault().post(new SocialLiveRoomCloseEvent());
            view.hideWantLink();
            // Checked before clear(), because clear() would make this always false.
            if (isSelfInWaitingList()) {
                view.showSocialUnavailable();
            }
            waitingList.clear();
            view.refreshApplyInfo();
        } else if ("onSRULeave".equals(message.type)) {
            OnSocialRoomLeave bean = (OnSocialRoomLeave) (((ResultBean) message.body).data);
            removeLeavingAnchor(bean);
            this.applyConnectNum = bean.applyConnectNum;
            this.applyUserHeadPic = bean.applyUserHeadPic;

            view.refreshApplyInfo();
        } else if (message.type.equals("onConnectStatus")) {
            // Any status push of this type marks the user kicked; the body is not read.
            kicked = true;
        } else if (message.type.equals("onTi")) {
            OnTiBean bean = (OnTiBean) (((ResultBean) message.body).data);
            // OnTi 为自己
            if (bean.tiUid.equals(UserInfoConfig.getInstance().id)) {
                kicked = true;
            }
        }
    }

    private void quitWaiting() {
        // Fire-and-forget call: it is not tied to a lifecycle and its result is not used.
        SocialRoomApi.getInstance().leaveRoom(liveId).subscribe(new MiniApiObserver());
    }

    private boolean isSelfInWaitingList() {
        String myId = UserInfoConfig.getInstance().id;
        for (WaitingAnchor anchor : waitingList) {
            // An empty list yields false.
            if (anchor.mid.equals(myId)) {
                return true;
            }
        }
        return false;
    }

    private void removeLeavingAnchor(OnSocialRoomLeave bean) {
        for (WaitingAnchor anchor : waitingList) {
            // Only the first entry with that mid is removed.
            if (anchor.mid.equals(bean.mid)) {
                waitingList.remove(anchor);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocialLiveCameraInfoChangeEvent(SocialLiveCameraInfoChangeEvent event) {
        // The want-link button and social tools are shown or hidden together, depending on whether
        // any social stream is playing.
        if (socialRepository.isAnyPlaying()) {
            showSocialUi();
        } else {
            hideSocialUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocialRoomInfoEvent(SocialRoomInfoEvent event) {
        applyUserHeadPic = event.getInfo().applyUserHeadPic;
        applyConnectNum = event.getInfo().applyConnectNum;
        socialType = event.getInfo().socialType;

        // A count of 0 empties the list so the mode becomes APPLY. A non-zero count leaves the
        // list as it is until it is next loaded.
        if (applyConnectNum == 0) {
            waitingList.clear();
        }
        view.refreshApplyInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkMonitor.NetworkEvent event) {
        // Every network event except type 3 tells the view the connection changed.
        if (event.type != 3) {
            view.onNetworkChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkIfNeedSendLeaveEvent(UserSwitchRoomEvent event) {
        // Leave is posted for the room being left before the flag is set, so this call can still
        // quit the queue while the later onDestroy cannot repeat it.
        postWaitingUserLeave(event.getRid());
        switchingRoom = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomInfoEvent(SocialRoomInfoEvent event) {
        if (event.isRecovery()) {
            this.isApplicant = event.getInfo().isApplicant;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveBottomUserMoreEvent event) {
        view.updateMoreButton(event.getUnreadCount(), UserInfoConfig.getInstance().isSocialLiveEffectOpen);
    }

    private void showSocialUi() {
        view.showWantLink();
        view.showSocialTools();
    }

    private void hideSocialUi() {
        view.hideWantLink();
        view.hideSocialTools();
    }


    @Override
    public void onEffectToggle() {
        UserInfoConfig userInfo = UserInfoConfig.getInstance();
        // If the effect is already on, the panel opens. Otherwise the first tap only switches the
        // effect on through the event.
        if (userInfo.isSocialLiveEffectOpen) {
            view.showEffectPanel();
        } else {
            EventBus.getDefault().post(new SocialEffectEvent(true));
            view.onEffectOpened();
        }
    }

    @Override
    public void onEffectClose() {
        EventBus.getDefault().post(new SocialEffectEvent(false));
        view.onEffectClosed();
    }

    private void postWaitingUserLeave(String rid) {
        // All four conditions must hold: an applicant still in the queue, not taken on and not
        // switching rooms.
        if (isApplicant && isSelfInWaitingList() && !connectedToSelf && !switchingRoom) {
            EventBus.getDefault().post(new WaitingUserLeaveRoomEvent(rid));
            quitWaiting();
        }
    }
}
