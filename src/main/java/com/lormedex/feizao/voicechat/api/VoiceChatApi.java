/*
 * Builds one RxJava Observable per voice-chat endpoint, and every method follows the same chain.
 * fromCallable builds the request when someone subscribes, and flatMap sends it through a small
 * per-endpoint Func that calls NetworkClient.execute. A response transformer then decodes the
 * reply as an object, a list or a bare NetworkResponse, and for typed results map unwraps data.
 * SchedulerTransformer is composed in, and doOnEach hands every notification to a LoggingObserver
 * tagged with the endpoint path. Calling a method only assembles the chain. No request is made
 * until a caller subscribes, and each subscription builds and sends a fresh request.
 */
package com.lormedex.feizao.voicechat.api;

import com.lormedex.feizao.common.api.LoggingObserver;
import com.lormedex.feizao.voicechat.model.ChatInfo;
import com.lormedex.feizao.voicechat.model.InviteChatInfo;
import com.lormedex.feizao.voicechat.model.LockedUserInfo;
import com.lormedex.feizao.voicechat.model.VoiceChatConfig;
import com.lormedex.feizao.voicechat.model.VoiceChatRecord;
import com.lormedex.feizao.voicechat.model.VoiceChatUser;
import com.lormedex.feizao.voicechat.model.http.request.CompleteVoiceChatInfoRequest;
import com.lormedex.feizao.voicechat.model.http.request.VoiceCallDealRequest;
import com.lormedex.feizao.voicechat.model.http.request.VoiceCallRequest;
import com.lormedex.feizao.voicechat.model.http.request.VoiceChatOperateRequest;

import java.util.List;
import java.util.concurrent.Callable;

import cn.lormedex.feizao.api.ApiPaths;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;
import tv.zenlemex.core.network.request.PageRequest;
import tv.zenlemex.core.network.response.ObjectResponseTransformer;
import tv.zenlemex.core.network.response.ListResponseTransformer;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.network.response.NetworkResponseTransformer;
import tv.zenlemex.core.rx.SchedulerTransformer;

/**
 * 语音聊天接口
 */
public class VoiceChatApi {

    /**
     * 获取配置信息
     */
    public Observable<VoiceChatConfig> getVoiceChatConfig() {
        // fromCallable runs call() once per subscription, so resubscribing sends a new request. An
        // exception thrown inside call() reaches the subscriber as onError rather than being
        // thrown to the caller of this method.
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                NetworkRequest request = new NetworkRequest();
                // The same path constant is passed to LoggingObserver at the end of the chain, so
                // a path change must touch both places or the log tag and the real URL drift
                // apart.
                request.url = ApiPaths.buildUrl(ApiPaths.CHAT_GET_CONFIG);
                return request;
            }
        }).flatMap(RequestWrapFunc.create(NetworkClient.getInstance())).compose(new ObjectResponseTransformer<>(VoiceChatConfig.class)).map(new Function<NetworkResponse<VoiceChatConfig>, VoiceChatConfig>() {
            // This type must name the same class as the ObjectResponseTransformer above, or the returned
            // value fails a cast at runtime.
            @Override
            public VoiceChatConfig apply(NetworkResponse<VoiceChatConfig> response) throws Exception {
                // When the decoded response carries no data, this returns null. RxJava 2 rejects a
                // null from map and signals a NullPointerException as onError instead of emitting
                // an item, and the same holds for every map in this class.
                return response.data;
            }
        }).compose(new SchedulerTransformer<>()).doOnEach(new LoggingObserver(ApiPaths.CHAT_GET_CONFIG));
    }

    /**
     * 聊天人员列表
     *
     * @param pager      页码
     * @param pagerSize  每页数量
     * @return  聊天人员列表请求对应的被观察者
     */
    public Observable<List<VoiceChatUser>> getVoiceChatUsers(final int pager, final int pagerSize) {

        // pager and pagerSize are final so the anonymous Callable can capture them. They are
        // copied unchecked, e.g. a call with (2, 20) sends pager 2 and pagerSize 20.
        return Observable.fromCallable(new Callable<PageRequest>() {
            @Override
            public PageRequest call() throws Exception {
                PageRequest request = new PageRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.CHAT_LIST);
                request.pager = pager;
                request.pagerSize = pagerSize;
                return request;
            }
        }).flatMap(ChatUserListFunc.create(NetworkClient.getInstance())).compose(new ListResponseTransformer<>(VoiceChatUser.class)).map(new Function<NetworkResponse<List<VoiceChatUser>>, List<VoiceChatUser>>() {
            // ListResponseTransformer's element class, VoiceChatUser, must match the List type this
            // Function declares.
            @Override
            public List<VoiceChatUser> apply(NetworkResponse<List<VoiceChatUser>> response) throws Exception {
                // The chain keeps no paging state, so the caller must advance pager itself and
                // call again for the next page.
                return response.data;
            }
        }).compose(new SchedulerTransformer<>()).doOnEach(new LoggingObserver(ApiPaths.CHAT_LIST));
    }

    /**
     * 推荐聊天
     *
     * @return  推荐聊天请求的被观察者
     */
    public Observable<NetworkResponse> getRecommendChats() {

        // This method stops at NetworkResponseTransformer and emits the NetworkResponse itself,
        // with no map, so the caller must read the payload from the response.
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                NetworkRequest request = new NetworkRequest();
                // The path is a literal here and is repeated as the LoggingObserver tag at the end
                // of the chain, so both strings must change together.
                request.url = ApiPaths.buildUrl("/chat/recommend");
                return request;
            }
        }).flatMap(RecommendRequestFunc.create(NetworkClient.getInstance())).compose(new NetworkResponseTransformer()).compose(new SchedulerTransformer<>()).doOnEach(new LoggingObserver("/chat/recommend"));
    }

    /**
     * 切换接口
     *
     * @param switchTo 切换的状态
     *
     * @return  返回切换接口
     */
    public Observable<NetworkResponse> switchChatAvailability(final boolean switchTo) {
        // Uses the same request class and the same type mapping as switchCallAvailability but a
        // different path, and it runs through OperateRequestFunc instead of OperateRequestAltFunc.
        return Observable.fromCallable(new Callable<VoiceChatOperateRequest>() {
            @Override
            public VoiceChatOperateRequest call() throws Exception {
                VoiceChatOperateRequest request = new VoiceChatOperateRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.CHAT_LOOKING_FOR);
                // Boolean to request type: true sends 1 and false sends 2, with no third value
                // possible.
                request.type = switchTo ? 1 : 2;
                return request;
            }
        }).flatMap(OperateRequestFunc.create(NetworkClient.getInstance())).compose(new NetworkResponseTransformer()).compose(new SchedulerTransformer<>()).doOnEach(new LoggingObserver(ApiPaths.CHAT_LOOKING_FOR));
    }

    /**
     * 随机接听接口
     *
     * @param switchTo 切换的状态
     *
     * @return  返回的是当前被观察者
     */
    public Observable<NetworkResponse> switchCallAvailability(final boolean switchTo) {
        // Mirrors switchChatAvailability except for the path, CHAT_RAND_MATCH, and the Func that
        // executes the request.
        return Observable.fromCallable(new Callable<VoiceChatOperateRequest>() {
            @Override
            public VoiceChatOperateRequest call() throws Exception {
                VoiceChatOperateRequest request = new VoiceChatOperateRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.CHAT_RAND_MATCH);
                // As above, true sends type 1 and false sends type 2.
                request.type = switchTo ? 1 : 2;
                return request;
            }
        }).flatMap(OperateRequestAltFunc.create(NetworkClient.getInstance())).compose(new NetworkResponseTransformer()).compose(new SchedulerTransformer<>()).doOnEach(new LoggingObserver(ApiPaths.CHAT_RAND_MATCH));
    }

    /**
     * 聊天记录列表
     *
     * @param pager     页码
     * @param pagerSize 每页数量
     *
     * @return  聊天记录列表被观察者
     */
    public Observable<List<VoiceChatRecord>> getChatRecords(final int pager, final int pagerSize) {
        // Has the same paging shape as getVoiceChatUsers, decoded into VoiceChatRecord elements,
        // and it builds a fresh PageRequest per subscription with the caller's page values copied
        // unchecked.
        return Observable.fromCallable(new Callable<PageRequest>() {
            @Override
            public PageRequest call() throws Exception {
                PageRequest request = new PageRequest();
                // The literal path is repeated as the log tag at the end of the chain, so keep the
                // two in step.
                request.url = ApiPaths.buildUrl("/chat/chatRecord");
                request.pager = pager;
                request.pagerSize = pagerSize;
                return request;
            }
        }).flatMap(ChatRecordListFunc.create(NetworkClient.getInstance())).compose(new ListResponseTransformer<>(VoiceChatRecord.class)).map(new Function<NetworkResponse<List<VoiceChatRecord>>, List<VoiceChatRecord>>() {
            @Override
            public List<VoiceChatRecord> apply(NetworkResponse<List<VoiceChatRecord>> response) throws Exception {
                return response.data;
            }
        }).compose(new SchedulerTransformer<>()).doOnEach(new LoggingObserver("/chat/chatRecord"));
    }

    /**
     * 完善语音聊资料
     *
     * @param needSex      是否需要调用性别参数
     * @param isMale     性别
     * @param birthday      生日
     *
     * @return 语音聊资料完善被观察者
     */
    public Observable<NetworkResponse> completeChatInfo(final boolean needSex, final boolean isMale, final String birthday) {
        // The three arguments are captured by the Callable and read only when a subscriber
        // triggers call().
        return Observable.fromCallable(new Callable<CompleteVoiceChatInfoRequest>() {
            @Override
            public CompleteVoiceChatInfoRequest call() throws Exception {
                CompleteVoiceChatInfoRequest request = new CompleteVoiceChatInfoRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.CHAT_EDIT_INFO);
                // With needSex false, sex is not assigned here at all and isMale is ignored. With
                // needSex true, isMale true gives "1" and false gives "2".
                if (needSex) {
                    request.sex = isMale?"1":"2";
                }
                // birthday is assigned on every path, so a null argument travels into the request
                // as null.
                request.birthday = birthday;
                return request;
            }
        }).flatMap(CompleteInfoFunc.create(NetworkClient.getInstance())).compose(new NetworkResponseTransformer()).compose(new SchedulerTransformer<>()).doOnEach(new LoggingObserver(ApiPaths.CHAT_EDIT_INFO));

    }

    /**
     * 邀请聊天
     *
     *
     * @return  聊天被观察者
     */
    public Observable<InviteChatInfo> inviteChat(final String uid) {
        // The reply is decoded as InviteChatInfo and its data is emitted as the single result.
        return Observable.fromCallable(new Callable<VoiceCallRequest>() {
            @Override
            public VoiceCallRequest call() throws Exception {
                VoiceCallRequest request = new VoiceCallRequest();
                request.url = ApiPaths.buildUrl("/chat/inviteChat");
                // uid is copied into toUid as given, with no null or empty check.
                request.toUid = uid;
                return request;
            }
        }).flatMap(InviteCallFunc.create(NetworkClient.getInstance())).compose(new ObjectResponseTransformer<>(InviteChatInfo.class)).map(new Function<NetworkResponse<InviteChatInfo>, InviteChatInfo>() {
            @Override
            public InviteChatInfo apply(NetworkResponse<InviteChatInfo> response) throws Exception {
                return response.data;
            }
        }).compose(new SchedulerTransformer<>()).doOnEach(new LoggingObserver("/chat/inviteChat"));
    }

    /**
     * 解锁
     *
     *
     * @return  当前被观察者
     */
    public Observable<LockedUserInfo> unlockUser(final String chatId) {
        // The reply is decoded as LockedUserInfo, and only its data reaches the subscriber.
        return Observable.fromCallable(new Callable<VoiceCallDealRequest>() {
            @Override
            public VoiceCallDealRequest call() throws Exception {
                VoiceCallDealRequest request = new VoiceCallDealRequest();
                request.url = ApiPaths.buildUrl("/chat/unlock");
                // chatId is passed through as given.
                request.chatId = chatId;
                return request;
            }
        }).flatMap(UnlockFunc.create(NetworkClient.getInstance())).compose(new ObjectResponseTransformer<>(LockedUserInfo.class)).map(new Function<NetworkResponse<LockedUserInfo>, LockedUserInfo>() {
            @Override
            public LockedUserInfo apply(NetworkResponse<LockedUserInfo> response) throws Exception {
                return response.data;
            }
        }).compose(new SchedulerTransformer<>()).doOnEach(new LoggingObserver("/chat/unlock"));
    }

    /**
     * 处理语音呼叫
     *
     *
     * @return  语音呼叫的被观察者
     */
    public Observable<NetworkResponse> dealChat(final String chatId, final int type) {
        // dealChat and hangUpChat share VoiceCallDealRequest, but only this method fills in type.
        return Observable.fromCallable(new Callable<VoiceCallDealRequest>() {
            @Override
            public VoiceCallDealRequest call() throws Exception {
                VoiceCallDealRequest request = new VoiceCallDealRequest();
                request.url = ApiPaths.buildUrl("/chat/dealChat");
                request.chatId = chatId;
                // Concatenating with an empty string gives the int's decimal text, e.g. 2 becomes
                // "2" and -1 becomes "-1"; there is no range check on type.
                request.type = type + "";
                return request;
            }
        }).flatMap(DealChatFunc.create(NetworkClient.getInstance())).compose(new NetworkResponseTransformer()).compose(new SchedulerTransformer<>()).doOnEach(new LoggingObserver("/chat/dealChat"));
    }

    /**
     * 挂断通话
     *
     *
     * @return  当前被观察者
     */
    public Observable<NetworkResponse> hangUpChat(final String chatId) {
        // Emits the bare NetworkResponse with no decoding of data.
        return Observable.fromCallable(new Callable<VoiceCallDealRequest>() {
            @Override
            public VoiceCallDealRequest call() throws Exception {
                // Only url and chatId are assigned here, and type is left as the request object's
                // default.
                VoiceCallDealRequest request = new VoiceCallDealRequest();
                request.url = ApiPaths.buildUrl("/chat/hangUp");
                request.chatId = chatId;
                return request;
            }
        }).flatMap(HangUpFunc.create(NetworkClient.getInstance())).compose(new NetworkResponseTransformer()).compose(new SchedulerTransformer<>()).doOnEach(new LoggingObserver("/chat/hangUp"));
    }

    /**
     * 查询聊天信息
     *
     *
     * @return  查询信息的被观察者
     */
    public Observable<ChatInfo> queryChatInfo(final String chatId) {
        // NotificationClickReceiver subscribes to this chain with the chat id from its intent
        // extra.
        return Observable.fromCallable(new Callable<VoiceCallDealRequest>() {
            @Override
            public VoiceCallDealRequest call() throws Exception {
                VoiceCallDealRequest request = new VoiceCallDealRequest();
                request.url = ApiPaths.buildUrl("/chat/queryInfo");
                // A null chatId from a receiver intent without the extra is copied here unchanged.
                request.chatId = chatId;
                return request;
            }
        }).flatMap(QueryInfoFunc.create(NetworkClient.getInstance())).compose(new ObjectResponseTransformer<>(ChatInfo.class)).map(new Function<NetworkResponse<ChatInfo>, ChatInfo>() {
            // NotificationClickReceiver casts this result to ChatInfo, so keep the
            // ObjectResponseTransformer class and this type in step.
            @Override
            public ChatInfo apply(NetworkResponse<ChatInfo> response) throws Exception {
                return response.data;
            }
        }).compose(new SchedulerTransformer<>()).doOnEach(new LoggingObserver("/chat/queryInfo"));
    }
}
