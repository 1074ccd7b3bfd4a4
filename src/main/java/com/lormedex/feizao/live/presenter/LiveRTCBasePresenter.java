/*
 * Base presenter for a live room screen. The constructor binds itself to the view, registers for
 * socket messages with MessageCenter, observes the view's lifecycle, subscribes to EventBus and
 * prepares the socket pool for the room. release() starts two requests: the room-info result
 * builds a WebSocketAddress and connects the socket, and the room-config result is posted as an
 * EventBus event. Every request is tied through AutoDispose to the view's ON_DESTROY, and
 * onDestroy reverses the message, lifecycle and EventBus registrations and releases the room's
 * sockets. Network-change events call refreshRoom, which subclasses override to reload their own
 * data.
 */
package com.lormedex.feizao.live.presenter;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.text.TextUtils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.NetworkMonitor;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.share.ShareEntity;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.fansmedal.model.FansMedalBean;
import com.lormedex.feizao.fansmedal.model.FansMedalListBean;
import com.lormedex.feizao.fansmedal.network.FansMedalApi;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.contract.ShareContract;
import com.lormedex.feizao.live.model.BaseRoomConfig;
import com.lormedex.feizao.live.model.LiveBroadcastCard;
import com.lormedex.feizao.live.model.LiveCommonInfoBean;
import com.lormedex.feizao.live.model.LiveGame;
import com.lormedex.feizao.live.model.LiveMiniAppBean;
import com.lormedex.feizao.live.model.LivePKConfig;
import com.lormedex.feizao.live.model.LiveRoomActivities;
import com.lormedex.feizao.live.model.LiveRoomConfig;
import com.lormedex.feizao.live.model.LiveRoomExtraInfo;
import com.lormedex.feizao.live.model.LiveRoomGifts;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.OnAccountChange;
import com.lormedex.feizao.live.model.OnTiBean;
import com.lormedex.feizao.live.model.WatchedRoomList;
import com.lormedex.feizao.live.model.WebSocketAddress;
import com.lormedex.feizao.live.model.event.BroadcastCartConfigEvent;
import com.lormedex.feizao.live.model.event.GiftPanelRefreshBalanceEvent;
import com.lormedex.feizao.live.model.event.LiveRoomConfigEvent;
import com.lormedex.feizao.live.model.event.LiveRoomExtraInfoEvent;
import com.lormedex.feizao.live.model.event.UserLevelChangeEvent;
import com.lormedex.feizao.live.model.http.SlideLiveRoom;
import com.lormedex.feizao.model.Result;
import com.lormedex.feizao.model.ResultBean;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.model.ChatResult;
import com.lormedex.feizao.user.api.UserApi;
import com.lormedex.feizao.user.model.UserInfoLite;
import com.lormedex.feizao.websocket.live.LiveSocketPool;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

public class LiveRTCBasePresenter implements LifecycleObserver, ShareContract.ShareView, MessageListener {
    /**
     * The same array instance is passed to register and unregister, so the set of subscribed types
     * stays identical; each entry is routed by a matching case label in onMessage, including the
     * empty-string type.
     */
    private final String[] messageTypes = {"ON_ERROR", "onAccountChange", ""};
    /**
     * The UI side of the contract: it receives setPresenter, onError and shareGames calls, and its
     * LifecycleOwner scopes every request and lifecycle callback here.
     */
    protected ShareContract.SharePresenter view;
    /**
     * Room this presenter is bound to; used for socket pool init and release and for refreshRoom
     * after network changes.
     */
    protected String roomId;


    private MessageCenter messageCenter;


    /**
     * Share state filled only by initShare when sharing is enabled; it stays null until then.
     */
    protected ShareEntity shareEntity;
    protected boolean shareEnabled;
    protected LiveMiniAppBean shareMiniApp;

    /**
     * Registration happens in the constructor, so socket messages and EventBus events can arrive
     * before release() is called; the view must already supply a LifecycleOwner here, and
     * setPresenter runs before any of the registrations.
     */
    public LiveRTCBasePresenter(ShareContract.SharePresenter view, String roomId) {
        this.view = view;
        this.roomId = roomId;
        this.view.setPresenter(this);
        messageCenter = MessageCenter.getInstance();
        messageCenter.register(messageTypes, this);
        this.view.getLifecycleOwner().getLifecycle().addObserver(this);
        EventBus.getDefault().register(this);
        // Only initializes the pool for this room; the actual connection waits for the address
        // that the room-info request returns.
        joinWebSocket();
    }

    private void joinWebSocket() {
        LiveSocketPool.getInstance().init(roomId, AppUtils.getContext());
    }


    /**
     * Starts the room-info request (isPre false) and then the room-config request; nothing here
     * orders their results relative to each other, and subclasses that override either method get
     * them called from here.
     */
    @Override
    public void release() {
        enterRoom(roomId, false);
        loadRoomConfig(roomId);
    }

    @Override
    public void onMessage(Message2 event) {
        // Events without a type or body are dropped; switching on a null type String would throw
        // NullPointerException.
        if (event == null || event.body == null || event.type == null) {
            return;
        }
        switch (event.type) {
            case "ON_ERROR":
                Result result = (Result) event.body;
                // errno "-100" only marks the user as logged out locally and is not reported; "0"
                // is ignored; any other errno goes to view.onError together with the raw json.
                if ("-100".equals(result.errno)) {
                    AppLocalConfig.getInstance().updateLoginStatus(false);
                } else if (!"0".equals(result.errno)) {
                    view.onError(result.errno, result.msg, result.cmd, event.json);
                }
                break;
            case "onAccountChange":
                ResultBean<OnAccountChange> resultAccountChange = (ResultBean<OnAccountChange>) event.body;
                // Only the current user's coin balance is updated; account changes for other uids
                // are ignored, and the current user's id must be non-null for equals to work.
                if (UserInfoConfig.getInstance().id.equals(resultAccountChange.data.uid)) {
                    UserInfoConfig.getInstance().updateCoin(resultAccountChange.data.coin);
                }
                break;
            case "":
                ResultBean<OnTiBean> resultBeanTi = (ResultBean<OnTiBean>) event.body;
                OnTiBean onTiBean = (OnTiBean) resultBeanTi.data;
                // When tiUid matches the current user's id, all sockets are stopped through
                // disconnectSocket; a null tiUid is skipped.
                if (onTiBean.tiUid != null && onTiBean.tiUid.equals(UserInfoConfig.getInstance().id)) {
                    disconnectSocket();
                }
                break;

            // 打字发弹幕回调
            case "onSendBarrage":
                Result result1 = (Result) event.body;
                if ("1000".equals(result1.errno)) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs once when the view's lifecycle hits ON_DESTROY and undoes what the constructor set up,
     * so no further messages or events reach this instance.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        LiveSocketPool.getInstance().release(roomId);
        messageCenter.unregister(messageTypes, this);
        this.view.getLifecycleOwner().getLifecycle().removeObserver(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void startWebSocket(WebSocketAddress address) {
        com.orhanobut.logger.Logger.e("startWebSocket", new Object[0]);
        // Used for a first connection; restartWebSocket is the variant that reconnects the pool
        // with a new address.
        LiveSocketPool.getInstance().connect(address);
    }

    @Override
    public void restartWebSocket(WebSocketAddress address) {
        com.orhanobut.logger.Logger.e("restartWebSocket", new Object[0]);
        LiveSocketPool.getInstance().reconnect(address);
    }

    @Override
    public void disconnectSocket() {
        LiveSocketPool.getInstance().stopSockets();
    }


    public void loadFansMedal(String uid) {
        // as(AutoDispose...) disposes the subscription when the view reaches ON_DESTROY, so onNext
        // never runs on a destroyed screen; every request in this class uses the same scope.
        FansMedalApi.getInstance().fetchMedalList(uid, 0, 100)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<FansMedalListBean>() {
                    @Override
                    public void onNext(FansMedalListBean fansMedalListBean) {

                    }


                });
    }

    public void updateFansMedal(int status, String anchorId, String medalId) {
        // status 1 is passed as true and any other value as false; the response message is shown
        // as a toast whatever it says.
        FansMedalApi.getInstance().fetchMedals(anchorId, status == 1, medalId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse<FansMedalBean>>() {
                    @Override
                    public void onNext(NetworkResponse<FansMedalBean> fansMedalBeanHttpResult) {
                        AppUtils.showToast(fansMedalBeanHttpResult.message);
                    }
                });
    }

    public void loadBroadcastCard() {
        LiveRoomApi.getInstance().getBroadcastCard().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveBroadcastCard>() {

                    @Override
                    public void onNext(LiveBroadcastCard liveBroadcastCard) {
                        // The card is not kept here; other components receive it through
                        // BroadcastCartConfigEvent.
                        EventBus.getDefault().post(new BroadcastCartConfigEvent(liveBroadcastCard));
                    }
                });
    }

    public void loadPkConfig(String anchorId) {
        LiveRoomApi.getInstance().getPkStatus(anchorId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LivePKConfig>() {
                    @Override
                    public void onNext(LivePKConfig livePKConfig) {
                    }
                });
    }

    public void loadChatStatus(String id, String mUserId) {
        SocialApi.getInstance().canChat(id).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<ChatResult>() {

                    @Override
                    public void onNext(ChatResult chatResult) {
                        boolean canChat = chatResult.canChat;
                    }

                });
    }

    /**
     * Loads the game list and passes it to view.shareGames.
     */
    @Override
    public void onShareStarted() {
        LiveRoomApi.getInstance().getGames()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<List<LiveGame>>() {
                    @Override
                    public void onNext(List<LiveGame> data) {
                        view.shareGames(data);
                    }
                });
    }

    @Override
    public void onShareFinished() {
        // Refetches the user info on the io thread and posts the coin value as
        // GiftPanelRefreshBalanceEvent on the main thread, so subscribers can refresh the shown
        // balance.
        UserApi.getInstance().fetchMyInfoByColumn(true, false).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<UserInfoLite>() {

                    @Override
                    public void onNext(UserInfoLite userInfoLite) {
                        EventBus.getDefault().post(new GiftPanelRefreshBalanceEvent(userInfoLite.coin));
                    }

                });

    }


    /**
     * Returns the scoped proxy without subscribing; the caller subscribes and handles the result,
     * and the subscription is still disposed at ON_DESTROY.
     */
    public ObservableSubscribeProxy<SlideLiveRoom> loadSlideRoom(String source, boolean pre) {
        return LiveRoomApi
                .getInstance()
                .slideLiveRoom(source, pre)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)));
    }

    /**
     * The socket address is built from both the msg and flower endpoints of the response and
     * connected right away. WatchedRoomList's limit comes from slideCacheNum, and the room and
     * moderator details are stored in LiveCommonInfoBean for later readers.
     */
    public void enterRoom(String roomId, boolean isPre) {
        LiveRoomApi.getInstance().getRoomInfo(roomId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveRoomInfoBean>() {
                    @Override
                    public void onNext(LiveRoomInfoBean data) {
                        WebSocketAddress webSocketAddress = new WebSocketAddress(data.msgIp, data.msgPort, data.flowerIp, data.flowerPort);
                        startWebSocket(webSocketAddress);
                        WatchedRoomList.INSTANCE.setMaxSize(data.slideCacheNum);
                        LiveCommonInfoBean.getLiveCommonInfoBean().setDate(data.id, data.moderator.id, data.moderator.nickName, data.moderator.headPic);
                        UserInfoConfig.getInstance().level = data.level;
                        // Posted after level is assigned, so subscribers that read UserInfoConfig
                        // see the new value.
                        EventBus.getDefault().post(new UserLevelChangeEvent());
                    }

                    @Override
                    protected boolean onApiFailed(ApiException exception) {
                        // Error code 200 shows the room-doesn't-exist toast and returns false;
                        // every other code returns true.
                        if (200 == exception.getCode()) {
                            AppUtils.showToastRes(R.string.room_dont_exist);
                            return false;
                        }
                        return true;
                    }
                });
    }

    private void loadActivities(String roomId) {
        LiveRoomApi.getInstance().getRoomActivities(roomId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveRoomActivities>() {
                    @Override
                    public void onNext(LiveRoomActivities data) {

                    }
                });
    }

    private void loadGifts(String roomId) {
        LiveRoomApi.getInstance().getRoomGifts(roomId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveRoomGifts>() {
                    @Override
                    public void onNext(LiveRoomGifts data) {

                    }
                });
    }

    private void loadExtraInfo(String roomId) {
        LiveRoomApi.getInstance().getRoomExtraInfo(roomId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveRoomExtraInfo>() {
                    @Override
                    public void onNext(LiveRoomExtraInfo data) {
                        // Extra info is only forwarded as LiveRoomExtraInfoEvent; nothing is
                        // stored here.
                        EventBus.getDefault().post(new LiveRoomExtraInfoEvent(data));
                    }
                });
    }

    /**
     * Protected so subclasses can swap in another config endpoint; release() calls whichever
     * version is in effect.
     */
    protected void loadRoomConfig(String roomId) {
        LiveRoomApi.getInstance().getRoomConfig(roomId, false).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveRoomConfig>() {
                    @Override
                    public void onNext(LiveRoomConfig data) {
                        EventBus.getDefault().post(LiveRoomConfigEvent.build(data));
                    }
                });
    }

    /**
     * With shareEnable false, only shareEnabled changes and shareEntity and shareMiniApp keep
     * their earlier values. A non-empty shareTitle takes title, content, url and image from
     * shareConfig; otherwise title and content come from resources and the url is the LIVE_SHARE
     * base plus anchorId, so anchorId "123" yields base + "123". The image comes from sharePic in
     * both branches.
     */
    protected void initShare(boolean shareEnable, BaseRoomConfig shareConfig, String anchorName, String anchorId) {
        shareEnabled = shareEnable;
        if (shareEnabled) {
            shareEntity = new ShareEntity();
            shareMiniApp = shareConfig.shareMp;
            if (!TextUtils.isEmpty(shareConfig.shareTitle)) {
                shareEntity.title = shareConfig.shareTitle;
                shareEntity.content = shareConfig.shareContent;
                shareEntity.url = shareConfig.shareUrl;
                shareEntity.imageUrl = shareConfig.sharePic;
            } else {
                shareEntity.title = AppUtils.getString(R.string.live_share_title);
                shareEntity.content = AppUtils.getFormattedString(R.string.live_share_content);
                shareEntity.url = UrlConfig.getUrl(UrlConfig.LIVE_SHARE) + anchorId;
                shareEntity.imageUrl = shareConfig.sharePic;
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkMonitor.NetworkEvent event) {
        // Type 3 is ignored; every other network event type triggers refreshRoom with isRecovery
        // false.
        if (event.type != 3) {
            refreshRoom(roomId, false);
        }
    }

    /**
     * The base version only reloads the PK config, and only when isRecovery is false; subclasses
     * replace this.
     */
    public void refreshRoom(String roomId, boolean isRecovery) {
        if (!isRecovery) {
            loadPkConfig(roomId);
        }
    }
}
