/*
 * Builds the live-room network calls: broadcast permission, push address, room info, gifts,
 * rankings, PK battles, room admins, boxes, audiences and sliding to the next room. Every public
 * method except getInstance returns a cold Observable. Nothing is sent until a caller subscribes,
 * and each subscription builds and sends a fresh request. In each chain, fromCallable builds a
 * request object, flatMap hands it to a function created per endpoint with the NetworkClient
 * singleton, and a response transformer types the reply before map pulls out its data. A
 * LoggingObserver tagged with the endpoint path is attached last and sees every notification.
 * getRoomActivities also writes the latest first-recharge info into the shared UserInfoConfig
 * singleton.
 */
package com.lormedex.feizao.live.api;

import com.lormedex.feizao.common.api.LoggingObserver;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.StringUtils;
import com.lormedex.feizao.live.model.InvitePrivateLiveInfo;
import com.lormedex.feizao.live.model.LiveBeautyEffect;
import com.lormedex.feizao.live.model.LiveBroadcastCard;
import com.lormedex.feizao.live.model.LiveFansRankBean;
import com.lormedex.feizao.live.model.LiveGame;
import com.lormedex.feizao.live.model.LiveGift;
import com.lormedex.feizao.live.model.LiveHotRank;
import com.lormedex.feizao.live.model.LiveOpenBoxBean;
import com.lormedex.feizao.live.model.LivePKConfig;
import com.lormedex.feizao.live.model.LivePKHistory;
import com.lormedex.feizao.live.model.LivePackage;
import com.lormedex.feizao.live.model.LiveRoomActivities;
import com.lormedex.feizao.live.model.LiveRoomConfig;
import com.lormedex.feizao.live.model.LiveRoomExtraInfo;
import com.lormedex.feizao.live.model.LiveRoomGifts;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.LiveRoomRankBean;
import com.lormedex.feizao.live.model.LiveState;
import com.lormedex.feizao.live.model.OnlineAnchor;
import com.lormedex.feizao.live.model.RoomManager;
import com.lormedex.feizao.live.model.WatchedRoomList;
import com.lormedex.feizao.live.model.http.EncryptLiveAddress;
import com.lormedex.feizao.live.model.http.GetLiveAudiences;
import com.lormedex.feizao.live.model.http.LiveAnchorGuard;
import com.lormedex.feizao.live.model.http.LivePushAddress;
import com.lormedex.feizao.live.model.http.SlideLiveRoom;
import com.lormedex.feizao.live.model.http.request.GetAudienceRequest;
import com.lormedex.feizao.live.model.http.request.GetOnlineAnchorRequest;
import com.lormedex.feizao.live.model.http.request.LiveBoxRequest;
import com.lormedex.feizao.live.model.http.request.LiveRoomRequest;
import com.lormedex.feizao.live.model.http.request.PKRequest;
import com.lormedex.feizao.live.model.http.request.ReportLiveScreenRequest;
import com.lormedex.feizao.live.model.http.request.RoomConfigRequest;
import com.lormedex.feizao.live.model.http.request.RoomInfoRequest;
import com.lormedex.feizao.live.model.http.request.SetRoomTitleRequest;
import com.lormedex.feizao.live.model.http.request.SlideLiveRoomRequest;

import cn.lormedex.feizao.api.ApiPaths;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Callable;

import tv.zenlemex.core.rx.SchedulerTransformer;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;
import tv.zenlemex.core.network.response.NetworkResponseTransformer;
import tv.zenlemex.core.network.response.ListResponseTransformer;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.network.response.ObjectResponseTransformer;
import tv.zenlemex.core.util.GsonHelper;

/**
 * Holds no instance fields, so the single instance carries nothing between calls. Each method
 * captures its arguments as final locals that the anonymous Callable reads when the request is
 * built.
 */
public class LiveRoomApi {

    /**
     * Created eagerly during class initialisation, which the JVM completes before any thread can
     * read the field, so getInstance needs no locking.
     */
    private static final LiveRoomApi instance = new LiveRoomApi();

    /**
     * Private so that the static field is the only instance and getInstance the only way to reach
     * it.
     */
    private LiveRoomApi() {
    }

    /**
     * Returns the same object on every call; the methods can be invoked in any order because none
     * reads state left by another.
     */
    public static LiveRoomApi getInstance() {
        return instance;
    }

    /**
     * Reports the rendered screen size for room rid and emits the raw NetworkResponse, since no
     * payload type is extracted. Width and height are copied without a range check, e.g. 1080 and
     * 1920 become screenWidth 1080 and screenHeight 1920.
     */
    public Observable<NetworkResponse> reportScreen(final String rid, final int width, final int height) {
        // fromCallable defers building the request until subscription, so subscribing twice sends
        // two reports. An exception thrown inside call reaches the subscriber as onError instead
        // of escaping from this method.
        return Observable.fromCallable(new Callable<ReportLiveScreenRequest>() {
            @Override
            public ReportLiveScreenRequest call() throws Exception {
                ReportLiveScreenRequest request = new ReportLiveScreenRequest();
                // The path is a literal here, not an ApiPaths constant, and the same literal tags
                // the LoggingObserver below, so a path change must touch both strings.
                request.url = ApiPaths.buildUrl("/room/reportScreen");
                request.rid = rid;
                request.screenWidth = width;
                request.screenHeight = height;
                return request;
            }
        }).flatMap(LiveScreenReporter.create(NetworkClient.getInstance())).compose(new NetworkResponseTransformer()).compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver("/room/reportScreen"));
    }

    /**
     * Emits only the push URL string for room rid after a five-step chain: fetch an
     * EncryptLiveAddress, cast the typed data, run StringUtils.decrypt on its encrypted field, let
     * Gson parse the plain text as LivePushAddress, then take pushAddr. If any step throws, for
     * instance decryption or JSON parsing, the stream ends with onError and the later maps are
     * skipped. The order matters because each map consumes the previous one's output type.
     */
    public Observable<String> getPushAddress(final String rid) {
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                NetworkRequest request = new NetworkRequest();
                // rid is concatenated without URL encoding, so it must already be safe for a query
                // string; a null rid becomes the literal text null in the URL.
                request.url = ApiPaths.buildUrl(ApiPaths.ROOM_REQUEST_LIVE_ADDRESS) + "?rid=" + rid;
                return request;
            }
        }).flatMap(RequestMapper.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(EncryptLiveAddress.class))
                .map(response -> (EncryptLiveAddress) response.data)
                // 推流地址是加密的，先解密再解析成对象
                .map(encryptLiveAddress -> StringUtils.decrypt(encryptLiveAddress.encrypted))
                .map(string -> (LivePushAddress) GsonHelper.getInstance().fromJson(string, LivePushAddress.class))
                .map(livePushAddress -> livePushAddress.pushAddr)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_REQUEST_LIVE_ADDRESS));
    }

    /**
     * Unlike most calls in this class, this chain has no SchedulerTransformer step. Every chain built
     * here without one — room info, activities, gifts, summary, config, package and online
     * audiences — should stay that way unless the behaviour is meant to change.
     */
    public Observable<LiveState> getLiveState() {
        // Asks the ROOM_CAN_I_LIVE endpoint for a LiveState. The request carries only a URL, so no
        // argument of this method shapes the answer, and the single emission is the cast data of
        // the typed response.
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                NetworkRequest request = new NetworkRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.ROOM_CAN_I_LIVE);
                return request;
            }
        }).flatMap(RequestPoster9.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(LiveState.class))
                .map(response -> (LiveState) response.data)
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_CAN_I_LIVE));
    }


    /**
     * Fetches hot-rank data for one anchor. modelId goes into the query string under the name mid,
     * unencoded, and the typed data is emitted as LiveHotRank on completion of the request.
     */
    public Observable<LiveHotRank> getHotRank(final String modelId) {
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                String url = ApiPaths.buildUrl(ApiPaths.ROOM_GET_HOT_RANK_INFO) + "?mid=" + modelId;
                NetworkRequest request = new NetworkRequest();
                request.url = url;
                return request;
            }
        }).flatMap(RequestMapper.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(LiveHotRank.class))
                .map(response -> (LiveHotRank) response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_GET_HOT_RANK_INFO));
    }

    /*
        获取主播的护星
     */
    public Observable<List<LiveAnchorGuard>> getAnchorGuards(final String anchorId) {
        // Unlike the query-string calls, anchorId travels in the mid field of a LiveRoomRequest
        // body object. ListResponseTransformer yields a response whose data is already a List of
        // LiveAnchorGuard, so the map step needs no cast.
        return Observable.fromCallable(new Callable<LiveRoomRequest>() {
            @Override
            public LiveRoomRequest call() throws Exception {
                LiveRoomRequest request = new LiveRoomRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.GUARD_GET_MODERATOR_GUARDS);
                request.mid = anchorId;
                return request;
            }
        }).flatMap(LiveRoomMapper.create(NetworkClient.getInstance()))
                .compose(new ListResponseTransformer<>(LiveAnchorGuard.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.GUARD_GET_MODERATOR_GUARDS));
    }

    /*
        获取直播间额外信息
     */
    public Observable<LiveRoomExtraInfo> getRoomExtraInfo(final String rid) {
        // Emits LiveRoomExtraInfo from ROOM_GET_EXTRA_INFO. getRoomSummary emits the same type
        // from ROOM_V5_GET_EXTRA_INFO, and only this one applies SchedulerTransformer, so the two
        // are not interchangeable without checking the threading the caller expects.
        return Observable.fromCallable(new Callable<RoomInfoRequest>() {
            @Override
            public RoomInfoRequest call() throws Exception {
                RoomInfoRequest request = new RoomInfoRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.ROOM_GET_EXTRA_INFO);
                request.rid = rid;
                return request;
            }
        }).flatMap(RoomInfoFetchMapper.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(LiveRoomExtraInfo.class))
                .map(response -> (LiveRoomExtraInfo) response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_GET_EXTRA_INFO));
    }

    /*
        获取直播间信息(新直播间逻辑)
     */
    public Observable<LiveRoomInfoBean> getRoomInfo(final String rid) {
        // The ROOM_V5 calls getRoomInfo, getRoomActivities, getRoomGifts, getRoomSummary and
        // getRoomConfig all send a RoomInfoRequest carrying rid. Each passes it to its own mapper
        // factory and parses a different model type.
        return Observable.fromCallable(new Callable<RoomInfoRequest>() {
            @Override
            public RoomInfoRequest call() throws Exception {
                RoomInfoRequest request = new RoomInfoRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.ROOM_V5_GET_INFO);
                request.rid = rid;
                return request;
            }
        }).flatMap(RoomInfoLoadMapper.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(LiveRoomInfoBean.class))
                .map(response -> (LiveRoomInfoBean) response.data)
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_V5_GET_INFO));
    }

    /*
        获取直播间活动(新直播间逻辑)
     */
    public Observable<LiveRoomActivities> getRoomActivities(final String rid) {
        // Fetches room activities for rid and, besides emitting them, copies one field into global
        // user state.
        return Observable.fromCallable(new Callable<RoomInfoRequest>() {
            @Override
            public RoomInfoRequest call() throws Exception {
                RoomInfoRequest request = new RoomInfoRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.ROOM_V5_GET_ACTIVITIES);
                request.rid = rid;
                return request;
            }
        }).flatMap(RoomInfoQueryMapper.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(LiveRoomActivities.class))
                .map(response -> (LiveRoomActivities) response.data)
                .doOnNext((io.reactivex.functions.Consumer<LiveRoomActivities>) liveRoomActivities -> {
                    // Runs for each emitted LiveRoomActivities before the subscriber and the
                    // logger see it. It overwrites encourageFirstRechargeInfo on the
                    // UserInfoConfig singleton with whatever the reply holds, null included, so
                    // other readers of that field see the last room fetched.
                    UserInfoConfig.getInstance().encourageFirstRechargeInfo = liveRoomActivities.encourageFirstRechargeInfo;
                })
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_V5_GET_ACTIVITIES));
    }

    /*
        获取直播间礼物列表(新直播间逻辑)
     */
    public Observable<LiveRoomGifts> getRoomGifts(final String rid) {
        // Emits the room's gift data as one LiveRoomGifts object. getGifts returns a List of
        // LiveGift from a different endpoint keyed by anchor mid instead of rid.
        return Observable.fromCallable(new Callable<RoomInfoRequest>() {
            @Override
            public RoomInfoRequest call() throws Exception {
                RoomInfoRequest request = new RoomInfoRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.ROOM_V5_GET_GIFTS);
                request.rid = rid;
                return request;
            }
        }).flatMap(RoomInfoSendMapper.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(LiveRoomGifts.class))
                .map(response -> (LiveRoomGifts) response.data)
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_V5_GET_GIFTS));
    }

    /*
        获取直播间简要信息(新直播间逻辑)
     */
    public Observable<LiveRoomExtraInfo> getRoomSummary(final String rid) {
        // Parses its reply as LiveRoomExtraInfo, the same model getRoomExtraInfo returns, but
        // reads it from the V5 extra-info endpoint through the RoomInfoLoader factory.
        return Observable.fromCallable(new Callable<RoomInfoRequest>() {
            @Override
            public RoomInfoRequest call() throws Exception {
                RoomInfoRequest request = new RoomInfoRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.ROOM_V5_GET_EXTRA_INFO);
                request.rid = rid;
                return request;
            }
        }).flatMap(RoomInfoLoader.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(LiveRoomExtraInfo.class))
                .map(response -> (LiveRoomExtraInfo) response.data)
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_V5_GET_EXTRA_INFO));
    }

    /*
        获取直播间配置(新直播间逻辑)
     */
    public Observable<LiveRoomConfig> getRoomConfig(final String rid, final boolean isShare) {
        return Observable.fromCallable(new Callable<RoomInfoRequest>() {
            @Override
            public RoomInfoRequest call() throws Exception {
                RoomInfoRequest request;
                // Chooses the request class by isShare. When it is true the request is a
                // RoomConfigRequest with share set to 1; when it is false a plain RoomInfoRequest
                // is sent with no share value. The branch works because a RoomConfigRequest can be
                // assigned to a RoomInfoRequest variable. E.g. getRoomConfig("88", true) sends rid
                // 88 and share 1, while getRoomConfig("88", false) sends only rid 88.
                if (isShare) {
                    RoomConfigRequest roomConfigRequest = new RoomConfigRequest();
                    roomConfigRequest.share = 1;
                    request = roomConfigRequest;
                } else {
                    request = new RoomInfoRequest();
                }

                // url and rid are set after the branch so that both request kinds receive them.
                request.url = ApiPaths.buildUrl(ApiPaths.ROOM_V5_GET_CONFIG);
                request.rid = rid;
                return request;
            }
        }).flatMap(RoomInfoRefresher.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(LiveRoomConfig.class))
                .map(response -> (LiveRoomConfig) response.data)
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_V5_GET_CONFIG));
    }

    /**
     * Fetches the broadcast card with a request that has no parameters. The typed data is emitted
     * as LiveBroadcastCard, and SchedulerTransformer is applied before logging.
     */
    public Observable<LiveBroadcastCard> getBroadcastCard() {
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                NetworkRequest request = new NetworkRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.ROOM_BROADCAST);
                return request;
            }
        }).flatMap(SocketRequestPoster.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(LiveBroadcastCard.class))
                .map(response -> (LiveBroadcastCard) response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_BROADCAST));
    }

    // pk相关
    public Observable<LivePKConfig> getPkStatus(final String modelId) {
        // Queries PK status for an anchor, building a PKRequest like the other PK calls below.
        // Each of those calls passes it to a different factory: PkRequestSender here, then
        // PkRequestStarter, PkRequestCanceller, PkRequestReceiver and PkRequestUpdater.
        return Observable.fromCallable(new Callable<PKRequest>() {
            @Override
            public PKRequest call() throws Exception {
                PKRequest request = new PKRequest();
                request.url = ApiPaths.buildUrl("/pk/pkStatus");
                // The anchor id goes into the rid field here, whereas invitePk puts its anchor id
                // into mid.
                request.rid = modelId;
                return request;
            }
        }).flatMap(PkRequestSender.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(LivePKConfig.class))
                .map(response -> (LivePKConfig) response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver("/pk/pkStatus"));
    }

    /**
     * Sends a PK invitation with mid, id and time copied into the PKRequest unchanged. No value is
     * checked, and only the raw NetworkResponse is emitted.
     */
    public Observable<NetworkResponse> invitePk(final String mid, final String id, final int time) {
        return Observable.fromCallable(new Callable<PKRequest>() {
            @Override
            public PKRequest call() throws Exception {
                PKRequest request = new PKRequest();
                request.url = ApiPaths.buildUrl("/pk/invitePk");
                request.mid = mid;
                request.id = id;
                request.time = time;
                return request;
            }
        }).flatMap(PkRequestStarter.create(NetworkClient.getInstance()))
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver("/pk/invitePk"));
    }

    public Observable<NetworkResponse> dealPkInvite(final String pkId, final boolean isAgree) {
        return Observable.fromCallable(new Callable<PKRequest>() {
            @Override
            public PKRequest call() throws Exception {
                PKRequest request = new PKRequest();
                request.url = ApiPaths.buildUrl("/pk/dealInvite");
                request.pkId = pkId;
                // isAgree maps to type 1 when true and 2 when false. E.g. dealPkInvite("p1",
                // false) sends pkId p1 with type 2.
                request.type = isAgree ? 1 : 2;
                return request;
            }
        }).flatMap(PkRequestCanceller.create(NetworkClient.getInstance()))
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver("/pk/dealInvite"));
    }

    /**
     * Sends only pkId to /pk/useCard and emits the raw NetworkResponse. The path literal is
     * repeated in the logging tag.
     */
    public Observable<NetworkResponse> usePkCard(final String pkId) {
        return Observable.fromCallable(new Callable<PKRequest>() {
            @Override
            public PKRequest call() throws Exception {
                PKRequest request = new PKRequest();
                request.url = ApiPaths.buildUrl("/pk/useCard");
                request.pkId = pkId;
                return request;
            }
        }).flatMap(PkRequestReceiver.create(NetworkClient.getInstance()))
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver("/pk/useCard"));
    }

    /**
     * Ends the PK identified by pkId and emits the raw NetworkResponse. It shares the PKRequest
     * shape with usePkCard but uses the PkRequestUpdater factory.
     */
    public Observable<NetworkResponse> endPk(final String pkId) {
        return Observable.fromCallable(new Callable<PKRequest>() {
            @Override
            public PKRequest call() throws Exception {
                PKRequest request = new PKRequest();
                request.url = ApiPaths.buildUrl("/pk/endPk");
                request.pkId = pkId;
                return request;
            }
        }).flatMap(PkRequestUpdater.create(NetworkClient.getInstance()))
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver("/pk/endPk"));
    }

    /**
     * 获取正在直播的房间列表
     * @param pager - 开始分页
     * @param pageSize - 每页请求分页
     * @param key - 搜索关键字
     */
    public Observable<List<OnlineAnchor>> getPlayingRooms(final int pager, final int pageSize, final String key) {
        // Lists rooms currently broadcasting, for picking a PK opponent. key may be null, and
        // pager and pageSize are sent as passed, with no check that they are positive.
        return Observable.fromCallable(new Callable<GetOnlineAnchorRequest>() {
            @Override
            public GetOnlineAnchorRequest call() throws Exception {
                GetOnlineAnchorRequest request = new GetOnlineAnchorRequest();
                request.url = ApiPaths.buildUrl("/pk/getPlayingRooms");
                request.key = key;
                request.pager = pager;
                // pageSize is stored under the field name pagerSize; the request class defines the
                // wire name.
                request.pagerSize = pageSize;
                return request;
            }
        }).flatMap(OnlineAnchorLoader.create(NetworkClient.getInstance()))
                .compose(new ListResponseTransformer<>(OnlineAnchor.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver("/pk/getPlayingRooms"));
    }


    /*
       修改房间标题
     */
    public Observable<NetworkResponse> setRoomTitle(final String rid, final String title, final String location, final String topic) {
        // Sends the update to ROOM_UPDATE_ANNOUNCEMENT. title and location go into fields of the
        // same name, and the topic string goes into tagIds. The result is the raw NetworkResponse.
        return Observable.fromCallable(new Callable<SetRoomTitleRequest>() {
            @Override
            public SetRoomTitleRequest call() throws Exception {
                SetRoomTitleRequest request = new SetRoomTitleRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.ROOM_UPDATE_ANNOUNCEMENT);
                request.rid = rid;
                request.title = title;
                request.location = location;
                request.tagIds = topic;
                return request;
            }
        }).flatMap(RoomTitleSetter.create(NetworkClient.getInstance()))
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_UPDATE_ANNOUNCEMENT));
    }

    /*
            开宝箱
         */
    public Observable<LiveOpenBoxBean> openBox(final String mid, final String boxId,final String rid) {
        // Opens a box and emits the typed LiveOpenBoxBean. mid and boxId are always set, while rid
        // depends on the check below.
        return Observable.fromCallable(new Callable<LiveBoxRequest>() {
            @Override
            public LiveBoxRequest call() throws Exception {
                LiveBoxRequest request = new LiveBoxRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.ROOM_OPEN_BOX);
                request.boxId = boxId;
                request.mid = mid;
                // rid is optional. When it is null the field keeps the value LiveBoxRequest
                // initialises it to, and when it is non-null it is copied over.
                if (rid!=null) {
                    request.rid = rid;
                }
                return request;
            }
        }).flatMap(LiveBoxLoader.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(LiveOpenBoxBean.class))
                .map(response -> (LiveOpenBoxBean) response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_OPEN_BOX));
    }

    /*
            获取美图效果
         */
    public Observable<List<LiveBeautyEffect>> getBeautyEffects() {
        // Fetches the beauty effect list from /effect/index with a request that has no parameters.
        // The list arrives already typed from ListResponseTransformer.
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                NetworkRequest request = new NetworkRequest();
                request.url = ApiPaths.buildUrl("/effect/index");
                return request;
            }
        }).flatMap(RequestPoster.create(NetworkClient.getInstance()))
                .compose(new ListResponseTransformer<>(LiveBeautyEffect.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver("/effect/index"));
    }


    /*
       获取直播间礼物列表
    */
    public Observable<List<LiveGift>> getGifts(final String mid) {
        // Requests gifts from ROOM_GET_GUARD_GIFTS for the anchor in mid and emits them as a List
        // of LiveGift.
        return Observable.fromCallable(new Callable<LiveRoomRequest>() {
            @Override
            public LiveRoomRequest call() throws Exception {
                LiveRoomRequest request = new LiveRoomRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.ROOM_GET_GUARD_GIFTS);
                request.mid = mid;
                return request;
            }
        }).flatMap(LiveRoomLoader.create(NetworkClient.getInstance()))
                .compose(new ListResponseTransformer<>(LiveGift.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_GET_GUARD_GIFTS));
    }

    /**
     * 直播间背包获取物品列表
     */
    public Observable<LivePackage> getPackage() {
        // The package request carries no room or user parameter here, and the chain has no
        // SchedulerTransformer step.
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                // Builds a bare request whose only content is the USER_PACKAGE_GET_INFO URL; the
                // reply is emitted as a single LivePackage.
                NetworkRequest request = new NetworkRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.USER_PACKAGE_GET_INFO);
                return request;
            }
        }).flatMap(RequestPoster2.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(LivePackage.class))
                .map(response -> (LivePackage) response.data)
                .doOnEach(new LoggingObserver(ApiPaths.USER_PACKAGE_GET_INFO));
    }

    /**
     * 设置房管
     */
    public Observable<NetworkResponse> setAdmin(final String modeId) {
        // The target user id is appended as setAdminUid, unencoded. The chain emits the raw
        // NetworkResponse, which the caller must inspect for the outcome.
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                NetworkRequest request = new NetworkRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.ROOM_SET_ADMIN)
                        + "?setAdminUid="
                 + modeId;
                return request;
            }
        }).flatMap(RequestPoster3.create(NetworkClient.getInstance()))
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_SET_ADMIN));
    }

    /**
     * 取消设置房管
     */
    public Observable<NetworkResponse> unsetAdmin(final String modeId) {
        // Mirrors setAdmin with the ROOM_UNSET_ADMIN path, the unsetAdminUid query name and the
        // RequestPoster4 factory.
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                NetworkRequest request = new NetworkRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.ROOM_UNSET_ADMIN)
                        + "?unsetAdminUid="
                        + modeId;
                return request;
            }
        }).flatMap(RequestPoster4.create(NetworkClient.getInstance()))
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_UNSET_ADMIN));
    }

    /**
     * 房管列表
     * @param modelId 主播ID
     */
    public Observable<List<RoomManager>> getRoomManagers(final String modelId) {
        // modelId is sent as the mid query value, and the reply is typed as a List of RoomManager,
        // so an empty room yields whatever list the transformer produces for it.
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                NetworkRequest request = new NetworkRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.ROOM_GET_ADMINS)
                        + "?mid="
                        + modelId;
                return request;
            }
        }).flatMap(RequestPoster5.create(NetworkClient.getInstance()))
                .compose(new ListResponseTransformer<>(RoomManager.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_GET_ADMINS));
    }

    /**
     * invitedUid is appended raw to PRIVATE_ROOM_INVITE, and the reply is cast to
     * InvitePrivateLiveInfo before SchedulerTransformer and logging.
     */
    public Observable<InvitePrivateLiveInfo> getInvitePrivateLiveInfo(final String invitedUid) {
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                NetworkRequest request = new NetworkRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.PRIVATE_ROOM_INVITE)
                        + "?invitedUid="
                        + invitedUid;
                return request;
            }
        }).flatMap(RequestPoster6.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(InvitePrivateLiveInfo.class))
                .map(response -> (InvitePrivateLiveInfo) response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.PRIVATE_ROOM_INVITE));
    }

    /**
     * 直播间粉丝榜单列表
     * @param mid 主播id
     */
    public Observable<LiveFansRankBean> getFansRank(final String mid, final String type,final int page) {
        // Emits one LiveFansRankBean page for the given rank type. The query uses the mid argument
        // as the rid value.
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                NetworkRequest request = new NetworkRequest();
                // Parameters are appended in the order rid, type, page with no encoding. E.g. mid
                // "100", type "week" and page 2 give ROOM_GET_RANK_LIST +
                // "?rid=100&type=week&page=2".
                request.url = ApiPaths.buildUrl(ApiPaths.ROOM_GET_RANK_LIST)
                        +"?rid="+mid
                        +"&type="+type
                        +"&page="+page;
                return request;
            }
        }).flatMap(RequestPoster7.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(LiveFansRankBean.class))
                .map(response -> (LiveFansRankBean)response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_GET_RANK_LIST));
    }

    /**
     * 直播间榜单列表
     * @param mid 主播id
     */
    public Observable<List<LiveRoomRankBean>> getRoomRank(final String mid, final String type, final int page) {
        // Builds the same URL as getFansRank from the same three arguments and differs only in
        // handling the reply: ListResponseTransformer yields a List of LiveRoomRankBean. Both
        // calls log under the ROOM_GET_RANK_LIST tag.
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                NetworkRequest request = new NetworkRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.ROOM_GET_RANK_LIST)
                        + "?rid=" + mid
                        + "&type=" + type
                        + "&page=" + page;
                return request;
            }
        }).flatMap(RequestPoster8.create(NetworkClient.getInstance()))
                .compose(new ListResponseTransformer<>(LiveRoomRankBean.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_GET_RANK_LIST));
    }

    /**
     * 获取PK记录
     */
    public Observable<List<LivePKHistory>> getPkHistory() {
        // Fetches PK records with a request that has no parameters, so the reply depends on no
        // argument passed here. The list arrives typed as LivePKHistory.
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                NetworkRequest request = new NetworkRequest();
                request.url = ApiPaths.buildUrl("/pk/record");
                return request;
            }
        }).flatMap(RequestLoader.create(NetworkClient.getInstance()))
                .compose(new ListResponseTransformer<>(LivePKHistory.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver("/pk/record"));
    }

    /**
     * 获取游戏列表
     */
    public Observable<List<LiveGame>> getGames() {
        // Fetches the game menu list from /configCenter/gameListMenu and emits it as a List of
        // LiveGame, with SchedulerTransformer applied before logging.
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                NetworkRequest request = new NetworkRequest();
                request.url = ApiPaths.buildUrl("/configCenter/gameListMenu");
                return request;
            }
        }).flatMap(RequestLoader2.create(NetworkClient.getInstance()))
                .compose(new ListResponseTransformer<>(LiveGame.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver("/configCenter/gameListMenu"));
    }

    /**
     * 获取在线观众
     */
    public Observable<GetLiveAudiences> getOnlineAudiences(final String rid) {
        // Fetches online users for room rid as one GetLiveAudiences object, using the
        // AudienceLoader factory.
        return Observable.fromCallable(new Callable<GetAudienceRequest>() {
            @Override
            public GetAudienceRequest call() throws Exception {
                GetAudienceRequest request = new GetAudienceRequest();
                // rid is set through setRid rather than a public field, unlike the other request
                // classes in this class.
                request.setRid(rid);
                request.url = ApiPaths.buildUrl("/room/getOnlineUsers");
                return request;
            }
        }).flatMap(AudienceLoader.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(GetLiveAudiences.class))
                .map(response -> (GetLiveAudiences) response.data)
                .doOnEach(new LoggingObserver("/room/getOnlineUsers"));
    }

    /**
     * 上下滑请求下一个直播间信息
     */
    public Observable<SlideLiveRoom> slideLiveRoom(final String rid, final boolean isUp) {
        // Asks /room/slideUpOrDown for the neighbouring room in the swipe direction, starting from
        // rid. Only an upward slide may send the watched list.
        return Observable.fromCallable(new Callable<SlideLiveRoomRequest>() {
            @Override
            public SlideLiveRoomRequest call() throws Exception {
                SlideLiveRoomRequest request = new SlideLiveRoomRequest();
                request.rid = rid;
                // isUp true sends "up" and false sends "down"; no other direction value can be
                // produced.
                request.direction = isUp ? "up" : "down";
                // 上滑时带上已看过的直播间
                if (isUp && WatchedRoomList.INSTANCE.size() > 0) {
                    // passMids is set only when isUp is true and WatchedRoomList holds at least
                    // one room. A downward slide, or an empty list, leaves it unset. E.g. isUp
                    // true with a non-empty list sends what watchedRooms returns.
                    request.setPassMids(WatchedRoomList.INSTANCE.watchedRooms());
                    // watchedRooms is called a second time just to log the list at debug level
                    // through the Orhanobut Logger; the cast passes the list as a plain object.
                    com.orhanobut.logger.Logger.d((Object) WatchedRoomList.INSTANCE.watchedRooms());
                }
                request.url = ApiPaths.buildUrl("/room/slideUpOrDown");
                return request;
            }
        }).flatMap(SlideRoomLoader.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(SlideLiveRoom.class))
                .map(response -> (SlideLiveRoom) response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver("/room/slideUpOrDown"));
    }
}
