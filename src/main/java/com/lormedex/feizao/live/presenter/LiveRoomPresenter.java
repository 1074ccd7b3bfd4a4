/*
 * Receives real-time live-room messages from the shared MessageCenter and hands typed payloads to
 * a LiveBaseActivity, and also issues the room's HTTP requests through four API singletons.
 * Incoming messages go through onMessage. There the Result error code is checked first, then the
 * message type picks a ResultBean payload or the parsed "data" JSON object to pass to the matching
 * activity callback. Every request is tied to the activity's ON_DESTROY event through AutoDispose.
 * loadRoomInfo chains further loads once room info arrives. loadRoomData() depends on setAnchorId
 * having been called first. The constructor and getLayoutId register the listener, and beforeInit
 * unregisters it.
 */
package com.lormedex.feizao.live.presenter;

import android.arch.lifecycle.Lifecycle;
import android.text.TextUtils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.danmu.DanmuBase.ActBulletBarrageBean;
import com.lormedex.feizao.fansmedal.model.FansMedalBean;
import com.lormedex.feizao.fansmedal.model.FansMedalListBean;
import com.lormedex.feizao.fansmedal.network.FansMedalApi;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.activities.LiveBaseActivity;
import com.lormedex.feizao.live.model.LiveBroadcastCard;
import com.lormedex.feizao.live.model.LiveGame;
import com.lormedex.feizao.live.model.LivePKConfig;
import com.lormedex.feizao.live.model.LiveRoomActivities;
import com.lormedex.feizao.live.model.LiveRoomConfig;
import com.lormedex.feizao.live.model.LiveRoomExtraInfo;
import com.lormedex.feizao.live.model.LiveRoomGifts;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.OnAccountChange;
import com.lormedex.feizao.live.model.OnActivityPairInfo;
import com.lormedex.feizao.live.model.OnBanBean;
import com.lormedex.feizao.live.model.OnBatchLoginBean;
import com.lormedex.feizao.live.model.OnBatchLogoutBean;
import com.lormedex.feizao.live.model.OnBeFansBean;
import com.lormedex.feizao.live.model.OnBroadcastMessageBean;
import com.lormedex.feizao.live.model.OnInitRoomBean;
import com.lormedex.feizao.live.model.OnInvitePK;
import com.lormedex.feizao.live.model.OnLoginBean;
import com.lormedex.feizao.live.model.OnLogoutBean;
import com.lormedex.feizao.live.model.OnPKClose;
import com.lormedex.feizao.live.model.OnPKEnd;
import com.lormedex.feizao.live.model.OnPKFail;
import com.lormedex.feizao.live.model.OnPKGift;
import com.lormedex.feizao.live.model.OnPKPublish;
import com.lormedex.feizao.live.model.OnPKPunish;
import com.lormedex.feizao.live.model.OnPKResult;
import com.lormedex.feizao.live.model.OnPKStart;
import com.lormedex.feizao.live.model.OnPlayAnimationBean;
import com.lormedex.feizao.live.model.OnRefusePK;
import com.lormedex.feizao.live.model.OnSendGifBean;
import com.lormedex.feizao.live.model.OnSendMsgBean;
import com.lormedex.feizao.live.model.OnSetAdminBean;
import com.lormedex.feizao.live.model.OnSysMessageBean;
import com.lormedex.feizao.live.model.OnTiBean;
import com.lormedex.feizao.live.model.OnTiModeratorBean;
import com.lormedex.feizao.live.model.OnTicketProgress;
import com.lormedex.feizao.live.model.OnTicketStatus;
import com.lormedex.feizao.live.model.OnUnBanBean;
import com.lormedex.feizao.live.model.OnUnSetAdminBean;
import com.lormedex.feizao.live.model.OnUserAttentionBean;
import com.lormedex.feizao.live.model.OnUserShareBean;
import com.lormedex.feizao.live.model.UserLevelUpBean;
import com.lormedex.feizao.live.model.WatchedRoomList;
import com.lormedex.feizao.live.model.event.UserLevelChangeEvent;
import com.lormedex.feizao.live.model.http.SlideLiveRoom;
import com.lormedex.feizao.live.presenter.contract.FansMedalCallback;
import com.lormedex.feizao.model.Result;
import com.lormedex.feizao.model.ResultBean;
import com.lormedex.feizao.model.ResultListBean;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.model.ChatResult;
import com.lormedex.feizao.user.api.UserApi;
import com.lormedex.feizao.user.model.UserInfoLite;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.GsonHelper;

public class LiveRoomPresenter implements MessageListener {
    /**
     * Log tag, used by the debug log in the onSendMsg branch.
     */
    private static final String TAG = LiveRoomPresenter.class.getSimpleName();
    private boolean enabled;
    //直播间消息回调
    private final String[] messageTypes = {"ON_ERROR", "onInitRoom", "onSendMsg", "onSendGift", "onSendFlower",
            "onUserAttention", "onUserShare", "onLogin", "onLogout", "onVideoPublish", "onVideoUnpublish", "onBan",
            "onUnBan", "onSetAdmin", "onUnsetAdmin", "onTi", "onTiModerator", "onBatchLogin", "onBatchLogout",
            "onNewBulletBarrage", "onNewRewards", "onRefreshOnlineNum", "onModeratorLevelIncrease",
            "onUserLevelIncrease", "onUserLevelUp", "onSystemMsg", "onNewHotRank", "onMessageCardActive", "onBeFans",
            "onSysMessage", "onSendBarrage", "onNewBox", "MESSAGE_TYPE_CHEST_COPY", "onBoxExpire", "onBroadCast",
            "onInvitePk", "onRefusePK", "onPKStart", "onAccountChange", "onPKResult", "onPKEnd", "onPKGift", "onPKFail",
            "onPKClose", "onPKPublish", "onPkPunish", "onConnectStatus", "onPlayAnimation", "onChangeRoomIconPairsInfo",
            "onTicProgress", "onTicStatus", "onCIconInfo", "onActBulletBarrage"};
    /**
     * Receives the fans-medal list, update and preview results, plus the raw JSON of
     * MESSAGE_TYPE_CHEST_COPY messages.
     */
    FansMedalCallback view;
    /**
     * The process-wide MessageCenter instance, fetched in the constructor. Registration and
     * unregistration both pass the same messageTypes array and this listener.
     */
    MessageCenter messageManager;
    /**
     * Target of nearly every message and response callback, and the lifecycle owner whose
     * ON_DESTROY event ends each AutoDispose-bound request.
     */
    private LiveBaseActivity activity;
    /**
     * LiveRoomApi singleton; it serves room info, gifts, config, summary, activities, PK status,
     * games, broadcast card and slide-room requests.
     */
    private LiveRoomApi liveRepository;

    /** 当前房间的主播 */
    private String anchorId;

    /**
     * FansMedalApi singleton, used for listing medals and for lighting, previewing or unlighting
     * one.
     */
    private FansMedalApi fansMedalRepository;

    /**
     * SocialApi singleton; only its canChat call is used here.
     */
    private SocialApi chatRepository;

    /**
     * UserApi singleton; only fetchMyInfoByColumn is used, in initListeners.
     */
    private UserApi userRepository;

    /**
     * Registration happens here, in the constructor, so the presenter starts receiving the listed
     * message types as soon as it is built. The four repositories are singletons, fetched through
     * getInstance.
     */
    public LiveRoomPresenter(LiveBaseActivity activity, FansMedalCallback view) {
        this.view = view;
        messageManager = MessageCenter.getInstance();
        messageManager.register(messageTypes, this);
        this.activity = activity;
        liveRepository = LiveRoomApi.getInstance();
        fansMedalRepository = FansMedalApi.getInstance();
        chatRepository = SocialApi.getInstance();
        userRepository = UserApi.getInstance();
    }

    /**
     * Registers the same messageTypes array and listener again, so the presenter can listen again
     * after beforeInit has unregistered it.
     */
    public void getLayoutId() {
        messageManager.register(messageTypes, this);
    }

    /**
     * Removes this listener for every type in messageTypes. Until getLayoutId registers again,
     * onMessage gets none of these room messages.
     */
    public void beforeInit() {
        messageManager.unregister(messageTypes, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMessage(Message2 message) {
        if (message != null) {
            // The chest-copy message goes to the view as raw JSON before any error-code check. If
            // it also has a body, it then passes through the errno checks, but no dispatch branch
            // below matches its type.
            if ("MESSAGE_TYPE_CHEST_COPY".equals(message.type)) {
                view.onMessage(message.json);
            }

            if (message.body != null) {
                // Every body is cast to Result first. ResultBean and ResultListBean bodies are
                // read through the same errno and msg fields before the type-specific cast.
                Result result = (Result) message.body;
                // Error code "-100" only clears the local login flag; nothing is forwarded to the
                // activity. Any other non-"0" code goes to activity.onError together with cmd and
                // the raw JSON. For example, errno "5" with msg "x" leads to onError("5", "x",
                // cmd, json).
                if ("-100".equals(result.errno)) {
                    AppLocalConfig.getInstance().updateLoginStatus(false);
                } else if (!"0".equals(result.errno)) {
                    activity.onError(result.errno, result.msg, result.cmd, message.json);
                } else if (activity != null) {
                    JSONObject json = null;
                    try {
                        // Only the "data" object of the raw JSON is kept. If parsing fails, json
                        // stays null, and the branches that pass json on will pass null. Only
                        // onNewBulletBarrage checks for it.
                        json = new JSONObject(message.json).getJSONObject("data");
                    } catch (JSONException ex) {
                        ThrowableExtension.printStackTrace(ex);
                    }

                    // The numeric type and moderatorLevel fields are turned into strings by
                    // concatenating them with "". For example, type 2 becomes "2" for onUserJoin.
                    // The ban field fills two argument positions.
                    if ("onInitRoom".equals(message.type)) {
                        ResultBean<OnInitRoomBean> resultBean = (ResultBean<OnInitRoomBean>)
                                message.body;
                        if (resultBean != null) {
                            OnInitRoomBean data = resultBean.data;
                            activity.onUserJoin(data.uId, data.type + "",
                                    data.ban, data.nickName, data.moderatorLevel + "",
                                    data.headPic, data.ban, data.cid);
                        }
                    } else if ("onSendMsg".equals(message.type)) {
                        // This branch and most of the following typed branches skip the callback
                        // when resultBean.data is null.
                        ResultBean<OnSendMsgBean> resultBean = (ResultBean<OnSendMsgBean>) message
                                .body;
                        if (resultBean.data != null) {
                            OnSendMsgBean data = resultBean.data;
                            // Logs the whole payload at debug level before handing it on.
                            LogUtil.logDebug(TAG, "ON_SEND_MSG onSendMsgBean --- :" + data.toString());
                            activity.onSendMsg(data);
                        }
                    } else if ("onSendGift".equals(message.type)) {
                        ResultBean<OnSendGifBean> resultBean = (ResultBean<OnSendGifBean>) message.body;
                        if (resultBean.data != null) {
                            OnSendGifBean data = resultBean.data;
                            activity.onSendGift(data);
                        }
                    } else if ("onSendFlower".equals(message.type)) {
                        // A flower message carries no payload; only the fact that it happened is
                        // forwarded.
                        activity.onSendFlower();
                    } else if ("onUserAttention".equals(message.type)) {
                        ResultBean<OnUserAttentionBean> resultBean = (ResultBean<OnUserAttentionBean>) message.body;
                        if (resultBean.data != null) {
                            OnUserAttentionBean data = resultBean.data;
                            // The medals collection is serialized to a JSON string with the shared
                            // GsonHelper before it is passed. Level, type and guardType are turned
                            // into strings the same way as in onInitRoom.
                            activity.onUserAttention(data.uId, data.nickName, data.level + "",
                                    data.type + "", GsonHelper.getInstance().toJson(data.medals), data.guardType + "", data.familyMedal);
                        }
                    } else if ("onUserShare".equals(message.type)) {
                        ResultBean<OnUserShareBean> resultBean = (ResultBean<OnUserShareBean>) message.body;
                        if (resultBean.data != null) {
                            OnUserShareBean data = resultBean.data;
                            activity.onUserShare(data);
                        }
                    } else if ("onLogin".equals(message.type)) {
                        ResultBean<OnLoginBean> resultBean = (ResultBean<OnLoginBean>) message.body;
                        if (resultBean.data != null) {
                            OnLoginBean data = resultBean.data;
                            activity.onLogin(data);
                        }
                    } else if ("onLogout".equals(message.type)) {
                        ResultBean<OnLogoutBean> resultBean = (ResultBean<OnLogoutBean>) message.body;
                        if (resultBean.data != null) {
                            OnLogoutBean data = resultBean.data;
                            // A single logout passes the server's onlineNumber, while the
                            // batch-logout branch below passes -1 in that position.
                            activity.onUserLeave(data.uId, data.type + "", data.nickName, data.headPic, data.ban,
                                    data.cid, data.onlineNumber);
                        }
                    } else if ("onVideoPublish".equals(message.type)) {
                        // Receives the parsed "data" object rather than a typed bean.
                        activity.onVideoPublish(json);
                    } else if ("onVideoUnpublish".equals(message.type)) {
                        activity.onVideoUnpublish();
                    } else if ("onBan".equals(message.type)) {
                        ResultBean<OnBanBean> resultBean = (ResultBean<OnBanBean>) message.body;
                        if (resultBean.data != null) {
                            OnBanBean data = resultBean.data;
                            // Passes both the operator's and the banned user's ids and nicknames,
                            // plus the expiry value from the payload.
                            activity.onBan(data.operatorUid, data.operatorNickName,
                                    data.banUid, data.banNickName, data.expires);
                        }
                    } else if ("onUnBan".equals(message.type)) {
                        ResultBean<OnUnBanBean> resultBean = (ResultBean<OnUnBanBean>) message.body;
                        if (resultBean.data != null) {
                            OnUnBanBean data = resultBean.data;
                            // These admin and unban branches all follow the same operator/target
                            // shape: operator id and nickname first, then the affected user's id
                            // and nickname.
                            activity.onUnBan(data.operatorUid, data.operatorNickName,
                                    data.unBanUid, data.unBanNickName);
                        }
                    } else if ("onSetAdmin".equals(message.type)) {
                        ResultBean<OnSetAdminBean> resultBean = (ResultBean<OnSetAdminBean>) message.body;
                        if (resultBean.data != null) {
                            OnSetAdminBean data = resultBean.data;
                            activity.onSetAdmin(data.operatorUid, data.operatorNickName,
                                    data.setAdminUid, data.setAdminNickName);
                        }
                    } else if ("onUnsetAdmin".equals(message.type)) {
                        ResultBean<OnUnSetAdminBean> resultBean = (ResultBean<OnUnSetAdminBean>) message.body;
                        if (resultBean.data != null) {
                            OnUnSetAdminBean data = resultBean.data;
                            activity.onUnsetAdmin(data.operatorUid, data.operatorNickName,
                                    data.unSetAdminUid, data.unsetAdminNickName);
                        }
                    } else if ("onTi".equals(message.type)) {
                        ResultBean<OnTiBean> resultBean = (ResultBean<OnTiBean>) message.body;
                        if (resultBean.data != null) {
                            OnTiBean data = resultBean.data;
                            // A kick ("onTi") is forwarded to the activity's onKick, with the
                            // operator first and the kicked user second.
                            activity.onKick(data.operatorUid, data.operatorNickName,
                                    data.tiUid, data.tiNickName);
                        }
                    } else if ("onConnectStatus".equals(message.type)) {
                        // Connection status is read from the top-level msg field of the Result,
                        // not from the data payload.
                        activity.onConnectStatus(result.msg);
                    } else if ("onTiModerator".equals(message.type)) {
                        ResultBean<OnTiModeratorBean> resultBean = (ResultBean<OnTiModeratorBean>) message.body;
                        if (resultBean.data != null) {
                            OnTiModeratorBean data = resultBean.data;
                            // Only the message text of the moderator-kick payload is forwarded.
                            activity.onModeratorKicked(data.msg);
                        }
                    } else if ("onBatchLogin".equals(message.type)) {
                        ResultBean<OnBatchLoginBean> resultBean = (ResultBean<OnBatchLoginBean>) message.body;
                        // Batch login reuses onUserJoin with the same argument layout as
                        // onInitRoom. Here only resultBean itself is checked for null, not its
                        // data.
                        if (resultBean != null) {
                            OnBatchLoginBean data = resultBean.data;
                            activity.onUserJoin(data.uId, data.type + "", data.ban,
                                    data.nickName, data.moderatorLevel + "", data.headPic, data.ban, data.cid);
                        }
                    } else if ("onBatchLogout".equals(message.type)) {
                        ResultBean<OnBatchLogoutBean> resultBean = (ResultBean<OnBatchLogoutBean>) message.body;
                        if (resultBean.data != null) {
                            OnBatchLogoutBean data = resultBean.data;
                            // -1 stands in the online-number slot because batch-logout payloads
                            // are not read for a count.
                            activity.onUserLeave(data.uId, data.type + "", data.nickName, data.headPic, data.ban,
                                    data.cid, -1);
                        }
                    } else if ("onNewBulletBarrage".equals(message.type)) {
                        ResultBean resultBean = (ResultBean) message.body;
                        // The only JSON-based branch that skips the callback when the "data"
                        // object could not be parsed.
                        if (json != null) {
                            activity.onNewBulletBarrage(json);
                        }
                    } else if ("onNewRewards".equals(message.type)) {
                        ResultBean resultBean = (ResultBean) message.body;
                        // This branch and the other untyped ResultBean branches below pass the
                        // parsed "data" JSONObject as it is. The local resultBean cast is not used
                        // further.
                        activity.onNewRewards(json);
                    } else if ("onRefreshOnlineNum".equals(message.type)) {
                        ResultBean resultBean = (ResultBean) message.body;
                        activity.onRefreshOnlineNum(json);
                    } else if ("onModeratorLevelIncrease".equals(message.type)) {
                        ResultBean resultBean = (ResultBean) message.body;
                        activity.onModeratorLevelIncrease(json);
                    } else if ("onUserLevelIncrease".equals(message.type)) {
                        ResultBean resultBean = (ResultBean) message.body;
                        activity.onUserLevelIncrease(json);
                    } else if ("onUserLevelUp".equals(message.type)) {
                        ResultBean<UserLevelUpBean> resultBean = (ResultBean<UserLevelUpBean>) message.body;
                        // The stored level changes only when the event's uid is non-empty and
                        // equals the logged-in user's id. For example, uid "42" with a stored id
                        // of "42" sets the stored level and posts a UserLevelChangeEvent, while
                        // uid "7" does nothing.
                        if (!TextUtils.isEmpty(resultBean.data.uid) &&resultBean.data.uid.equals(UserInfoConfig.getInstance().id)) {
                            UserInfoConfig.getInstance().level = resultBean.data.level;
                            EventBus.getDefault().post(new UserLevelChangeEvent());
                        }
                    } else if ("onSystemMsg".equals(message.type)) {
                        ResultBean resultBean = (ResultBean) message.body;
                        activity.onSystemMsg(json);
                    } else if ("onNewHotRank".equals(message.type)) {
                        ResultBean resultBean = (ResultBean) message.body;
                        activity.onNewHotRank(json);
                    } else if ("onMessageCardActive".equals(message.type)) {
                        ResultBean resultBean = (ResultBean) message.body;
                        activity.onMessageCardActive(json);
                    } else if ("onBeFans".equals(message.type)) {
                        ResultBean<OnBeFansBean> resultBean = (ResultBean<OnBeFansBean>) message.body;
                        // From here on the typed branches pass resultBean.data to the activity
                        // without a null check.
                        activity.onBeFans(resultBean.data);
                    } else if ("onSysMessage".equals(message.type)) {
                        ResultBean<OnSysMessageBean> resultBean = (ResultBean<OnSysMessageBean>) message.body;
                        activity.onSysMessage(resultBean.data);
                    } else if ("onNewBox".equals(message.type)) {
                        // Box messages arrive as ResultListBean, and their data list is passed to
                        // the activity unchanged: new boxes are added, expired ones are updated.
                        ResultListBean resultList = (ResultListBean) message.body;
                        activity.addBoxes(resultList.data);
                    } else if ("onBoxExpire".equals(message.type)) {
                        ResultListBean resultList = (ResultListBean) message.body;
                        activity.updateBoxes(resultList.data);
                    } else if ("onBroadCast".equals(message.type)){
                        ResultBean<OnBroadcastMessageBean> resultBean= (ResultBean<OnBroadcastMessageBean>) message.body;
                        activity.onBroadcastMessage(resultBean.data);
                    } else if("onInvitePk".equals(message.type)){
                        ResultBean<OnInvitePK> resultBean= (ResultBean<OnInvitePK>) message.body;
                        activity.onInvitePK(resultBean.data);
                    }  else if("onRefusePK".equals(message.type)){
                        ResultBean<OnRefusePK> resultBean= (ResultBean<OnRefusePK>) message.body;
                        activity.onRefusePK(resultBean.data);
                    } else if("onPKStart".equals(message.type)){
                        ResultBean<OnPKStart> resultBean= (ResultBean<OnPKStart>) message.body;
                        activity.onPKStart(resultBean.data);
                    } else if("onPKResult".equals(message.type)){
                        ResultBean<OnPKResult> resultBean= (ResultBean<OnPKResult>) message.body;
                        activity.onPKResult(resultBean.data);
                    } else if("onPKEnd".equals(message.type)){
                        ResultBean<OnPKEnd> resultBean= (ResultBean<OnPKEnd>) message.body;
                        activity.onPKEnd(resultBean.data);
                    } else if("onPKGift".equals(message.type)){
                        ResultBean<OnPKGift> resultBean= (ResultBean<OnPKGift>) message.body;
                        activity.onPKGift(resultBean.data);
                    } else if("onPKFail".equals(message.type)){
                        ResultBean<OnPKFail> resultBean= (ResultBean<OnPKFail>) message.body;
                        activity.onPKFail(resultBean.data);
                    } else if("onPKClose".equals(message.type)){
                        ResultBean<OnPKClose> resultBean= (ResultBean<OnPKClose>) message.body;
                        activity.onPKClose(resultBean.data);
                    } else if("onPKPublish".equals(message.type)){
                        ResultBean<OnPKPublish> resultBean= (ResultBean<OnPKPublish>) message.body;
                        activity.onPKPublish(resultBean.data);
                    } else if("onPkPunish".equals(message.type)){
                        ResultBean<OnPKPunish> resultBean = (ResultBean<OnPKPunish>) message.body;
                        activity.onPKPunish(resultBean.data);
                    } else if("onPlayAnimation".equals(message.type)){
                        ResultBean<OnPlayAnimationBean> resultBean = (ResultBean<OnPlayAnimationBean>) message.body;
                        activity.onPlayAnimation(resultBean.data);
                    } else if("onAccountChange".equals(message.type)) {
                        ResultBean<OnAccountChange> resultBean = (ResultBean<OnAccountChange>) message.body;
                        activity.onAccountChange(resultBean.data);
                    } else if ("onChangeRoomIconPairsInfo".equals(message.type)){
                        ResultBean<OnSendGifBean> resultBean= (ResultBean<OnSendGifBean>) message.body;
                        activity.addActivityPair(resultBean.data);
                    } else if("onTicProgress".equals(message.type)){
                        ResultBean<OnTicketProgress> resultBean= (ResultBean<OnTicketProgress>) message.body;
                        activity.onTicketProgress(resultBean.data);
                    } else if("onTicStatus".equals(message.type)){
                        ResultBean<OnTicketStatus> resultBean= (ResultBean<OnTicketStatus>) message.body;
                        activity.onTicketStatus(resultBean.data);
                    } else if("onCIconInfo".equals(message.type)){
                        ResultBean<OnActivityPairInfo> resultBean= (ResultBean<OnActivityPairInfo>) message.body;
                        activity.showActivityPairInfo(resultBean.data);
                    }else if ("onActBulletBarrage".equals(message.type)){
                        ResultBean<ActBulletBarrageBean> resultBean = (ResultBean<ActBulletBarrageBean>) message.body;
                        activity.onActBulletBarrage(resultBean.data);
                    }else if ("onSendBarrage".equals(message.type)){
                        Result result2= (Result) message.body;
                        // The whole Result, not just a data payload, is handed to the activity, so
                        // it can read errno and msg itself.
                        activity.onSendBarrage(result2);
                    }
                }
            }
        }
    }

    /**
     * Requests page 0 with up to 100 entries for the given coin argument and hands the list to the
     * view. No error handling is overridden, so failures follow ApiObserver's default behaviour.
     */
    public void loadFansMedalList(String coin) {
        fansMedalRepository.fetchMedalList(coin, 0, 100).as(AutoDispose.autoDisposable
                (AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))).subscribe(new
                ApiObserver<FansMedalListBean>() {
            @Override
            public void onNext(FansMedalListBean fansMedalBeanList) {
                view.onFansMedalList(fansMedalBeanList);
            }
        });
    }

    /**
     * 点亮、预览 /取消点亮粉丝牌点亮，预览 取消点亮
     */
    public void updateFansMedal(final int action, String coin, String medalId) {
        // action == 1 sends true to fetchMedals and reports through onFansMedalUpdate. Any other
        // value sends false and reports through onFansMedalPreview. In both cases the server's
        // message is shown as a toast afterwards. For example, action 0 previews the medal and
        // then shows the toast.
        fansMedalRepository.fetchMedals(coin, action == 1, medalId).as(AutoDispose.autoDisposable
                (AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))).subscribe(
                new
                        ApiObserver<NetworkResponse<FansMedalBean>>() {
                            @Override
                            public void onNext(NetworkResponse<FansMedalBean> fansMedalBean) {
                                if (action == 1) {
                                    view.onFansMedalUpdate(fansMedalBean.data);
                                } else {
                                    view.onFansMedalPreview(fansMedalBean.data);
                                }
                                AppUtils.showToast(fansMedalBean.message);
                            }
                        });
    }


    /**
     * Despite its name, this method only loads the broadcast card and hands it to the activity.
     */
    public void afterBindViews() {
        liveRepository.getBroadcastCard().as(AutoDispose.autoDisposable
                (AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))).subscribe(new
                ApiObserver<LiveBroadcastCard>() {
            @Override
            public void onNext(LiveBroadcastCard broadcastCard) {
                activity.onBroadcastCardLoaded(broadcastCard);
            }
        });
    }

    /**
     * Fetches the PK status of room rid and passes the resulting config to the activity. It is
     * called from loadRoomData when not sliding.
     */
    public void loadPKConfig(String rid) {
        liveRepository.getPkStatus(rid).as(AutoDispose.autoDisposable
                (AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))).subscribe(new
                ApiObserver<LivePKConfig>() {
            @Override
            public void onNext(LivePKConfig livePKConfig) {
                activity.onPKConfig(livePKConfig);
            }
        });
    }


    /**
     * Asks the server whether the user may chat in rid. If allowed, the original rid, senderUid
     * and content go back to the activity's checkChatPermission; otherwise onChatForbidden is
     * called. Any other outcome is left to ApiObserver.
     */
    public void checkChatPermission(final String rid, final String senderUid, final String content) {
        chatRepository.canChat(rid).as(AutoDispose.autoDisposable
                (AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))).subscribe(new ApiObserver<ChatResult>() {
            @Override
            public void onNext(ChatResult result) {
                if (result.canChat) {
                    activity.checkChatPermission(rid, senderUid, content);
                } else {
                    activity.onChatForbidden();
                }
            }
        });
    }

    /**
     * Despite its name, this method only loads the game list and shows the game entries.
     */
    public void initViews() {
        liveRepository.getGames().as(AutoDispose.autoDisposable
                (AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))).subscribe(new
                ApiObserver<List<LiveGame>>() {
            @Override
            public void onNext(List<LiveGame> liveGames) {
                activity.showGameEntry(liveGames);
            }
        });
    }

    /**
     * Returns an unsubscribed proxy, so nothing is requested until the caller subscribes. The
     * doOnNext sits before observeOn, so activity.loadFansMedalList(lite.coin) runs on the thread
     * the source emits on, not necessarily the main thread. The caller's observer does run on the
     * main thread.
     */
    public ObservableSubscribeProxy<UserInfoLite> initListeners() {
        return userRepository.fetchMyInfoByColumn(true, false)
                .doOnNext(lite -> {
                    activity.loadFansMedalList(lite.coin);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity,
                        Lifecycle.Event.ON_DESTROY)));
    }

    /**
     * Unlike the other loaders, no subscribeOn or observeOn is set here. The threading of the
     * returned proxy is whatever slideLiveRoom produces, and the caller must subscribe.
     */
    public ObservableSubscribeProxy<SlideLiveRoom> fetchSlideRoom(String rid, boolean slideNext) {
        return liveRepository.slideLiveRoom(rid, slideNext)
                .as(AutoDispose.autoDisposable (AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)));
    }

    /**
     * Central room-load chain: room info is set first, then onRoomInfoLoaded, then follow-up
     * requests. Gifts and config load on every call, while extra info and activities load only
     * when isSlide is false.
     */
    public void loadRoomInfo(final String rid, final boolean isSlide) {
        liveRepository.getRoomInfo(rid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveRoomInfoBean>() {
                    @Override
                    public void onNext(LiveRoomInfoBean liveRoomInfoBean) {
                        activity.setRoomInfo(liveRoomInfoBean);
                        activity.onRoomInfoLoaded();
                        // Extra info and activities are skipped when the room is entered by
                        // sliding; loadRoomData(rid, false) loads them in that path.
                        if (!isSlide) {
                            loadExtraInfo(rid);
                            loadRoomActivities(rid);
                        }
                        // These two follow-up requests start only after room info has arrived and
                        // been set.
                        loadRoomGifts(rid);
                        loadRoomConfig(rid);
                        // The showCostRank flag sets the gift count, and showOnlineUser sets the
                        // pending flag.
                        activity.setGiftCount(liveRoomInfoBean.showCostRank);
                        activity.setPendingFlag(liveRoomInfoBean.showOnlineUser);
                        // The server's slideCacheNum caps the size of the shared watched-room
                        // list.
                        WatchedRoomList.INSTANCE.setMaxSize(liveRoomInfoBean.slideCacheNum);
                        // Each room load overwrites the stored user level with the level from the
                        // room info and posts a UserLevelChangeEvent, whether or not the level
                        // changed.
                        UserInfoConfig.getInstance().level = liveRoomInfoBean.level;
                        EventBus.getDefault().post(new UserLevelChangeEvent());
                    }

                    // Code 200 means the room does not exist: a toast is shown and false is
                    // returned. Every other code returns true and is left to ApiObserver's own
                    // handling.
                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        //房间不存在
                        if (200 == e.getCode()) {
                            AppUtils.showToastRes(R.string.room_dont_exist);
                            return false;
                        }
                        return true;
                    }
                });
    }

    /**
     * Private; it is reached only through loadRoomInfo with isSlide false and through loadRoomData
     * when not sliding.
     */
    private void loadRoomActivities(String rid) {
        liveRepository.getRoomActivities(rid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveRoomActivities>() {
                    @Override
                    public void onNext(LiveRoomActivities liveRooms) {
                        activity.applyRoomActivities(liveRooms);
                    }
                });
    }

    /**
     * Private; started on every successful loadRoomInfo, sliding or not.
     */
    private void loadRoomGifts(String rid) {
        liveRepository.getRoomGifts(rid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveRoomGifts>() {
                    @Override
                    public void onNext(LiveRoomGifts liveRoomGifts) {
                        activity.applyRoomGifts(liveRoomGifts);
                    }
                });
    }

    /**
     * Public; also called from loadRoomInfo and loadRoomData. A non-slide loadRoomInfo followed by
     * loadRoomData(rid, false) requests the summary twice.
     */
    public void loadExtraInfo(String rid) {
        liveRepository.getRoomSummary(rid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveRoomExtraInfo>() {
                    @Override
                    public void onNext(LiveRoomExtraInfo liveRoomExtraInfo) {
                        // Boxes are set before the rest of the extra info is applied, so the
                        // activity has the box list when setRoomExtraInfo runs.
                        activity.setBoxes(liveRoomExtraInfo.boxList);
                        activity.setRoomExtraInfo(liveRoomExtraInfo);
                    }
                });
    }

    private void loadRoomConfig(String rid) {
        // The false argument is passed to getRoomConfig as given.
        liveRepository.getRoomConfig(rid, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveRoomConfig>() {
                    @Override
                    public void onNext(LiveRoomConfig liveRoomConfig) {
                        // The config is applied first, then its messages list is handed over for
                        // scheduling.
                        activity.applyRoomConfig(liveRoomConfig);
                        activity.scheduleRoomInfoMessages(liveRoomConfig.messages);
                    }
                });

    }

    /**
     * Must be called before loadRoomData(); otherwise the medal list is requested with whatever
     * anchorId held before, null at first.
     */
    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    /**
     * 房间信息到了之后加载当前主播的粉丝勋章列表
     */
    public void loadRoomData() {
        // Passes the stored anchorId as the coin argument of loadFansMedalList.
        loadFansMedalList(anchorId);
    }

    /**
     * When not sliding, loads extra info, room activities and PK config for rid; when sliding,
     * nothing is requested. Extra info and activities overlap with what a non-slide loadRoomInfo
     * already starts.
     */
    public void loadRoomData(String rid, boolean isSlide) {
        if (!isSlide) {
            loadExtraInfo(rid);
            loadRoomActivities(rid);
            loadPKConfig(rid);
        }
    }
}
