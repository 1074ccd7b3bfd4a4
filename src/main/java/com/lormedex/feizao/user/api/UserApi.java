/*
 * Wraps the app's user, social, gallery, login and recharge HTTP endpoints as RxJava Observables
 * on one shared, stateless singleton. Every method follows the same chain: Observable.fromCallable
 * builds a request object (URL from buildUrl plus body fields or query text), flatMap hands it to
 * NetworkClient.execute, and a response transformer turns the reply into a raw NetworkResponse, a
 * typed object or a typed list. Typed chains then map to response.data, and RxJava 2 turns a null
 * from that map into onError rather than emitting it. Most chains then compose
 * SchedulerTransformer, and every chain ends with a LoggingObserver tagged with the endpoint path.
 * Because the request is built inside the callable, URL text, RSA encryption and cache reads
 * happen again on each subscription, not when the method is called.
 */
package com.lormedex.feizao.user.api;

import static cn.lormedex.feizao.api.ApiPaths.*;

import android.util.Base64;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.common.AesUtils;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.api.LoggingObserver;
import com.lormedex.feizao.common.oauth.OAuthResult;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.database.DbHelper;
import com.lormedex.feizao.database.model.PersonInfo;
import com.lormedex.feizao.live.model.http.request.GetRoomUserInfoRequest;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.model.RankDataBean;
import com.lormedex.feizao.model.RankUserBean;
import com.lormedex.feizao.social.model.SocialEditResult;
import com.lormedex.feizao.social.model.http.Person;
import com.lormedex.feizao.social.model.http.request.ModifyUserInfoRequest;
import com.lormedex.feizao.user.request.model.AlipayCertifyRequest;
import com.lormedex.feizao.user.request.model.ColumnRequest;
import com.lormedex.feizao.user.request.model.DirectPkRequest;
import com.lormedex.feizao.user.request.model.FeedbackRequest;
import com.lormedex.feizao.user.request.model.ImageUploadRequest;
import com.lormedex.feizao.user.request.model.LocationRequest;
import com.lormedex.feizao.user.request.model.LoginRequest;
import com.lormedex.feizao.user.request.model.MobileRequest;
import com.lormedex.feizao.user.request.model.NewPasswordRequest;
import com.lormedex.feizao.user.request.model.PasswordVcodeRequest;
import com.lormedex.feizao.user.request.model.PidsRequest;
import com.lormedex.feizao.user.request.model.RankRequest;
import com.lormedex.feizao.user.request.model.RegisterRequest;
import com.lormedex.feizao.user.request.model.ReportRequest;
import com.lormedex.feizao.user.request.model.ShowRequest;
import com.lormedex.feizao.user.request.model.SignRequest;
import com.lormedex.feizao.user.request.model.ThirdPartyAuthRequest;
import com.lormedex.feizao.user.request.model.TokenRequest;
import com.lormedex.feizao.user.request.model.TypeRequest;
import com.lormedex.feizao.user.request.model.UidRequest;
import com.lormedex.feizao.user.request.model.UserIdRequest;
import com.lormedex.feizao.user.request.model.VcodeRequest;
import com.lormedex.feizao.user.model.AlipayCertifyResult;
import com.lormedex.feizao.user.model.AlipayData;
import com.lormedex.feizao.user.model.Mobile;
import com.lormedex.feizao.user.model.ModeratorBean;
import com.lormedex.feizao.user.model.QQPrepaidData;
import com.lormedex.feizao.user.model.UserBean;
import com.lormedex.feizao.user.model.UserInfoLite;
import com.lormedex.feizao.user.model.WechatPrepaidData;
import com.lormedex.feizao.user.model.YunzhiPayBean;
import com.gj.rong.RongCloudDelegate;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;
import tv.zenlemex.core.network.response.ObjectResponseTransformer;
import tv.zenlemex.core.network.response.ListResponseTransformer;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.network.response.NetworkResponseTransformer;
import tv.zenlemex.core.rx.SchedulerTransformer;
import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.GsonHelper;

/**
 * No instance fields besides INSTANCE exist, so callers may share the one object freely; each
 * method returns a new cold Observable that does nothing until subscribed.
 */
public final class UserApi {
    /**
     * Created eagerly during class initialisation, so getInstance never sees null and needs no
     * locking.
     */
    private static final UserApi INSTANCE = new UserApi();

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private UserApi() {
    }

    public static UserApi getInstance() {
        return INSTANCE;
    }

    // 上报位置信息
    public Observable<NetworkResponse> reportLocation(final double lng, final double lat) {
        // Sends lat and lng as body fields of a LocationRequest and returns only the checked
        // NetworkResponse with no typed payload; the request is rebuilt each time the Observable
        // is subscribed.
        return Observable.fromCallable((Callable<LocationRequest>) () -> {
            LocationRequest request = new LocationRequest();
            request.url = buildUrl(USER_POSITION);
            request.lat = lat;
            request.lng = lng;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_POSITION));
    }

    // 获取自己的用户信息（Profile）
    public Observable<UserInfoConfig> fetchUserInfoConfig() {
        // Loads the signed-in user's own profile; the two doOnNext steps below run after
        // SchedulerTransformer and before the LoggingObserver sees onNext, so the subscriber only
        // gets the value once both side effects are done.
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl(USER_GET_MY_INFO);
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<UserInfoConfig>(UserInfoConfig.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnNext((UserInfoConfig info) -> {
                    // Copies the fetched values into the global UserInfoConfig singleton before
                    // the chat identity is set, so the shared config is already current when the
                    // next step runs; if this throws, the chain ends in onError.
                    UserInfoConfig.getInstance().updateFromInfo(info);
                })
                .doOnNext((UserInfoConfig info) -> {
                    // Registers id, nickname and headPic with the RongCloudDelegate as the current
                    // user, so chat shows the same identity as the freshly loaded profile.
                    RongCloudDelegate.getInstance().setCurrentUser(info.id, info.nickname, info.headPic);
                })
                .doOnEach(new LoggingObserver(USER_GET_MY_INFO));
    }

    // 获取一个用户信息
    public Observable<Person> fetchPersonInfo(String userId) {
        // The uid travels as a query parameter appended to the path, e.g. userId "88" gives
        // buildUrl(USER_GET_INFO) + "?uid=88".
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl(USER_GET_INFO) + "?uid=" + userId;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<Person>(Person.class))
                .map(response -> response.data)
                .doOnNext((Person info) -> {
                    // Copies eight fields of the returned Person into a PersonInfo and stores it
                    // locally before the subscriber receives the Person; this step sits upstream
                    // of SchedulerTransformer. The same mapping is repeated in fetchRoomUserInfo,
                    // so both must change together.
                    PersonInfo friend = new PersonInfo();
                    friend.setAttention(info.isAttention);
                    friend.setHeadPic(info.headPic);
                    friend.setLevel(info.level);
                    friend.setModeratorLevel(info.moderatorLevel);
                    friend.setNickname(info.nickname);
                    friend.setSex(info.sex);
                    friend.setUid(info.uid);
                    friend.setVerified(info.verified);
                    // Uses the application context from AppUtils rather than any caller context;
                    // an exception here turns the whole call into onError even though the network
                    // request succeeded.
                    DbHelper.savePersonInfo(AppUtils.getContext(), friend);
                })
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_GET_INFO));
    }

    // 关注用户
    public Observable<NetworkResponse> addAttention(final String attentionUid) {
        // The target user is passed as the attentionUid query parameter, e.g. "5" gives
        // "?attentionUid=5"; the result is only the checked NetworkResponse.
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl(USER_ATTENTION) + "?attentionUid=" + attentionUid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_ATTENTION));
    }

    // 取消关注用户
    public Observable<NetworkResponse> removeAttention(final String removeUid) {
        // Same shape as addAttention, but the query parameter is named removeAttentionUid and the
        // path is USER_REMOVE_ATTENTION.
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl(USER_REMOVE_ATTENTION) + "?removeAttentionUid=" + removeUid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_REMOVE_ATTENTION));
    }

    /* 获取关注他的人列表 */
    public Observable<List<UserBean>> fetchFansPage(int page, String uid) {
        // Builds the query from page then uid on the USER_GET_ATTENTIONS path, e.g. page 2 and uid
        // "88" give "?page=2&uid=88", and emits the data list of UserBean.
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl(USER_GET_ATTENTIONS) + "?page=" + page + "&uid=" + uid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ListResponseTransformer<UserBean>(UserBean.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_GET_ATTENTIONS));
    }

    /* 获取我关注的人列表 */
    public Observable<List<UserBean>> fetchFollowPage(int page, String uid) {
        // Identical to fetchFansPage except the path is USER_GET_FANS; page and uid are appended
        // in the same order.
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl(USER_GET_FANS) + "?page=" + page + "&uid=" + uid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ListResponseTransformer<UserBean>(UserBean.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_GET_FANS));
    }

    // 搜索用户和房间
    public Observable<List<ModeratorBean>> searchModerators(int page, String keyword) {
        // Appends keyword before page to ROOM_SEARCH, e.g. keyword "abc" and page 1 give
        // "?keyword=abc&page=1"; the keyword goes into the URL exactly as given.
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl(ROOM_SEARCH) + "?keyword=" + keyword + "&page=" + page;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ListResponseTransformer<ModeratorBean>(ModeratorBean.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ROOM_SEARCH));
    }

    // 排行榜
    public Observable<RankDataBean> getRankData() {
        // Uses a LocationRequest but sets only its url, so no coordinates are assigned here, and
        // emits the RankDataBean from response.data.
        return Observable.fromCallable((Callable<LocationRequest>) () -> {
            LocationRequest request = new LocationRequest();
            request.url = buildUrl(USER_RANK_LIST);
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<RankDataBean>(RankDataBean.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_RANK_LIST));
    }

    // 获得等级排行
    public Observable<List<RankUserBean>> fetchRankUsers(final int rankType) {
        // Unlike the query-string methods, the rank type travels as a body field of RankRequest;
        // the list of RankUserBean is the response data.
        return Observable.fromCallable((Callable<RankRequest>) () -> {
            RankRequest request = new RankRequest();
            request.type = rankType;
            request.url = buildUrl(USER_GET_LEVEL_RANK);
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ListResponseTransformer<RankUserBean>(RankUserBean.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_GET_LEVEL_RANK));
    }

    // 修改用户信息
    public Observable<SocialEditResult> modifyUserInfo(final String nickname, final int sex, final String desc, final String birthday, final File headFile) {
        // All five values are copied into ModifyUserInfoRequest unchanged; headFile is passed as
        // the headPic field, and the emitted SocialEditResult is the response data.
        return Observable.fromCallable((Callable<ModifyUserInfoRequest>) () -> {
            ModifyUserInfoRequest request = new ModifyUserInfoRequest();
            request.url = buildUrl(USER_UPDATE_INFO);
            request.nickname = nickname;
            request.sex = sex;
            request.birthday = birthday;
            request.desc = desc;
            request.headPic = headFile;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<SocialEditResult>(SocialEditResult.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_UPDATE_INFO));
    }

    // 获取相册列表
    public Observable<List<AlbumBean>> fetchAlbums(String uid) {
        // The uid is sent as a body field of UidRequest, not as a query string as in
        // fetchPersonInfo; the emitted value is the album list.
        return Observable.fromCallable((Callable<UidRequest>) () -> {
            UidRequest request = new UidRequest();
            request.url = buildUrl(GALLERY_GET_BY_UID);
            request.uid = uid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ListResponseTransformer<AlbumBean>(AlbumBean.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(GALLERY_GET_BY_UID));
    }

    /**
     * The same path literal is used both for buildUrl and for the LoggingObserver tag, so a change
     * to one must be made to the other.
     */
    public Observable<NetworkResponse> fetchRechargeRecords(String targetUid, boolean filterRoom) {
        return Observable.fromCallable((Callable<ShowRequest>) () -> {
            ShowRequest request = new ShowRequest();
            request.url = buildUrl("/recharge/showRecord");
            request.uid = targetUid;
            // Maps the flag to an integer field: true gives show 1, false gives show 0.
            request.show = filterRoom ? 1 : 0;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver("/recharge/showRecord"));
    }

    // 上传相册照片
    public Observable<AlbumBean> uploadAlbumPhoto(File file) {
        // Attaches the file as the pic field of ImageUploadRequest and emits the AlbumBean the
        // server returns for the new photo.
        return Observable.fromCallable((Callable<ImageUploadRequest>) () -> {
            ImageUploadRequest request = new ImageUploadRequest();
            request.url = buildUrl(GALLERY_UPLOAD);
            request.pic = file;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<AlbumBean>(AlbumBean.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(GALLERY_UPLOAD));
    }

    // 提交相册自定义排序
    public Observable<NetworkResponse> submitIdList(List<Integer> idList) {
        // Sends the photo ids in the order given, so the list order is the order submitted for
        // GALLERY_RESORT_PIC.
        return Observable.fromCallable((Callable<PidsRequest>) () -> {
            PidsRequest request = new PidsRequest();
            request.url = buildUrl(GALLERY_RESORT_PIC);
            // Gson turns the list into a JSON array string, e.g. [3, 1, 2] becomes "[3,1,2]", and
            // that text becomes the single pids field.
            request.pids = GsonHelper.getInstance().toJson(idList);
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(GALLERY_RESORT_PIC));
    }

    // 删除相册照片
    public Observable<SocialEditResult> submitIdListVerified(List<Integer> idList) {
        // Encodes the ids exactly as submitIdList does but posts to GALLERY_DELETE_PIC and emits a
        // SocialEditResult instead of a raw response.
        return Observable.fromCallable((Callable<PidsRequest>) () -> {
            PidsRequest request = new PidsRequest();
            request.url = buildUrl(GALLERY_DELETE_PIC);
            request.pids = GsonHelper.getInstance().toJson(idList);
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<SocialEditResult>(SocialEditResult.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(GALLERY_DELETE_PIC));
    }

    // 意见反馈
    public Observable<NetworkResponse> bindAccount(final String contact,
                                          final String content,
                                          final String model,
                                          final String version) {
        // Parameter names do not match field names: contact goes to contactWay, model to device
        // and version to system, while content keeps its name; the endpoint is APP_FEEDBACK.
        return Observable.fromCallable((Callable<FeedbackRequest>) () -> {
            FeedbackRequest request = new FeedbackRequest();
            request.url = buildUrl(APP_FEEDBACK);
            request.content = content;
            request.contactWay = contact;
            request.device = model;
            request.system = version;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(APP_FEEDBACK));
    }

    /**
     * 举报
     *
     * @param type     举报的内容类型
     * @param reportId 举报的内容ID
     * @param reason   举报类型
     * @param evidence 图片举证
     */
    public Observable<NetworkResponse> uploadCertificate(final String type,
                                                final String reportId,
                                                final int reason,
                                                final File evidence) {
        // All four arguments go straight into ReportRequest, with the evidence file sent as pic
        // and reason kept as an int, and the reply is only checked, not parsed.
        return Observable.fromCallable((Callable<ReportRequest>) () -> {
            ReportRequest request = new ReportRequest();
            request.url = buildUrl(APP_USER_REPORT);
            request.type = type;
            request.reportId = reportId;
            request.reason = reason;
            request.pic = evidence;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(APP_USER_REPORT));
    }

    /**
     * Takes mid, uid and rid as body fields of GetRoomUserInfoRequest and emits a Person, caching
     * it locally just like fetchPersonInfo.
     */
    public Observable<Person> fetchRoomUserInfo(String mid, String uid, String rid) {
        return Observable.fromCallable((Callable<GetRoomUserInfoRequest>) () -> {
            GetRoomUserInfoRequest request = new GetRoomUserInfoRequest();
            request.url = buildUrl(ROOM_GET_USER_INFO);
            request.mid = mid;
            request.uid = uid;
            request.rid = rid;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<Person>(Person.class))
                .map(response -> response.data)
                .doOnNext((Person userInfoUser) -> {
                    // Mirrors the PersonInfo mapping in fetchPersonInfo field for field; again the
                    // save happens before SchedulerTransformer and before the subscriber receives
                    // the Person.
                    PersonInfo friend = new PersonInfo();
                    friend.setAttention(userInfoUser.isAttention);
                    friend.setHeadPic(userInfoUser.headPic);
                    friend.setLevel(userInfoUser.level);
                    friend.setModeratorLevel(userInfoUser.moderatorLevel);
                    friend.setNickname(userInfoUser.nickname);
                    friend.setSex(userInfoUser.sex);
                    friend.setUid(userInfoUser.uid);
                    friend.setVerified(userInfoUser.verified);
                    DbHelper.savePersonInfo(AppUtils.getContext(), friend);
                })
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ROOM_GET_USER_INFO));
    }

    /**
     * Takes no arguments and only sets the USER_LOWKEY_ENTER_SWITCH URL; the caller gets the
     * unparsed NetworkResponse.
     */
    public Observable<NetworkResponse> fetchWalletInfo() {
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl(USER_LOWKEY_ENTER_SWITCH);
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_LOWKEY_ENTER_SWITCH));
    }

    /**
     * The phone number is RSA-encrypted into the mobile field and posted to
     * USER_GET_MOBILE_BIND_VCODE; no password is sent by this call.
     */
    public Observable<NetworkResponse> changePassword(final String phoneNumber) {
        return Observable.fromCallable((Callable<MobileRequest>) () -> {
            MobileRequest request = new MobileRequest();
            request.url = buildUrl(USER_GET_MOBILE_BIND_VCODE);
            // The public key is read from the FeizaoApp cache when the Observable is subscribed,
            // so it has to be cached under "public_key" before that point; the cast assumes a
            // String is stored there.
            request.mobile = Utils.rsaEncrypt((String) FeizaoApp.getCachedValue("public_key"), phoneNumber);
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_GET_MOBILE_BIND_VCODE));
    }

    /**
     * Same request shape as changePassword with an encrypted mobile field, but posted to
     * USER_GET_MOBILE_REGISTER_VCODE2.
     */
    public Observable<NetworkResponse> verifyOldPassword(final String phoneNumber) {
        return Observable.fromCallable((Callable<MobileRequest>) () -> {
            MobileRequest request = new MobileRequest();
            request.url = buildUrl(USER_GET_MOBILE_REGISTER_VCODE2);
            request.mobile = Utils.rsaEncrypt((String) FeizaoApp.getCachedValue("public_key"), phoneNumber);
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_GET_MOBILE_REGISTER_VCODE2));
    }

    /**
     * Again encrypts the phone number into MobileRequest; the endpoint is a path literal repeated
     * in the logger tag.
     */
    public Observable<NetworkResponse> requestMobileModifyCode(final String phoneNumber) {
        return Observable.fromCallable((Callable<MobileRequest>) () -> {
            MobileRequest request = new MobileRequest();
            request.url = buildUrl("/user/getMobileModifyVCode2");
            request.mobile = Utils.rsaEncrypt((String) FeizaoApp.getCachedValue("public_key"), phoneNumber);
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver("/user/getMobileModifyVCode2"));
    }

    /**
     * The vcode is sent as given while only the password is RSA-encrypted; the emitted Mobile
     * comes from response.data.
     */
    public Observable<Mobile> bindMobile(final String vcode, final String pwd) {
        return Observable.fromCallable((Callable<PasswordVcodeRequest>) () -> {
            PasswordVcodeRequest request = new PasswordVcodeRequest();
            request.url = buildUrl(USER_MOBILE_BIND);
            request.vcode = vcode;
            request.password = Utils.rsaEncrypt((String) FeizaoApp.getCachedValue("public_key"), pwd);
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<Mobile>(Mobile.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_MOBILE_BIND));
    }

    /**
     * 申请认证
     */
    public Observable<AlipayCertifyResult> requestAlipayCertify(final String certifyId) {
        // This chain applies no SchedulerTransformer.
        return Observable.fromCallable((Callable<AlipayCertifyRequest>) () -> {
            // Sends only the certifyId to USER_ALIPAY_AUTH and emits the parsed
            // AlipayCertifyResult.
            AlipayCertifyRequest request = new AlipayCertifyRequest();
            request.url = buildUrl(USER_ALIPAY_AUTH);
            request.certifyId = certifyId;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<AlipayCertifyResult>(AlipayCertifyResult.class))
                .map(response -> response.data)
                .doOnEach(new LoggingObserver(USER_ALIPAY_AUTH));
    }

    public Observable<NetworkResponse> submitRealName(final String accessToken,
                                             final String openid,
                                             final String refreshToken,
                                             final String unionid,
                                             final String expiresIn) {
        // Sends the five token fields to USER_WX_BIND, with expiresIn passed as a String into
        // expiredIn. This chain applies no SchedulerTransformer.
        return Observable.fromCallable((Callable<ThirdPartyAuthRequest>) () -> {
            // Shares ThirdPartyAuthRequest with loginByWechat and loginByQq, but here the five
            // values come in as separate strings instead of from an OAuthResult.
            ThirdPartyAuthRequest request = new ThirdPartyAuthRequest();
            request.url = buildUrl(USER_WX_BIND);
            request.accessToken = accessToken;
            request.openId = openid;
            request.refreshToken = refreshToken;
            request.unionid = unionid;
            request.expiredIn = expiresIn;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .doOnEach(new LoggingObserver(USER_WX_BIND));
    }

    /**
     * 微信支付预下单
     */
    public Observable<WechatPrepaidData> requestWechatPrepaid(String orderNumber) {
        // The order number is sent as the onumber query parameter, e.g. "A1" gives "?onumber=A1",
        // and the result is parsed as WechatPrepaidData.
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl(RECHARGE_WXPAY) + "?onumber=" + orderNumber;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<WechatPrepaidData>(WechatPrepaidData.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(RECHARGE_WXPAY));
    }

    /**
     * 微信支付充值支付
     */
    public Observable<WechatPrepaidData> requestWechatPrepaidByMoney(String orderNumber) {
        // Although the argument is called orderNumber, it is sent as the money query parameter,
        // e.g. "30" gives "?money=30", to RECHARGE_WXPAY_SOCIAL.
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl(RECHARGE_WXPAY_SOCIAL) + "?money=" + orderNumber;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<WechatPrepaidData>(WechatPrepaidData.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(RECHARGE_WXPAY_SOCIAL));
    }

    /**
     * 云支付
     */
    public Observable<YunzhiPayBean> requestYunzhiPay(String orderNumber) {
        // Sends the argument as the money query parameter to RECHARGE_YUNZHI_APP and parses the
        // reply as YunzhiPayBean.
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl(RECHARGE_YUNZHI_APP) + "?money=" + orderNumber;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<YunzhiPayBean>(YunzhiPayBean.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(RECHARGE_WXPAY));
    }

    /**
     * 支付宝支付
     */
    public Observable<AlipayData> requestAlipayPayment(String payId) {
        // This chain applies no SchedulerTransformer.
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            // Uses path segments instead of a query string, e.g. payId "42" gives
            // buildUrl(RECHARGE_ALIPAY_APP) + "/payId/42/platform/android", with the platform
            // segment fixed to android.
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl(RECHARGE_ALIPAY_APP) + "/payId/" + payId + "/platform/android";
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<AlipayData>(AlipayData.class))
                .map(response -> response.data)
                .doOnEach(new LoggingObserver(RECHARGE_ALIPAY_APP));
    }

    /**
     * 支付宝充值支付
     */
    public Observable<AlipayData> requestAlipayRecharge(String orderNumber) {
        // This chain applies no SchedulerTransformer.
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            // Same path-segment layout as requestAlipayPayment but with a money segment, e.g. "30"
            // gives ".../money/30/platform/android".
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl(RECHARGE_ALIPAY_APP_SOCIAL) + "/money/" + orderNumber + "/platform/android";
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<AlipayData>(AlipayData.class))
                .map(response -> response.data)
                .doOnEach(new LoggingObserver(RECHARGE_ALIPAY_APP_SOCIAL));
    }

    /**
     * QQ钱包支付
     */
    public Observable<QQPrepaidData> requestQQPrepaid(String orderNumber) {
        // Follows the requestWechatPrepaid pattern with the onumber query parameter, parsing the
        // reply as QQPrepaidData.
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl(RECHARGE_QQ_WALLET_PAY) + "?onumber=" + orderNumber;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<QQPrepaidData>(QQPrepaidData.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(RECHARGE_QQ_WALLET_PAY));
    }

    /**
     * 获取支付宝授权参数接口
     */
    public Observable<AlipayData> fetchAlipayData() {
        // This chain applies no SchedulerTransformer.
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            // Takes no input; the emitted AlipayData is the parsed response data from
            // USER_ALIPAY_AUTH_CONF.
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl(USER_ALIPAY_AUTH_CONF);
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<AlipayData>(AlipayData.class))
                .map(response -> response.data)
                .doOnEach(new LoggingObserver(USER_ALIPAY_AUTH_CONF));
    }

    /**
     * Posts all five OAuth fields to USER_WX_LOGIN. Unlike updateProfileBasic it includes the
     * refresh token and unionid, and it applies no SchedulerTransformer.
     */
    public Observable<NetworkResponse> loginByWechat(OAuthResult authResult) {
        // The OAuthResult getters run inside the callable, so authResult is read at subscription
        // time; if it changes in between, the later values are the ones sent.
        return Observable.fromCallable((Callable<ThirdPartyAuthRequest>) () -> {
            ThirdPartyAuthRequest request = new ThirdPartyAuthRequest();
            request.url = buildUrl(USER_WX_LOGIN);
            request.accessToken = authResult.getAccessToken();
            request.openId = authResult.getOpenId();
            request.refreshToken = authResult.getRefreshToken();
            request.unionid = authResult.getUnionId();
            request.expiredIn = authResult.getExpiresIn();
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .doOnEach(new LoggingObserver(USER_WX_LOGIN));
    }

    public Observable<NetworkResponse> loginByQq(OAuthResult data) {
        // Only the access token, openId and expiresIn are set; refreshToken and unionid stay
        // unassigned, unlike in loginByWechat.
        return Observable.fromCallable((Callable<ThirdPartyAuthRequest>) () -> {
            ThirdPartyAuthRequest request = new ThirdPartyAuthRequest();
            request.url = buildUrl(USER_QQ_LOGIN);
            request.accessToken = data.getAccessToken();
            request.openId = data.getOpenId();
            request.expiredIn = data.getExpiresIn();
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_QQ_LOGIN));
    }

    public Observable<NetworkResponse> loginByWeibo(OAuthResult data) {
        // Uses TokenRequest and sends the OAuthResult uid rather than an openId, together with the
        // access token and expiresIn.
        return Observable.fromCallable((Callable<TokenRequest>) () -> {
            TokenRequest request = new TokenRequest();
            request.url = buildUrl(USER_WEIBO_LOGIN);
            request.accessToken = data.getAccessToken();
            request.uid = data.getUid();
            request.expiredIn = data.getExpiresIn();
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_WEIBO_LOGIN));
    }

    public Observable<NetworkResponse> logout() {
        // Sends a bare request to USER_LOGOUT and returns the checked response; it clears no local
        // state itself.
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl(USER_LOGOUT);
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_LOGOUT));
    }

    public Observable<NetworkResponse> resetLoginPassword(String phoneNumber, String newPassword) {
        // Posts to USER_LOGIN with the phone number as username, the password RSA-encrypted and
        // remember always true, so it works as a login with the given credentials.
        return Observable.fromCallable((Callable<LoginRequest>) () -> {
            LoginRequest request = new LoginRequest();
            request.url = buildUrl(USER_LOGIN);
            request.username = phoneNumber;
            request.password = Utils.rsaEncrypt((String) FeizaoApp.getCachedValue("public_key"), newPassword);
            request.remember = true;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_LOGIN));
    }

    public Observable<List<Person>> fetchRecommendPersons(int pageNumber) {
        // The page number becomes a path segment of IM_GET_MY_BLACK_LIST, e.g. 3 gives "/page/3";
        // unlike fetchPersonInfo, the returned Person list is not saved to the database.
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl(IM_GET_MY_BLACK_LIST) + "/page/" + pageNumber;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ListResponseTransformer<Person>(Person.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(IM_GET_MY_BLACK_LIST));
    }

    public Observable<NetworkResponse> registerAccount(final String password,
                                              final String nickname,
                                              final String referrer,
                                              final int gender) {
        // Sets no phone number here; the gender int is stored in the sex field and the nickname as
        // given.
        return Observable.fromCallable((Callable<RegisterRequest>) () -> {
            RegisterRequest request = new RegisterRequest();
            request.url = buildUrl(USER_MOBILE_REGISTER);
            // The password goes out RSA-encrypted, the referrer unencrypted.
            request.password = Utils.rsaEncrypt((String) FeizaoApp.getCachedValue("public_key"), password);
            request.nickname = nickname;
            request.referrer = referrer;
            request.sex = gender;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_MOBILE_REGISTER));
    }

    public Observable<NetworkResponse> bindEmail(final String emailAddress) {
        return Observable.fromCallable((Callable<VcodeRequest>) () -> {
            // The single argument is sent unchanged as the vcode field of a VcodeRequest to
            // USER_CHECK_MOBILE_VCODE.
            VcodeRequest request = new VcodeRequest();
            request.url = buildUrl(USER_CHECK_MOBILE_VCODE);
            request.vcode = emailAddress;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_CHECK_MOBILE_VCODE));
    }

    public Observable<NetworkResponse> requestPasswordReset(final String newPassword2) {
        return Observable.fromCallable((Callable<NewPasswordRequest>) () -> {
            // Only the new password is sent, RSA-encrypted with the cached public key, to
            // USER_MODIFY_PASSWORD.
            NewPasswordRequest request = new NewPasswordRequest();
            request.url = buildUrl(USER_MODIFY_PASSWORD);
            request.newPassword = Utils.rsaEncrypt((String) FeizaoApp.getCachedValue("public_key"), newPassword2);
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_MODIFY_PASSWORD));
    }

    public Observable<NetworkResponse> switchDirectPk(boolean on) {
        return Observable.fromCallable((Callable<DirectPkRequest>) () -> {
            DirectPkRequest request = new DirectPkRequest();
            request.url = buildUrl("/pk/directPKSwitch");
            // Maps the flag to isOpenDirectPk: true gives 1, false gives 0.
            request.isOpenDirectPk = on ? 1 : 0;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver("/pk/directPKSwitch"));
    }

    /**
     * 只获取自己的某些字段
     */
    public Observable<UserInfoLite> fetchMyInfoByColumn(final boolean fetchCoin, final boolean fetchLevel) {
        // Unlike most methods here, this chain applies no SchedulerTransformer.
        return Observable.fromCallable((Callable<ColumnRequest>) () -> {
            ColumnRequest request = new ColumnRequest();
            request.url = buildUrl("/User/GetMyInfoByColumn");
            // Both true gives "coin,level", only fetchCoin gives "coin", and every other case,
            // including both false, gives "level".
            request.column = fetchCoin && fetchLevel ? "coin,level" : (fetchCoin ? "coin" : "level");
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<UserInfoLite>(UserInfoLite.class))
                .map(response -> response.data)
                .doOnEach(new LoggingObserver("/User/GetMyInfoByColumn"));
    }

    // type 为 2 或 1，由 isWeek 决定
    public Observable<NetworkResponse> fetchCostRank(final boolean isWeek) {
        return Observable.fromCallable((Callable<TypeRequest>) () -> {
            TypeRequest request = new TypeRequest();
            request.url = buildUrl("/user/costRank");
            // isWeek true sends type 2, false sends type 1.
            request.type = isWeek ? 2 : 1;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver("/user/costRank"));
    }

    /**
     * 添加黑名单
     */
    public Observable<NetworkResponse> addBlacklistUser(String uid) {
        // Unlike the other requests, the uid is set through setUid rather than a public field.
        return Observable.fromCallable((Callable<UserIdRequest>) () -> {
            UserIdRequest request = new UserIdRequest();
            request.url = buildUrl("/user/addBlack");
            request.setUid(uid);
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver("/user/addBlack"));
    }

    /**
     * 移除黑名单
     */
    public Observable<NetworkResponse> removeBlacklistUser(String uid) {
        // Same shape as addBlacklistUser but posted to "/user/remBlack".
        return Observable.fromCallable((Callable<UserIdRequest>) () -> {
            UserIdRequest request = new UserIdRequest();
            request.url = buildUrl("/user/remBlack");
            request.setUid(uid);
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver("/user/remBlack"));
    }

    /**
     * 第三方登录
     * <p>
     * 参数 JSON 用随机 AES 密钥加密，AES 密钥再用 RSA 公钥加密后一并提交。
     */
    public Observable<NetworkResponse> loginByHuawei(final String accessToken, final String openId,
                                                  final String headPic, final String nickName, final int gender) {
        // Builds the encrypted payload described above inside the callable, so each subscription
        // produces a new AES key and fresh ciphertext.
        return Observable.fromCallable((Callable<SignRequest>) () -> {
            Map<String, String> params = new HashMap<>();
            // JSONObject.put removes the key when given a null value, so a null headPic or
            // nickName leaves that field out of the JSON instead of sending null.
            JSONObject object = new JSONObject();
            try {
                object.put("accessToken", accessToken);
                object.put("openId", openId);
                object.put("headPic", headPic);
                object.put("nickName", nickName);
                object.put("gender", gender);
            } catch (JSONException e) {
            }
            // getBytes uses the platform default charset, which is UTF-8 on Android, to turn the
            // JSON text into the AES plaintext.
            String json = object.toString();
            // The same aesKey must encrypt the JSON and be wrapped below, or the server cannot
            // recover the parameters.
            final byte[] aesKey = AesUtils.generateKey();
            byte[] enc = AesUtils.encrypt(json.getBytes(), aesKey);
            // Base64.DEFAULT inserts line breaks into long output and ends with a newline, so the
            // sent text contains those characters.
            params.put("params", Base64.encodeToString(enc, Base64.DEFAULT));
            // The AES key is Base64-encoded first and then RSA-encrypted with the cached public
            // key, so only the holder of the matching private key can unwrap it.
            String rsaKey = Utils.rsaEncrypt((String) FeizaoApp.getCachedValue("public_key"), Base64.encodeToString(aesKey, Base64.DEFAULT));
            params.put("key", rsaKey);
            SignRequest request = new SignRequest();
            // The request carries the same Base64 ciphertext and the same wrapped AES key as
            // above, posted to USER_HUAWEI_LOGIN.
            request.params = Base64.encodeToString(enc, Base64.DEFAULT);
            request.key = Utils.rsaEncrypt((String) FeizaoApp.getCachedValue("public_key"), Base64.encodeToString(aesKey, Base64.DEFAULT));
            request.url = buildUrl(USER_HUAWEI_LOGIN);
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(USER_HUAWEI_LOGIN));
    }
}
