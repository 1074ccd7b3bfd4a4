/*
 * Social-room version of the base presenter: the room-info and config requests go to
 * SocialRoomApi, and it adds loading of the connected-anchor list. release() runs the base
 * release, which calls this class's enterRoom and loadRoomConfig, then loads connected anchors
 * without recommended users. refreshRoom, reached from the base network-change handler, re-enters
 * the room in recovery mode, which reconnects the socket, and reloads anchors with recommended
 * users. The share data built by initShare is handed to the view on ShareLiveEvent, and keyboard
 * events switch sharing on and off.
 */
package com.lormedex.feizao.live.presenter;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;
import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.common.NetworkDiagnose;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.contract.ShareContract;
import com.lormedex.feizao.live.model.LiveCommonInfoBean;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.live.model.SocialLiveConfig;
import com.lormedex.feizao.live.model.SocialLiveRoomInfoBean;
import com.lormedex.feizao.live.model.WebSocketAddress;
import com.lormedex.feizao.live.model.event.LiveRoomConfigEvent;
import com.lormedex.feizao.live.model.event.OnKeyboardEvent;
import com.lormedex.feizao.live.model.event.ShareLiveEvent;
import com.lormedex.feizao.live.model.event.ShowCloseEffectHintPopupEvent;
import com.lormedex.feizao.live.model.event.SocialAudioBgChangeEvent;
import com.lormedex.feizao.live.model.event.SocialConnectAnchorsEvent;
import com.lormedex.feizao.live.model.event.SocialRoomInfoEvent;
import com.lormedex.feizao.live.model.event.UserLevelChangeEvent;
import com.gj.basemodule.common.AppConfig;
import com.sytadex.lib.network.ApiObserver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.message.Message2;

public class LiveSocialPresenter extends LiveRTCBasePresenter {

    /**
     * These flags are assigned after super() returns, so anything the base constructor sets off
     * runs while they are still false.
     */
    private boolean isAnchor;
    private boolean showCloseHint;

    private boolean isPrivate;

    public LiveSocialPresenter(ShareContract.SharePresenter view, String roomId, boolean isAnchor, boolean showCloseHint, boolean isPrivate) {
        super(view, roomId);
        this.isAnchor = isAnchor;
        this.showCloseHint = showCloseHint;
        this.isPrivate = isPrivate;
    }

    @Override
    public void release() {
        // The base release dispatches to the overrides below, so entry here uses isRecovery false
        // and the social config endpoint.
        super.release();
        loadConnectAnchors(false);
    }

    @Override
    public void onMessage(Message2 event) {
        super.onMessage(event);
    }


    /**
     * Called with isRecovery false from release() and true from refreshRoom; SocialRoomInfoEvent
     * is posted before the socket work and before the user fields are updated.
     */
    @Override
    public void enterRoom(String roomId, boolean isRecovery) {
        com.orhanobut.logger.Logger.i("getRoomInfo, isRecovery: " + isRecovery, new Object[0]);
        SocialRoomApi.getInstance()
                .getRoomInfo(roomId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<SocialLiveRoomInfoBean>() {
                    @Override
                    public void onNext(SocialLiveRoomInfoBean socialLiveRoomInfo) {
                        EventBus.getDefault().post(new SocialRoomInfoEvent(socialLiveRoomInfo, isAnchor, isRecovery));
                        WebSocketAddress webSocketAddress = new WebSocketAddress(socialLiveRoomInfo.msgIp, socialLiveRoomInfo.msgPort, socialLiveRoomInfo.flowerIp, socialLiveRoomInfo.flowerPort);
                        // First entry connects; recovery reconnects the pool with the freshly
                        // returned address.
                        if (!isRecovery) {
                            startWebSocket(webSocketAddress);
                        } else {
                            restartWebSocket(webSocketAddress);
                        }
                        UserInfoConfig.getInstance().updateIsControl(socialLiveRoomInfo.isControlAdmin);
                        UserInfoConfig.getInstance().level = socialLiveRoomInfo.level;
                        // Posted after level is assigned so subscribers read the new value.
                        EventBus.getDefault().post(new UserLevelChangeEvent());
                        LiveCommonInfoBean.getLiveCommonInfoBean().setDate(socialLiveRoomInfo.id, socialLiveRoomInfo.moderatorHost.id,
                                socialLiveRoomInfo.moderatorHost.nickName, socialLiveRoomInfo.moderatorHost.headPic);
                    }
                });
    }

    @Override
    protected void loadRoomConfig(String roomId) {
        SocialRoomApi.getInstance().getBeforeLiveConfig(roomId, false).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<SocialLiveConfig>() {
                    @Override
                    public void onNext(SocialLiveConfig socialLiveConfig) {
                        // Close-connection and leave-room messages are kept in static fields, so
                        // they outlive this presenter and are overwritten by each config load.
                        SocialLiveConfig.sCloseConnMsg = socialLiveConfig.closeConnMsg;
                        SocialLiveConfig.sLeaveRoomMsg = socialLiveConfig.leaveRoomMsg;
                        LiveCommonInfoBean liveCommonInfoBean = LiveCommonInfoBean.getLiveCommonInfoBean();
                        // Sharing is enabled only when share is non-null and isShowShare is set.
                        // Anchor name and id come from LiveCommonInfoBean, which the enterRoom
                        // callback fills, so they hold whatever was stored last when that callback
                        // has not run yet.
                        initShare(socialLiveConfig.share != null && socialLiveConfig.share.isShowShare, socialLiveConfig,
                                liveCommonInfoBean.getAnchorName(), liveCommonInfoBean.getAnchorId());
                        EventBus.getDefault().post(LiveRoomConfigEvent.build(socialLiveConfig));
                        if (socialLiveConfig.isPaoPao) {
                            EventBus.getDefault().post(new ShowCloseEffectHintPopupEvent(socialLiveConfig.socialType, showCloseHint));
                        }
                        UserInfoConfig.getInstance().audioBg = socialLiveConfig.bgImg;
                        EventBus.getDefault().post(new SocialAudioBgChangeEvent());

                        // Ping and traceroute to playDomain run only for an anchor and only while
                        // firstPing is true; clearing the flag afterwards stops later config loads
                        // from repeating them.
                        if (isAnchor && AppConfig.getInstance().firstPing) {
                            NetworkDiagnose.startPingAll(new String[]{
                                    NetworkDiagnose.pingCommand(socialLiveConfig.playDomain),
                                    NetworkDiagnose.tracerouteCommand(socialLiveConfig.playDomain),
                            }, 4);
                            AppConfig.getInstance().firstPing = false;
                        }
                    }
                });
    }

    /**
     * showRecommendUsers is false on release and true on refresh, and it is passed through in
     * SocialConnectAnchorsEvent together with isAnchor.
     */
    private void loadConnectAnchors(boolean showRecommendUsers) {
        SocialRoomApi.getInstance()
                .getConnectModeratorList(roomId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<List<SocialLiveAnchorCameraInfoBean>>() {
                    @Override
                    public void onNext(List<SocialLiveAnchorCameraInfoBean> socialLiveAnchorCameraInfoBeanList) {
                        EventBus.getDefault().post(new SocialConnectAnchorsEvent(isAnchor, socialLiveAnchorCameraInfoBeanList, showRecommendUsers));
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareLiveEvent event) {
        // shareEntity and shareMiniApp are still null if no config with sharing enabled has
        // arrived yet.
        view.shareMiniApp(shareEntity, shareMiniApp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnKeyboardEvent event) {
        // Sharing is disabled while the keyboard is up and enabled when it goes down.
        view.setShareEnabled(!event.isKeyboardUp());
    }

    /**
     * Does not call super, so the base PK reload is skipped; the isRecovery argument is ignored
     * and enterRoom always runs in recovery mode.
     */
    @Override
    public void refreshRoom(String roomId, boolean isRecovery) {
        com.orhanobut.logger.Logger.d((Object) "");
        enterRoom(roomId, true);
        loadConnectAnchors(true);
    }
}
