/*
 * Singleton facade over the social and IM endpoints, where each method returns a cold Observable.
 * A request object is built inside Observable.fromCallable, so nothing is sent until subscription
 * and each subscription builds a fresh request. A package-private mapper in flatMap hands that
 * request to the shared NetworkClient, and a response transformer parses the reply into the target
 * model. map then unwraps response.data, SchedulerTransformer is composed, and a LoggingObserver
 * tagged with the same path sees every signal. Methods typed NetworkResponse skip the parse and
 * unwrap steps, and getIMMessageUserInfo uses observeOn(Schedulers.io()) in place of
 * SchedulerTransformer.
 */
package com.lormedex.feizao.social.api;

import cn.lormedex.feizao.api.ApiPaths;

import com.lormedex.feizao.common.api.LoggingObserver;
import com.lormedex.feizao.social.model.ChatResult;
import com.lormedex.feizao.social.model.IMMessageList;
import com.lormedex.feizao.social.model.NearbyUser;
import com.lormedex.feizao.social.model.RecommendUser;
import com.lormedex.feizao.social.model.SocialConfig;
import com.lormedex.feizao.social.model.SocialEditResult;
import com.lormedex.feizao.social.model.Tag;
import com.lormedex.feizao.social.model.http.request.DeleteAllTagsRequest;
import com.lormedex.feizao.social.model.http.request.GetNearByUsersRequest;
import com.lormedex.feizao.social.model.http.request.GetUserTagsRequest;
import com.lormedex.feizao.social.model.http.request.IMMessageUserInfoRequest;
import com.lormedex.feizao.social.model.http.request.SendPrivateMessage;
import com.lormedex.feizao.social.model.http.request.SocialAuthorRequest;
import com.lormedex.feizao.social.model.http.request.SocialEditInfoRequest;
import com.lormedex.feizao.social.model.http.request.SocialOperatorRequest;
import com.lormedex.feizao.social.model.http.request.SocialSaveUserInfoRequest;

import com.lormedex.feizao.library.util.StringUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;
import tv.zenlemex.core.network.response.ObjectResponseTransformer;
import tv.zenlemex.core.network.response.ListResponseTransformer;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.network.response.NetworkResponseTransformer;
import tv.zenlemex.core.rx.SchedulerTransformer;

/**
 * 社交API
 * **/
public class SocialApi {
    
    /**
     * Created eagerly when the class loads, with a private constructor, so getInstance always
     * returns this one object; the class holds no other state, so callers share nothing mutable
     * through it.
     */
    private static final SocialApi INSTANCE = new SocialApi();
    
    private SocialApi() {
    }
    
    public static SocialApi getInstance() {
        return INSTANCE;
    }
    
    public Observable<SocialConfig> getConfig() {
        // buildUrl runs inside the callable, so the URL is resolved at subscription time rather
        // than when getConfig is called.
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            NetworkRequest request = new NetworkRequest();
            request.url = ApiPaths.buildUrl("/social/getConfig");
            return request;
        }).flatMap(ConfigMapper.create(NetworkClient.getInstance()))
           .compose(new ObjectResponseTransformer<>(SocialConfig.class))
           .map(response -> response.data)
           .compose(new SchedulerTransformer())
           .doOnEach(new LoggingObserver("/social/getConfig"));
    }
    
    /**
     * pager, pagerSize and the coordinates are copied into the request as given, with no range or
     * sign checks, so a bad page number or coordinate goes to the server unchanged.
     */
    public Observable<List<NearbyUser>> getNearbyUsers(int pager, int pagerSize, double latitude, double longitude) {
        return Observable.fromCallable((Callable<GetNearByUsersRequest>) () -> {
            GetNearByUsersRequest request = new GetNearByUsersRequest();
            // The request type and fields match getNearbyUsersByVerify; the two methods differ
            // only in this path and in the mapper class.
            request.url = ApiPaths.buildUrl("/social/getUsersByLocation");
            request.pager = pager;
            request.pagerSize = pagerSize;
            request.latitude = latitude;
            request.longitude = longitude;
            return request;
        }).flatMap(NearbyUsersMapper.create(NetworkClient.getInstance()))
           .compose(new ListResponseTransformer<>(NearbyUser.class))
           .map(response -> response.data)
           .compose(new SchedulerTransformer())
           .doOnEach(new LoggingObserver("/social/getUsersByLocation"));
    }
    
    /**
     * The chain mirrors getNearbyUsers step for step, and both mappers call execute on
     * GetNearByUsersRequest, so only the /verify endpoint differs; results are parsed into the
     * same NearbyUser list.
     */
    public Observable<List<NearbyUser>> getNearbyUsersByVerify(int pager, int pagerSize, double latitude, double longitude) {
        return Observable.fromCallable((Callable<GetNearByUsersRequest>) () -> {
            GetNearByUsersRequest request = new GetNearByUsersRequest();
            request.url = ApiPaths.buildUrl("/verify/GetUsersByLocation");
            request.pager = pager;
            request.pagerSize = pagerSize;
            request.latitude = latitude;
            request.longitude = longitude;
            return request;
        }).flatMap(NearbyUsersVerifyMapper.create(NetworkClient.getInstance()))
           .compose(new ListResponseTransformer<>(NearbyUser.class))
           .map(response -> response.data)
           .compose(new SchedulerTransformer())
           .doOnEach(new LoggingObserver("/verify/GetUsersByLocation"));
    }
    
    /**
     * toUid is not checked; a null or empty id is placed in the request as is.
     */
    public Observable<ChatResult> canChat(String toUid) {
        return Observable.fromCallable((Callable<SocialOperatorRequest>) () -> {
            SocialOperatorRequest request = new SocialOperatorRequest();
            request.url = ApiPaths.buildUrl("/social/canChat");
            request.toUid = toUid;
            return request;
        }).flatMap(CanChatMapper.create(NetworkClient.getInstance()))
           .compose(new ObjectResponseTransformer<>(ChatResult.class))
           .map(response -> response.data)
           .compose(new SchedulerTransformer())
           .doOnEach(new LoggingObserver("/social/canChat"));
    }
    
    /**
     * Parsed with ListResponseTransformer, so data is a List<Tag> rather than a single object.
     */
    public Observable<List<Tag>> getUserTags(boolean isInterest, int pager, int pagerSize) {
        return Observable.fromCallable((Callable<GetUserTagsRequest>) () -> {
            GetUserTagsRequest request = new GetUserTagsRequest();
            request.url = ApiPaths.buildUrl("/social/taginfo");
            // The boolean is sent as an int: for example getUserTags(true, 1, 20) sends type=1,
            // pager=1 and pagerSize=20, while false sends type=0.
            request.type = isInterest ? 1 : 0;
            request.pager = pager;
            request.pagerSize = pagerSize;
            return request;
        }).flatMap(UserTagsMapper.create(NetworkClient.getInstance()))
           .compose(new ListResponseTransformer<>(Tag.class))
           .map(response -> response.data)
           .compose(new SchedulerTransformer())
           .doOnEach(new LoggingObserver("/social/taginfo"));
    }
    
    /**
     * All four strings pass through unchanged, nulls included; the server's reply is parsed as a
     * SocialEditResult.
     */
    public Observable<SocialEditResult> editUserTags(String bio, String interestTags, String personalityTags, String idealType) {
        return Observable.fromCallable((Callable<SocialSaveUserInfoRequest>) () -> {
            SocialSaveUserInfoRequest request = new SocialSaveUserInfoRequest();
            request.url = ApiPaths.buildUrl("/social/edittag");
            request.bio = bio;
            request.interestTags = interestTags;
            request.personalityTags = personalityTags;
            request.idealType = idealType;
            return request;
        }).flatMap(EditUserTagsMapper.create(NetworkClient.getInstance()))
           .compose(new ObjectResponseTransformer<>(SocialEditResult.class))
           .map(response -> response.data)
           .compose(new SchedulerTransformer())
           .doOnEach(new LoggingObserver("/social/edittag"));
    }
    
    public Observable<SocialEditResult> deleteAllTags(boolean isInterest) {
        return Observable.fromCallable((Callable<DeleteAllTagsRequest>) () -> {
            DeleteAllTagsRequest request = new DeleteAllTagsRequest();
            request.url = ApiPaths.buildUrl("/social/deleteFullTag");
            // Here the tag kind is a string: true sends "interest" and false sends "character",
            // unlike the 1/0 int that getUserTags sends for the same choice.
            request.tagType = isInterest ? "interest" : "character";
            return request;
        }).flatMap(DeleteAllTagsMapper.create(NetworkClient.getInstance()))
           .compose(new ObjectResponseTransformer<>(SocialEditResult.class))
           .map(response -> response.data)
           .compose(new SchedulerTransformer())
           .doOnEach(new LoggingObserver("/social/deleteFullTag"));
    }
    
    /**
     * Returns the whole NetworkResponse through NetworkResponseTransformer, with no data unwrap,
     * so callers read status from the response itself.
     */
    public Observable<NetworkResponse> sendPrivateMessage(String type, String toUid, String content, String picPath) {
        return Observable.fromCallable((Callable<SendPrivateMessage>) () -> {
            SendPrivateMessage request = new SendPrivateMessage();
            // The same ApiPaths constant serves as both the URL path and the LoggingObserver tag,
            // which keeps the two in step.
            request.url = ApiPaths.buildUrl(ApiPaths.IM_SEND_PRIVATE_MSG);
            request.type = type;
            request.toUid = toUid;
            request.message = content;
            // A null picPath leaves pic null and sends text only; otherwise the path is wrapped in
            // a File, and File construction never checks that the file exists.
            request.pic = picPath == null ? null : new File(picPath);
            return request;
        }).flatMap(SendPrivateMessageMapper.create(NetworkClient.getInstance()))
           .compose(new NetworkResponseTransformer())
           .compose(new SchedulerTransformer())
           .doOnEach(new LoggingObserver(ApiPaths.IM_SEND_PRIVATE_MSG));
    }

    /**
     * headPic is passed as a File object, and the mapper uses upload; like sendPrivateMessage, the
     * result is the bare NetworkResponse.
     */
    public Observable<NetworkResponse> editUserInfo(String sex, String birthday, File headPic) {
        return Observable.fromCallable((Callable<SocialEditInfoRequest>) () -> {
            SocialEditInfoRequest request = new SocialEditInfoRequest();
            request.url = ApiPaths.buildUrl("/social/editinfo");
            request.sex = sex;
            request.birthday = birthday;
            request.headPic = headPic;
            return request;
        }).flatMap(EditUserInfoMapper.create(NetworkClient.getInstance()))
           .compose(new NetworkResponseTransformer())
           .compose(new SchedulerTransformer())
           .doOnEach(new LoggingObserver("/social/editinfo"));
    }

    //设置认证状态，isAuthorize 为 true 时 auth=1，否则 auth=0
    public Observable<NetworkResponse> setAuth(boolean isAuthorize) {
        // Goes through execute rather than upload, and yields the bare NetworkResponse with no
        // model parsing.
        return Observable.fromCallable((Callable<SocialAuthorRequest>) () -> {
            SocialAuthorRequest request = new SocialAuthorRequest();
            request.url = ApiPaths.buildUrl("/social/auth");
            request.auth = isAuthorize ? 1 : 0;
            return request;
        }).flatMap(SetAuthMapper.create(NetworkClient.getInstance()))
           .compose(new NetworkResponseTransformer())
           .compose(new SchedulerTransformer())
           .doOnEach(new LoggingObserver("/social/auth"));
    }

    /**
     * The request carries only a URL, yet AuthInfoMapper sends it with upload; the reply is parsed
     * as a list of RecommendUser.
     */
    public Observable<List<RecommendUser>> getAuthInfo() {
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
                NetworkRequest request = new NetworkRequest();
                request.url = ApiPaths.buildUrl("/social/authinfo");
                return request;
            }).flatMap(AuthInfoMapper.create(NetworkClient.getInstance()))
               .compose(new ListResponseTransformer<>(RecommendUser.class))
               .map(response -> response.data)
               .compose(new SchedulerTransformer())
               .doOnEach(new LoggingObserver("/social/authinfo"));
    }

    /**
     * The request takes no parameters, and the reply is parsed into a single IMMessageList object,
     * not a list.
     */
    public Observable<IMMessageList> getIMMessageList() {
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
                NetworkRequest request = new NetworkRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.IM_GET_MESSAGE_LIST);
                return request;
            }).flatMap(IMMessageListMapper.create(NetworkClient.getInstance()))
               .compose(new ObjectResponseTransformer<>(IMMessageList.class))
               .map(response -> response.data)
               .compose(new SchedulerTransformer())
               .doOnEach(new LoggingObserver(ApiPaths.IM_GET_MESSAGE_LIST));
    }

    /**
     * This chain differs from the others. Schedulers.io() is applied right after the request is
     * built, and SchedulerTransformer is not applied. The data is typed only as Object.
     */
    public Observable<Object> getIMMessageUserInfo(List<String> uids) {
        // observeOn sits after fromCallable, so the request is still built on the subscribing
        // thread, and operators from flatMap onward start on an io thread; no later operator moves
        // emissions to another scheduler.
        return Observable.fromCallable((Callable<IMMessageUserInfoRequest>) () -> {
                IMMessageUserInfoRequest request = new IMMessageUserInfoRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.IM_GET_MESSAGE_USER_INFO);
                // StringUtils.join collapses the uid list into one string; the separator and the
                // handling of null or empty lists come from that utility.
                request.uids = StringUtils.join(uids);
                return request;
            }).observeOn(Schedulers.io())
               .flatMap(IMUserInfoMapper.create(NetworkClient.getInstance()))
               .compose(new ObjectResponseTransformer<>(Object.class))
               .map(response -> response.data)
               .doOnEach(new LoggingObserver(ApiPaths.IM_GET_MESSAGE_USER_INFO));
    }

}
