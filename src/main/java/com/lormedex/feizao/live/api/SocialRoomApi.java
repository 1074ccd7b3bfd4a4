/*
 * Wraps each social-room and voice-room server endpoint as a cold RxJava Observable, and every
 * method follows one pipeline. Each method builds its request inside Observable.fromCallable, so
 * the URL and fields are put together only when a subscriber arrives, and each subscription sends
 * a fresh call. The request goes to the shared NetworkClient through flatMap. The reply then
 * passes through a response transformer that matches the expected payload (object, list or bare
 * status), and most chains also compose SchedulerTransformer. Every chain ends by handing each
 * notification to a LoggingObserver tagged with the endpoint path. The only shared state written
 * here is the first-recharge field on the UserInfoConfig singleton, in getActivities.
 */
package com.lormedex.feizao.live.api;

import com.lormedex.feizao.common.api.LoggingObserver;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.model.AudioScore;
import com.lormedex.feizao.live.model.InviteResponseBean;
import com.lormedex.feizao.live.model.LiveRoomActivities;
import com.lormedex.feizao.live.model.LiveRoomExtraInfo;
import com.lormedex.feizao.live.model.LiveRoomGifts;
import com.lormedex.feizao.live.model.LiveRoomRankBean;
import com.lormedex.feizao.live.model.LiveState;
import com.lormedex.feizao.live.model.SocialInfoModel;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.live.model.SocialLiveConfig;
import com.lormedex.feizao.live.model.SocialLiveRoomInfoBean;
import com.lormedex.feizao.live.model.SocialLiveState;
import com.lormedex.feizao.live.model.SocialRoomAdmin;
import com.lormedex.feizao.live.model.http.TencentUserSign;
import com.lormedex.feizao.live.model.http.WaitingAnchor;
import com.lormedex.feizao.live.model.http.request.ApplyChatRequest;
import com.lormedex.feizao.live.model.http.request.AudioTxtRequest;
import com.lormedex.feizao.live.model.http.request.AudoConnectRequest;
import com.lormedex.feizao.live.model.http.request.ChangeSocialRoomInfoRequest;
import com.lormedex.feizao.live.model.http.request.InviteRequest;
import com.lormedex.feizao.live.model.http.request.InviteResponseRequest;
import com.lormedex.feizao.live.model.http.request.LockPositionRequest;
import com.lormedex.feizao.live.model.http.request.MarkAnchorOfflineRequest;
import com.lormedex.feizao.live.model.http.request.RoomAudioStartRequest;
import com.lormedex.feizao.live.model.http.request.RoomInfoRequest;
import com.lormedex.feizao.live.model.http.request.SetAnchorMicRequest;
import com.lormedex.feizao.live.model.http.request.SetControlRequest;
import com.lormedex.feizao.live.model.http.request.SocialLiveRequest;
import com.lormedex.feizao.live.model.http.request.SocialRoomConfigRequest;
import com.lormedex.feizao.live.model.http.request.SocialRoomInfoRequest;
import com.lormedex.feizao.live.model.http.request.StartSocialLiveRequest;
import com.lormedex.feizao.live.model.http.request.TiAnchorRequest;
import com.lormedex.feizao.live.model.http.request.UnLockPositionRequest;
import com.lormedex.feizao.live.model.http.request.UnsetControlRequest;
import com.lormedex.feizao.user.request.model.RoomRankRequest;

import cn.lormedex.feizao.api.ApiPaths;

import io.reactivex.Observable;

import java.util.List;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;
import tv.zenlemex.core.network.response.NetworkResponseTransformer;
import tv.zenlemex.core.network.response.ListResponseTransformer;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.network.response.ObjectResponseTransformer;
import tv.zenlemex.core.rx.SchedulerTransformer;

import static cn.lormedex.feizao.api.ApiPaths.buildUrl;

/**
 * 多人聊天室接口
 */
public final class SocialRoomApi {
    /**
     * Created eagerly when the class loads. The class holds no other fields, so this one object
     * serves every caller and its methods keep nothing between calls.
     */
    private static final SocialRoomApi INSTANCE = new SocialRoomApi();

    /**
     * Private, so getInstance is the only way to reach the API.
     */
    private SocialRoomApi() {}

    /**
     * Returns the same eager instance on every call. No lazy initialization or locking is needed
     * because the static field is set when the class loads.
     */
    public static SocialRoomApi getInstance() {
        return INSTANCE;
    }

    /**
     * 获取房间额外信息
     */
    public Observable<LiveRoomExtraInfo> getExtraInfo(String rid) {

        // Building the request inside fromCallable defers it to subscription time, so an
        // Observable that is never subscribed sends nothing, and each resubscription issues a new
        // call. The reply is parsed as LiveRoomExtraInfo and unwrapped to its data field. Under
        // RxJava 2, a null data value returned from map is delivered as a NullPointerException
        // through onError, not as an empty emission. Unlike most methods here, no
        // SchedulerTransformer is composed, so any scheduling it would add is left to the
        // subscriber.
        return Observable.fromCallable(() -> {
            RoomInfoRequest request = new RoomInfoRequest();
            request.url = buildUrl("/socialRoom/getExtraInfo");
            request.rid = rid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<>(LiveRoomExtraInfo.class))
                .map(response -> response.data)
                .doOnEach(new LoggingObserver<>("/socialRoom/getExtraInfo"));
    }

    /**
     * 获取房间活动，并保存首充激励信息
     */
    public Observable<LiveRoomActivities> getActivities(String rid) {
        // Same object pipeline as getExtraInfo, with no SchedulerTransformer and one side effect
        // on success.
        return Observable.fromCallable(() -> {
            RoomInfoRequest request = new RoomInfoRequest();
            request.url = buildUrl("/SocialRoom/GetActivities");
            request.rid = rid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<>(LiveRoomActivities.class))
                .map(response -> response.data)
                .doOnNext(activities -> {
                    // Runs before the value reaches the subscriber, so by the time onNext fires
                    // the UserInfoConfig singleton already holds the new first-recharge info. A
                    // null field in the reply overwrites any earlier value with null. On error
                    // this step never runs and the stored value is left as it was.
                    UserInfoConfig.getInstance().encourageFirstRechargeInfo = activities.encourageFirstRechargeInfo;
                }).doOnEach(new LoggingObserver<LiveRoomActivities>("/SocialRoom/GetActivities"));
    }

    /**
     * 主播是否可开播
     */
    public Observable<SocialLiveState> checkCanLive() {
        // Takes no room id: a plain NetworkRequest carries only the URL, so nothing but the
        // endpoint path identifies the call here. No SchedulerTransformer is composed.
        return Observable.fromCallable(() -> {
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl("/socialRoom/canILive");
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<>(SocialLiveState.class))
                .map(response -> response.data)
                .doOnEach(new LoggingObserver<>("/socialRoom/canILive"));
    }

    /**
     * 获取开播前配置
     * encode 为 true 时 shareType 为 1
     */
    public Observable<SocialLiveConfig> getBeforeLiveConfig(String rid, boolean encode) {
        // Builds the pre-broadcast config request for the room and expects a SocialLiveConfig
        // object back, applying SchedulerTransformer before unwrapping the data.
        return Observable.fromCallable(() -> {
            SocialRoomConfigRequest request = new SocialRoomConfigRequest();
            request.url = buildUrl("/socialRoom/beforeLiveConfig");
            request.rid = rid;
            // When encode is false, shareType is never assigned and keeps whatever default
            // SocialRoomConfigRequest gives it. When encode is true, it is set to 1.
            if (encode) {
                request.shareType = 1;
            }
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<>(SocialLiveConfig.class))
                .compose(new SchedulerTransformer<>())
                .map(response -> response.data)
                .doOnEach(new LoggingObserver<SocialLiveConfig>("/socialRoom/beforeLiveConfig"));
    }

    /**
     * 开始直播
     */
    public Observable<NetworkResponse> beginLive(String rid, String announcement,
                                                                String roomNotice, int socialType) {
        // The room id travels in the query string, while announcement, notice and social type are
        // request fields. The reply is checked only as a bare NetworkResponse, with no payload
        // parsed.
        return Observable.fromCallable(() -> {
            StartSocialLiveRequest request = new StartSocialLiveRequest();
            request.url = buildUrl("/socialRoom/BeginLive");
            // Plain string concatenation: for rid "r1" the URL becomes the built path plus
            // "?rid=r1", and a null rid is appended as the text "null". The other methods that
            // carry rid in the query, rather than in a rid field, use the same concatenation.
            request.url = request.url + "?rid=" + rid;
            request.announcement = announcement;
            request.roomNotice = roomNotice;
            request.socialType = socialType;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoom/BeginLive"));
    }

    /**
     * 查询聊天室信息
     * 返回聊天室信息
     */
    public Observable<SocialLiveRoomInfoBean> getRoomInfo(String rid) {
        // Uses a bare NetworkRequest with rid in the query rather than a RoomInfoRequest field,
        // and parses the data as SocialLiveRoomInfoBean.
        return Observable.fromCallable(() -> {
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl("/socialRoom/getInfo");
            request.url = request.url + "?rid=" + rid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<>(SocialLiveRoomInfoBean.class))
                .compose(new SchedulerTransformer<>())
                .map(response -> response.data)
                .doOnEach(new LoggingObserver<SocialLiveRoomInfoBean>("/socialRoom/getInfo"));
    }

    /**
     * 获取正在连麦的主播列表
     */
    public Observable<List<SocialLiveAnchorCameraInfoBean>> getConnectModeratorList(String rid) {
        // Parses the data as a list of SocialLiveAnchorCameraInfoBean through
        // ListResponseTransformer. As with the object calls, a null list from the server surfaces
        // as an error after map.
        return Observable.fromCallable(() -> {
            SocialRoomInfoRequest request = new SocialRoomInfoRequest();
            request.url = buildUrl("/socialRoom/ConnectModeratorList");
            request.rid = rid;
            // infoType is fixed at 0 for this call, and callers cannot choose another value.
            request.infoType = 0;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ListResponseTransformer<>(SocialLiveAnchorCameraInfoBean.class))
                .compose(new SchedulerTransformer<>())
                .map(response -> response.data)
                .doOnEach(new LoggingObserver<List<SocialLiveAnchorCameraInfoBean>>("/socialRoom/ConnectModeratorList"));
    }

    /**
     * 静音开关
     * switchStatus 为 true 时 opType 为 2，否则为 1；isType 为 true 时 position 传 -1，否则传以逗号拼接的位置号
     */
    public Observable<NetworkResponse> setAnchorMic(String rid,
                                        List<Integer> position, boolean isType, boolean switchStatus) {
        return Observable.fromCallable(() -> {
            // Joins the positions with commas and no trailing separator: [1, 3, 5] gives "1,3,5",
            // a single [2] gives "2", and a null or empty list leaves the string empty.
            StringBuilder positionString = new StringBuilder();
            if (null != position) {
                for (int i = 0; i < position.size(); i++) {
                    positionString.append(position.get(i));
                    // Appends a comma after every element except the last.
                    if (i != position.size() - 1) {
                        positionString.append(",");
                    }
                }
            }
            SetAnchorMicRequest request = new SetAnchorMicRequest();
            request.url = buildUrl("/socialRoom/voice");
            request.url = request.url + "?rid=" + rid;
            // switchStatus true sends opType 2, and false sends 1.
            request.opType = switchStatus ? 2 : 1;
            // isType true sends "-1" and discards the joined list entirely, so position may be
            // null in that case. Otherwise the joined string is sent, which is empty for a null or
            // empty list.
            request.position = isType ? "-1" : positionString.toString();
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoom/voice"));
    }

    /**
     * 踢掉主播
     * @param uid 踢掉主播id
     * @param rid 房间id
     */
    public Observable<NetworkResponse> kickModerator(String uid,
                                         String rid, int position) {
        // The target user id arrives as uid and is sent in the request's mid field, alongside the
        // seat position, with rid in the query.
        return Observable.fromCallable(() -> {
            TiAnchorRequest request = new TiAnchorRequest();
            request.url = buildUrl("/socialRoom/tiModerator");
            request.url = request.url + "?rid=" + rid;
            request.mid = uid;
            request.position = position;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoom/tiModerator"));
    }

    /**
     * 离开房间
     */
    public Observable<NetworkResponse> leaveRoom(String rid) {
        // Sends rid as a field and checks only the status of the reply.
        return Observable.fromCallable(() -> {
            RoomInfoRequest request = new RoomInfoRequest();
            request.url = buildUrl("/socialRoom/leaveRoom");
            request.rid = rid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoom/leaveRoom"));
    }

    /**
     * 切断所有连麦
     */
    public Observable<NetworkResponse> closeConnection(String rid) {
        // This log call sits outside fromCallable, so it runs as soon as the method is called. It
        // runs even if the returned Observable is never subscribed, and only once however many
        // times it is subscribed.
        com.orhanobut.logger.Logger.i("anchorCloseRoom", new Object[0]);
        return Observable.fromCallable(() -> {
            RoomInfoRequest request = new RoomInfoRequest();
            request.url = buildUrl("/socialRoom/closeConn");
            request.rid = rid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoom/closeConn"));
    }

    /**
     * 同意连麦
     */
    public Observable<NetworkResponse> acceptApply(String uid) {
        // Takes only the applicant's uid, sent as mid. No room id is set on this request.
        return Observable.fromCallable(() -> {
            SocialLiveRequest request = new SocialLiveRequest();
            request.url = buildUrl("/socialRoom/acceptApply");
            request.mid = uid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoom/acceptApply"));
    }

    /*
     * 获取申请连麦主播列表
     */
    public Observable<List<WaitingAnchor>> getApplyList(String rid) {
        // Maps to the data list before composing SchedulerTransformer, so the transformer is typed
        // on List<WaitingAnchor> rather than on the response wrapper.
        return Observable.fromCallable(() -> {
            RoomInfoRequest request = new RoomInfoRequest();
            request.rid = rid;
            request.url = buildUrl("/socialRoom/getApplyList");
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ListResponseTransformer<>(WaitingAnchor.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<List<WaitingAnchor>>())
                .doOnEach(new LoggingObserver<List<WaitingAnchor>>("/socialRoom/getApplyList"));
    }

    /**
     * 申请多人连麦
     */
    public Observable<LiveState> applyChat(String rid, int socialType) {
        // rid goes in the query and socialType in the body, and the reply is parsed as a LiveState
        // object.
        return Observable.fromCallable(() -> {
            ApplyChatRequest request = new ApplyChatRequest();
            request.url = buildUrl("/socialRoom/applyChat");
            request.url = request.url + "?rid=" + rid;
            request.socialType = socialType;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<>(LiveState.class))
                .compose(new SchedulerTransformer<>())
                .map(response -> response.data)
                .doOnEach(new LoggingObserver<LiveState>("/socialRoom/applyChat"));
    }

    /**
     * 直接下麦,设置主播离线
     * @param mid  用户uid
     */
    public Observable<NetworkResponse> markAnchorOffline(String rid, String mid) {
        // Unlike kickModerator, both rid and mid are request fields here, and no seat position is
        // sent.
        return Observable.fromCallable(() -> {
            MarkAnchorOfflineRequest request = new MarkAnchorOfflineRequest();
            request.url = buildUrl("/socialRoom/Offline");
            request.rid = rid;
            request.mid = mid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoom/Offline"));
    }

    /**
     * 结束直播
     */
    public Observable<NetworkResponse> finishRoom(String rid) {
        // Ends the broadcast for the room and checks only the reply status.
        return Observable.fromCallable(() -> {
            RoomInfoRequest request = new RoomInfoRequest();
            request.rid = rid;
            request.url = buildUrl("/socialRoom/finish");
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoom/finish"));
    }

    /**
     * 直播超时强制关闭直播
     */
    public Observable<NetworkResponse> timeOutClose(String rid) {
        // Same request shape as finishRoom but against the timeOutClose endpoint, and it also
        // checks only the reply status.
        return Observable.fromCallable(() -> {
            RoomInfoRequest request = new RoomInfoRequest();
            request.url = buildUrl("/socialRoom/timeOutClose");
            request.rid = rid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoom/timeOutClose"));
    }

    /**
     * 创建房间失败
     */
    public Observable<NetworkResponse> createRoomFail(String rid) {
        // Reports a room-creation failure for rid and checks only the reply status.
        return Observable.fromCallable(() -> {
            RoomInfoRequest request = new RoomInfoRequest();
            request.url = buildUrl("/socialRoom/createRoomFail");
            request.rid = rid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoom/createRoomFail"));
    }

    /**
     * 获取签名
     */
    public Observable<TencentUserSign> getSignature(String rid) {
        // Parses the data as TencentUserSign and unwraps it before SchedulerTransformer.
        return Observable.fromCallable(() -> {
            RoomInfoRequest request = new RoomInfoRequest();
            request.url = buildUrl("/socialRoom/getSig");
            request.rid = rid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<>(TencentUserSign.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<TencentUserSign>("/socialRoom/getSig"));
    }

    /**
     * 获取房间礼物
     */
    public Observable<LiveRoomGifts> getGifts(String rid) {
        // The path comes from the ApiPaths constant rather than a literal, and the same constant
        // tags the log, so the request and its log stay in step if the constant changes. No
        // SchedulerTransformer is composed.
        return Observable.fromCallable(() -> {
            RoomInfoRequest request = new RoomInfoRequest();
            request.url = buildUrl(ApiPaths.SOCIAL_ROOM_GET_GIFTS);
            request.rid = rid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<>(LiveRoomGifts.class))
                .map(response -> response.data)
                .doOnEach(new LoggingObserver<LiveRoomGifts>(ApiPaths.SOCIAL_ROOM_GET_GIFTS));
    }

    /**
     * 获取聊天室信息
     */
    public Observable<SocialInfoModel> getSocialInfo(String rid){
        // Parses the data as SocialInfoModel. Like getGifts, it composes no SchedulerTransformer.
        return Observable.fromCallable(() -> {
            RoomInfoRequest request = new RoomInfoRequest();
            request.url = buildUrl("/socialRoom/SocialInfo");
            request.rid = rid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<>(SocialInfoModel.class))
                .map(response -> response.data)
                .doOnEach(new LoggingObserver<SocialInfoModel>("/socialRoom/SocialInfo"));
    }

    /**
     * 修改房间公告
     */
    public Observable<NetworkResponse> changeRoomInfo(String rid, String roomNotice) {
        // Sends the new notice as a request field together with rid. The announcement is not part
        // of this request.
        return Observable.fromCallable(() -> {
            ChangeSocialRoomInfoRequest request = new ChangeSocialRoomInfoRequest();
            request.url = buildUrl("/socialRoom/changeRoom");
            request.rid = rid;
            request.roomNotice = roomNotice;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoom/changeRoom"));
    }

    /**
     * 获取语音的token
     */
    public Observable<String> getVoiceToken(String rid) {
        // The data is parsed as a String token, and a null data value surfaces as an error from
        // map. No SchedulerTransformer is composed.
        return Observable.fromCallable(() -> {
            RoomInfoRequest request = new RoomInfoRequest();
            request.url = buildUrl("/socialRoom/voiceToken");
            request.rid = rid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<>(String.class))
                .map(response -> response.data)
                .doOnEach(new LoggingObserver<String>("/socialRoom/voiceToken"));
    }

    /**
     * 发送聊天文字
     */
    public Observable<NetworkResponse> sendAudioText(String rid,
                                         String audioTxt) {
        // Sends the text and rid as fields and checks only the reply status.
        return Observable.fromCallable(() -> {
            AudioTxtRequest request = new AudioTxtRequest();
            request.url = buildUrl("/socialRoom/audioTxt");
            request.rid = rid;
            request.audioTxt = audioTxt;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoom/audioTxt"));
    }

    /**
     * 开始语音房
     */
    public Observable<NetworkResponse> startRoomAudio(String rid, int socialDuration) {
        // rid goes in the query, and socialDuration is passed through unchanged as a field.
        return Observable.fromCallable(() -> {
            RoomAudioStartRequest request = new RoomAudioStartRequest();
            request.url = buildUrl("/socialRoomAudio/start");
            request.url = request.url + "?rid=" + rid;
            request.socialDuration = socialDuration;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoomAudio/start"));
    }

    /**
     * 取消管理
     */
    public Observable<NetworkResponse> unsetControl(String rid, String toUid) {
        // toUid names the user whose management role is removed, and rid travels in the query.
        return Observable.fromCallable(() -> {
            UnsetControlRequest request = new UnsetControlRequest();
            request.url = buildUrl("/socialRoomAudio/unsetControl");
            request.url = request.url + "?rid=" + rid;
            request.toUid = toUid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoomAudio/unsetControl"));
    }

    /**
     * 设置管理
     */
    public Observable<NetworkResponse> setControl(String rid, String toUid) {
        // Mirror of unsetControl against the setControl endpoint, with the same request shape.
        return Observable.fromCallable(() -> {
            SetControlRequest request = new SetControlRequest();
            request.url = buildUrl("/socialRoomAudio/setControl");
            request.url = request.url + "?rid=" + rid;
            request.toUid = toUid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoomAudio/setControl"));
    }

    /*
     * 获取积分排名
     */
    public Observable<List<AudioScore>> getAudioScores(String rid) {
        // Parses the data as a list of AudioScore, unwrapping it before SchedulerTransformer as
        // getApplyList does.
        return Observable.fromCallable(() -> {
            RoomInfoRequest request = new RoomInfoRequest();
            request.rid = rid;
            request.url = buildUrl("/socialRoomAudio/getScore");
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ListResponseTransformer<>(AudioScore.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<List<AudioScore>>())
                .doOnEach(new LoggingObserver<List<AudioScore>>("/socialRoomAudio/getScore"));
    }

    /**
     * 回应邀请语音
     */
    public Observable<InviteResponseBean> respondInvite(String rid, int op, String inviteUid) {
        // op is passed through as given, and the reply is parsed as an InviteResponseBean.
        return Observable.fromCallable(() -> {
            InviteResponseRequest request = new InviteResponseRequest();
            request.url = buildUrl("/socialRoomAudio/inviteResponse");
            request.url = request.url + "?rid=" + rid;
            request.op = op;
            // The parameter inviteUid is sent in the field named inviterUid.
            request.inviterUid = inviteUid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<>(InviteResponseBean.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<InviteResponseBean>())
                .doOnEach(new LoggingObserver<InviteResponseBean>("/socialRoomAudio/inviteResponse"));
    }

    /**
     * 邀请看官上麦 主动邀请观众上麦
     * @param toUid 被邀请人uid
     */
    public Observable<NetworkResponse> inviteToMic(String rid, String toUid) {
        // toUid is the invited viewer. rid travels in the query, and only the reply status is
        // checked.
        return Observable.fromCallable(() -> {
            InviteRequest request = new InviteRequest();
            request.url = buildUrl("/socialRoomAudio/invite");
            request.url = request.url + "?rid=" + rid;
            request.toUid = toUid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoomAudio/invite"));
    }

    /**
     * 自动上麦 看官自动上麦
     * @param position 位置
     */
    public Observable<NetworkResponse> autoConnect(String rid, int position) {
        // position is sent as given, with rid in the query. No range check is made on it here.
        return Observable.fromCallable(() -> {
            AudoConnectRequest request = new AudoConnectRequest();
            request.url = buildUrl("/socialRoomAudio/audoConnect");
            request.url = request.url + "?rid=" + rid;
            request.position = position;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoomAudio/audoConnect"));
    }

    /**
     * 解锁麦位
     * @param position 麦位号
     */
    public Observable<NetworkResponse> unlockPosition(String rid, int position) {
        // Posts the seat number to the unlockPos endpoint, with rid in the query, and checks only
        // the reply status.
        return Observable.fromCallable(() -> {
            LockPositionRequest request = new LockPositionRequest();
            request.url = buildUrl("/socialRoomAudio/unlockPos");
            request.url = request.url + "?rid=" + rid;
            request.position = position;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoomAudio/unlockPos"));
    }

    /**
     * 锁定麦位
     * @param position 麦位号
     */
    public Observable<NetworkResponse> lockPosition(String rid, int position) {
        // Posts the seat number to the lockPos endpoint, with rid in the query. The request shape
        // matches unlockPosition.
        return Observable.fromCallable(() -> {
            UnLockPositionRequest request = new UnLockPositionRequest();
            request.url = buildUrl("/socialRoomAudio/lockPos");
            request.url = request.url + "?rid=" + rid;
            request.position = position;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<NetworkResponse>("/socialRoomAudio/lockPos"));
    }

    /**
     * 查询管理员信息
     */
    public Observable<SocialRoomAdmin> getControlAdmin(String rid) {
        // Parses the data as a SocialRoomAdmin object, unwrapping it before SchedulerTransformer.
        return Observable.fromCallable(() -> {
            RoomInfoRequest request = new RoomInfoRequest();
            request.rid = rid;
            request.url = buildUrl("/socialRoomAudio/controlAdmin");
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<>(SocialRoomAdmin.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<SocialRoomAdmin>())
                .doOnEach(new LoggingObserver<SocialRoomAdmin>("/socialRoomAudio/controlAdmin"));
    }

    /**
     * 获取聊天室排行，每页 20 条
     */
    public Observable<List<LiveRoomRankBean>> getSocialRank(int scoreDayRank, String rid, int page, String type) {
        // Builds a paged rank request, sending page unchanged, and parses the data as a list of
        // LiveRoomRankBean.
        return Observable.fromCallable(() -> {
            RoomRankRequest request = new RoomRankRequest();
            request.rid = rid;
            // Mind the field mapping: the int scoreDayRank fills type, while the string parameter
            // named type fills rankType.
            request.type = scoreDayRank;
            request.page = page;
            request.rankType = type;
            // Page size is fixed at 20 for every call, and callers cannot change it.
            request.limit = 20;
            request.url = buildUrl("/socialRoom/socialRank");
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ListResponseTransformer<>(LiveRoomRankBean.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver<List<LiveRoomRankBean>>("/socialRoom/socialRank"));
    }
}
