/*
 * Receives live-room websocket events from the shared MessageCenter, turns each one into a chat
 * line, notice or warning built by the chat presenter, and updates cached user state for the
 * signed-in user. Subscription starts in release(), which registers both EventBus and the message
 * types, and ends in destroy(), which undoes both and drops any queued delayed work. onMessage
 * filters on the Result error code, then dispatches by event type to the show methods. Room-config
 * events schedule timed messages on the handler, and the config's chat list is held until three of
 * those timed messages have run.
 */
package com.lormedex.feizao.live.presenter;

import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.common.NetworkMonitor;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.library.util.StringUtils;
import com.lormedex.feizao.live.contract.ChatContract;
import com.lormedex.feizao.live.model.OnBanBean;
import com.lormedex.feizao.live.model.OnLoginBean;
import com.lormedex.feizao.live.model.OnPKPunish;
import com.lormedex.feizao.live.model.OnSendGifBean;
import com.lormedex.feizao.live.model.OnSendMsgBean;
import com.lormedex.feizao.live.model.OnSetAdminBean;
import com.lormedex.feizao.live.model.OnSysMessageBean;
import com.lormedex.feizao.live.model.OnTiBean;
import com.lormedex.feizao.live.model.OnTiModeratorBean;
import com.lormedex.feizao.live.model.OnUnBanBean;
import com.lormedex.feizao.live.model.OnUnSetAdminBean;
import com.lormedex.feizao.live.model.OnUserAttentionBean;
import com.lormedex.feizao.live.model.OnUserShareBean;
import com.lormedex.feizao.live.model.SetCtrlAdminBean;
import com.lormedex.feizao.live.model.SocialLiveConfig;
import com.lormedex.feizao.live.model.UnSetCtrlAdminBean;
import com.lormedex.feizao.live.model.UserLevelUpBean;
import com.lormedex.feizao.live.model.WebSocketErrorBean;
import com.lormedex.feizao.live.model.event.LiveRoomConfigEvent;
import com.lormedex.feizao.live.model.event.UserLevelChangeEvent;
import com.lormedex.feizao.model.Result;
import com.lormedex.feizao.model.ResultBean;
import com.sytadex.lib.network.JSONParser;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;
import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.GsonHelper;

/**
 * 绑定并接收直播间消息
 */
public class LiveMessagePresenter implements ChatContract.ChatView, MessageListener {
    private static final String TAG = LiveRTCBasePresenter.class.getSimpleName();

    /**
     * Chat presenter that builds every spannable line and displays it; all show methods route
     * their output through it.
     */
    private ChatContract.ChatPresenter view;
    /**
     * Shared MessageCenter instance; register and unregister both pass the same messageTypes
     * array, so the set of subscribed types stays identical.
     */
    MessageCenter messageManager;
    /**
     * Counts timed room-config messages already shown; flushPendingMessages releases the held chat
     * list only when this is exactly 3.
     */
    private int delayedCount;
    /**
     * Chat messages from the room config, held until the timed messages have run, then set back to
     * null once shown.
     */
    private List<OnSendMsgBean> pendingMessages;
    // 支持的websocket事件
    private final String[] messageTypes = new String[]{
            "onSendMsg", "onPkPunish", "ON_WEBSOCKET_ERROR",
            "onLogin", "onSystemMsg", "onUserLevelIncrease",
            "onUserLevelUp", "onSendGift", "onUserAttention",
            "onUserShare", "", "",
            "onSetAdmin", "onUnsetAdmin", "", "onTiModerator",
            "", "onSendFlower", "setCtrlAdmin", "unsetCtrlAdmin"
    };

    /**
     * Handler() binds to the looper of the thread that constructs this presenter; the timed config
     * messages run there and destroy clears them.
     */
    private Handler handler = new Handler();

    public LiveMessagePresenter(ChatContract.ChatPresenter view) {
        this.view = view;
        initMessageManager();
    }

    private void initMessageManager() {
        messageManager = MessageCenter.getInstance();
    }

    /**
     * Reverses release: EventBus is unregistered only when it is registered, queued timed messages
     * are dropped so none reach the view after teardown, and the message types are unregistered.
     */
    public void destroy() {
        LogUtil.logDebug(TAG, "onDestroy-----------");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // A null token removes every queued callback and message on this handler, including all
        // scheduled config lines.
        handler.removeCallbacksAndMessages(null);

        messageManager.unregister(messageTypes, this);
    }

    @Override
    public void release() {
        // Subscription begins here rather than in the constructor. Call it once per destroy,
        // because EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);

        messageManager.register(messageTypes, this);
    }

    /**
     * Runs on the main thread. Type 1 shows the 2G warning as a toast and builds a span from it;
     * type 3 builds an empty span; any other type does nothing. Neither span is passed on to
     * showMessage here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChange(NetworkMonitor.NetworkEvent event) {
        //判断网络变化
        if (event.type == 1) {
            AppUtils.showToastRes(R.string.network_2G_msg_2);
            view.buildTextSpan(AppUtils.getString(R.string.network_2G_msg_2));
        } else if (event.type == 3) {
            view.buildTextSpan("");
        }

    }

    @Override
    public void onMessage(Message2 event) {
        // A null event or body is ignored. Because the body is then cast to Result, every
        // delivered body, WebSocketErrorBean included, must be a Result.
        if (event == null || event.body == null) {
            return;
        }
        Result result = (Result) event.body;
        // Error code "-100" only marks the cached login status as logged out and shows nothing.
        if ("-100".equals(result.errno)) {
            AppLocalConfig.getInstance().updateLoginStatus(false);
            return;
        }

        // Any other code besides "0" shows the server's msg as a plain text line and stops
        // dispatch, so no type handler runs.
        if (!"0".equals(result.errno)) {
            view.showMessage(view.buildTextSpan(result.msg));
            return;
        }

        // The raw json's data object is read only by the onSystemMsg and onUserLevelIncrease
        // branches; when parsing fails it stays null, and showSystemMsg then shows nothing.
        JSONObject extendObject = null;
        try {
            extendObject = new JSONObject(event.json).getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("onSendMsg".equals(event.type)) {
            ResultBean<OnSendMsgBean> bean = (ResultBean<OnSendMsgBean>) event.body;
            if (bean.data != null) {
                OnSendMsgBean onSendMsgBean = bean.data;
                LogUtil.logDebug(TAG, "ON_SEND_MSG onSendMsgBean --- :" + onSendMsgBean.toString());
                showChatMessage(onSendMsgBean);
            }
        } else if ("onPkPunish".equals(event.type)) {
            showPkPunish(((ResultBean<OnPKPunish>) event.body).data);

        } else if ("ON_WEBSOCKET_ERROR".equals(event.type)) {
            WebSocketErrorBean bean = (WebSocketErrorBean) event.body;
            view.showMessage(view.buildTextSpan(bean.errorMessage));

        } else if ("onLogin".equals(event.type)) {
            ResultBean<OnLoginBean> bean = (ResultBean<OnLoginBean>) event.body;
            // Logins whose type reads "-1" are not shown; showLogin then filters them again, along
            // with low-key entries.
            if (bean.data != null && !"-1".equals(bean.data.type + "")) {
                showLogin(bean.data);
            }

        } else if ("onSystemMsg".equals(event.type)) {
            showSystemMsg(extendObject);

        } else if ("onUserLevelIncrease".equals(event.type)) {
            showUserLevelIncrease(extendObject);

        } else if ("onUserLevelUp".equals(event.type)) {
            ResultBean<UserLevelUpBean> bean = (ResultBean<UserLevelUpBean>) event.body;
            // Only a level-up for the signed-in user has any effect: the cached level is replaced
            // and UserLevelChangeEvent lets listeners refresh. Other users' level-ups show
            // nothing.
            if (!TextUtils.isEmpty(bean.data.uid) && bean.data.uid.equals(UserInfoConfig.getInstance().id)) {
                //自己的等级升级， 更新用户等级缓存
                UserInfoConfig.getInstance().level = bean.data.level;
                // 发布等级更新事件
                EventBus.getDefault().post(new UserLevelChangeEvent());
            }

        } else if ("onSendGift".equals(event.type)) {
            ResultBean<OnSendGifBean> bean = (ResultBean<OnSendGifBean>) event.body;
            if (bean.data != null) {
                showGift(bean.data);
            }

        } else if ("onUserAttention".equals(event.type)) {
            ResultBean<OnUserAttentionBean> bean = (ResultBean<OnUserAttentionBean>) event.body;
            if (bean.data != null) {
                OnUserAttentionBean data = bean.data;
                // Numeric fields are turned into strings by concatenation and medals are
                // serialized to JSON, because showUserAttention takes only string arguments.
                showUserAttention(data.uId, data.nickName, data.level + "", data.type + "", GsonHelper.getInstance().toJson(data.medals), data.guardType + "", data.familyMedal);
            }

        } else if ("onUserShare".equals(event.type)) {
            ResultBean<OnUserShareBean> bean = (ResultBean<OnUserShareBean>) event.body;
            if (bean.data != null) {
                showUserShare(bean.data);
            }

        } else if ("".equals(event.type)) {
            ResultBean<OnBanBean> bean = (ResultBean<OnBanBean>) event.body;
            if (bean.data != null) {
                OnBanBean data = bean.data;
                showBan(data.operatorUid, data.operatorNickName, data.banUid, data.banNickName, data.expires);
            }

        } else if ("".equals(event.type)) {
            ResultBean<OnUnBanBean> bean = (ResultBean<OnUnBanBean>) event.body;
            if (bean.data != null) {
                OnUnBanBean data = bean.data;
                showUnBan(data.operatorUid, data.operatorNickName, data.unBanUid, data.unBanNickName);
            }

        } else if ("onSetAdmin".equals(event.type)) {
            ResultBean<OnSetAdminBean> bean = (ResultBean<OnSetAdminBean>) event.body;
            if (bean.data != null) {
                OnSetAdminBean data = bean.data;
                showSetAdmin(data.operatorUid, data.operatorNickName, data.setAdminUid, data.setAdminNickName);
            }

        } else if ("onUnsetAdmin".equals(event.type)) {
            ResultBean<OnUnSetAdminBean> bean = (ResultBean<OnUnSetAdminBean>) event.body;
            if (bean.data != null) {
                OnUnSetAdminBean data = bean.data;
                showUnsetAdmin(data.operatorUid, data.operatorNickName, data.unSetAdminUid, data.unsetAdminNickName);
            }

        } else if ("".equals(event.type)) {
            ResultBean<OnTiBean> bean = (ResultBean<OnTiBean>) event.body;
            if (bean.data != null) {
                OnTiBean data = bean.data;
                showTi(data.operatorUid, data.operatorNickName, data.tiUid, data.tiNickName);
            }

        } else if ("onTiModerator".equals(event.type)) {
            ResultBean<OnTiModeratorBean> bean = (ResultBean<OnTiModeratorBean>) event.body;
            if (bean.data != null) {
                showTiModerator(bean.data.msg);
            }

        } else if ("".equals(event.type)) {
            OnSysMessageBean sysMessageBean = ((ResultBean<OnSysMessageBean>) event.body).data;
            showSysMessage(sysMessageBean);

        } else if ("setCtrlAdmin".equals(event.type)) {
            SetCtrlAdminBean data = ((ResultBean<SetCtrlAdminBean>) event.body).data;
            showSetCtrlAdmin(data.uid, data.nickname);

        } else if ("unsetCtrlAdmin".equals(event.type)) {
            UnSetCtrlAdminBean data = ((ResultBean<UnSetCtrlAdminBean>) event.body).data;
            showUnsetCtrlAdmin(data.uid, data.nickname);
        }
    }

    // PK惩罚提示
    public void showPkPunish(OnPKPunish punish) {
        // Only punish type 1 produces a line, and its text goes through emoji conversion.
        if (punish.type == 1) {
            SpannableString text = view.buildEmojiText(punish.msg);
            view.showMessage(text);
        }
    }

    // 用户进入房间
    public void showLogin(OnLoginBean bean) {
        // Low-key entries (lowKeyEnter flag) and type -1 are not announced. The login line goes
        // through showMessageAt with position 1 instead of showMessage.
        if (!"-1".equals(bean.type) && !Utils.getBooleanFlag(bean.lowKeyEnter)) {
            SpannableStringBuilder msgBuilder = view.buildLoginMessage(bean, "");
            view.showMessageAt(msgBuilder, 1);
        }
    }

    public void showSystemMsg(JSONObject extendObj) {
        if (extendObj != null) {
            // Type "1" goes to the notice area. Any other type, including a missing key (optString
            // gives ""), is shown as an emoji chat line.
            if ("1".equals(extendObj.optString("type"))) {
                view.showNotice(extendObj.optString("msg"));
            } else {
                SpannableString text = view.buildEmojiText(extendObj.optString("msg"));
                view.showMessage(text);
            }
        }
    }

    public void showGift(OnSendGifBean data) {
        LogUtil.logFlagged(TAG, "onSendGift-------androidEffect : " + data.androidSvgaEffect, true);

        SpannableStringBuilder spanBuilder = view.buildGiftMessage(data);
        view.showMessage(spanBuilder);
    }

    // 用户升级
    public void showUserLevelIncrease(JSONObject extendObject) {
        // optString returns "" for a missing key, so the level-up line still builds when the data
        // is incomplete.
        SpannableStringBuilder text3 = view.buildFormattedMessage4(extendObject.optString("uid"), extendObject.optString("nickname"), null, extendObject.optString("level"));
        view.showMessage(text3);

        // For the signed-in user, the cached level is replaced with the parsed value. A
        // non-numeric level such as "" makes parseInt throw, and the cache keeps its old value.
        try {
            if (extendObject.optString("uid").equals(UserInfoConfig.getInstance().id)) {
                UserInfoConfig.getInstance().level = Integer.parseInt(extendObject.optString("level"));
            }
        } catch (Exception ignored) {
        }
    }

    public void showUserAttention(String uId, String nickName, String level, String vipLevel, String medals, String guardType, String familyMedal) {
        // vipLevel goes in the third slot and level in the fourth, the same order showUserShare
        // uses for type and level; the text slot is empty.
        SpannableStringBuilder spanBuilder = view.buildFormattedMessage10(uId, nickName, vipLevel, level, familyMedal, "", medals, null, guardType, null);
        view.showMessage(spanBuilder);
    }

    public void showUserShare(OnUserShareBean data) {
        // A moderatorLevel of 0 is passed as null so no moderator value is supplied; any other
        // value and guardType become strings. The sixth argument is the fixed share text.
        SpannableStringBuilder spanBuilder = view.buildFormattedMessage10(data.uId, data.nickName, data.type, data.level + "", data.familyMedal, " 分享了这个直播", GsonHelper.getInstance().toJson(data.medals), data.moderatorLevel == 0 ? null : data.moderatorLevel + "", data.guardType + "", data.fansMedal);
        view.showMessage(spanBuilder);
    }

    // 禁言
    public void showBan(String operatorUid, String operatorNickName, String banUid, String banNickName, String expires) {
        LogUtil.logFlagged(TAG, "onBan -----operatorUid ：" + operatorUid, true);

        // The line names the banned user first, then the by-admin label, the operator's nickname
        // and the ban tip; operatorUid appears only in the log.
        SpannableStringBuilder msgBuilder = view.buildFormattedMessage7(banUid, banNickName, null, null, AppUtils.getString(R.string.by_admin), operatorNickName, AppUtils.getString(R.string.ban_tip_1));
        view.showMessage(msgBuilder);

        // If the signed-in user is the one banned, a warning is shown as well. equals is called on
        // the cached id, so that id must be non-null here.
        if (UserInfoConfig.getInstance().id.equals(banUid)) {
            showAdminBan(true);
        }
    }

    // 解禁
    public void showUnBan(String operatorUid, String operatorNickName, String unBanUid, String unBanNickName) {
        LogUtil.logFlagged(TAG, "onUnBan -----operatorUid ：" + operatorUid, true);

        SpannableStringBuilder msgBuilder = view.buildFormattedMessage7(unBanUid, unBanNickName, null, null, AppUtils.getString(R.string.by_admin), operatorNickName, AppUtils.getString(R.string.unban_tip_1));
        view.showMessage(msgBuilder);

        // If the signed-in user is the one unbanned, showAdminBan(false) shows the lifted-ban
        // warning.
        if (UserInfoConfig.getInstance().id.equals(unBanUid)) {
            showAdminBan(false);
        }
    }

    // 设置室管
    public void showSetAdmin(String operatorUid, String operatorNickName, String setAdminUid, String setAdminNickName) {
        LogUtil.logFlagged(TAG, "onSetAdmin -----operatorUid ：" + operatorUid, true);

        // The setadmin_tip format is filled with the anchor string, not the operator's nickname,
        // so the line always names the anchor as the one who granted the role.
        SpannableStringBuilder msgBuilder = view.buildFormattedMessage5(setAdminUid, setAdminNickName, null, null,
                String.format(AppUtils.getString(R.string.setadmin_tip), AppUtils.getString(R.string.anchor)));
        view.showMessage(msgBuilder);
    }

    // 取消设置室管
    public void showUnsetAdmin(String operatorUid, String operatorNickName, String unSetAdminUid, String unsetAdminNickName) {
        LogUtil.logFlagged(TAG, "onUnsetAdmin -----operatorUid ：" + operatorUid, true);

        // The line is filled from the anchor string in the same way as showSetAdmin; the
        // operator's values appear only in the log.
        SpannableStringBuilder msgBuilder = view.buildFormattedMessage5(unSetAdminUid, unsetAdminNickName, null, null,
                String.format(AppUtils.getString(R.string.unsetadmin_tip), AppUtils.getString(R.string.anchor)));
        view.showMessage(msgBuilder);
    }

    // 设置房间控场管理员
    public void showSetCtrlAdmin(String setCtrlAdminUid, String setCtrlAdminNickName) {
        SpannableStringBuilder spanBuilder = view.buildFormattedMessage5(setCtrlAdminUid, setCtrlAdminNickName, null, null, AppUtils.getString(R.string.setControl_tip));
        view.showMessage(spanBuilder);
    }

    // 取消房间控场管理员
    public void showUnsetCtrlAdmin(String unSetCtrlAdminUid, String unSetCtrlAdminNickName) {
        SpannableStringBuilder spanBuilder = view.buildFormattedMessage5(unSetCtrlAdminUid, unSetCtrlAdminNickName, null, null, AppUtils.getString(R.string.unsetControl_tip));
        view.showMessage(spanBuilder);
    }

    // 踢出房间
    public void showTi(String operatorUid, String operatorNickName, String tiUid, String tiNickName) {
        LogUtil.logFlagged(TAG, "" + tiNickName, true);

        // ti_room is formatted with the operator's nickname; the kicked user's uid and nickname
        // lead the line.
        SpannableStringBuilder msgBuilder = view.buildFormattedMessage5(tiUid, tiNickName, null, null, String.format(AppUtils.getString(R.string.ti_room), operatorNickName));
        view.showMessage(msgBuilder);
    }

    // 踢出房间提醒
    public void showTiModerator(String msg) {
        LogUtil.logFlagged(TAG, "onTiModerator -----msg ：" + msg, true);
        SpannableString text2 = view.buildTextSpan(msg);
        view.showMessage(text2);
    }

    // 系统消息
    public void showSysMessage(OnSysMessageBean sysMessageBean) {
        if (sysMessageBean != null) {
            SpannableString text = view.buildEmojiText(sysMessageBean.msg);
            view.showMessage(text);
        }
    }

    /**
     * true shows ban_by_admin, formatted with an empty argument array; false shows unban_by_admin.
     * Both go to showWarning instead of the chat list.
     */
    private void showAdminBan(boolean active) {
        String content;
        if (active) {
            content = AppUtils.getFormattedString(R.string.ban_by_admin, new Object[]{});
        } else {
            content = AppUtils.getString(R.string.unban_by_admin);
        }
        view.showWarning(content);
    }

    // 更新房间参数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomConfigEvent(LiveRoomConfigEvent event) {
        SocialLiveConfig config = (SocialLiveConfig) event.config;

        try {
            // messages is turned into JSON with Gson and parsed back into a map. A non-numeric key
            // makes Long.valueOf throw inside the loop; the catch absorbs it, and the entries
            // after it are not scheduled.
            Iterator iterator = JSONParser.parseOne(GsonHelper.getInstance().toJson(config.messages)).entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                postDelayed(() -> {
                    SpannableString text = view.buildEmojiText(entry.getValue());
                    view.showMessage(text);
                    delayedCount++;
                    flushPendingMessages();
                }, Long.valueOf(entry.getKey()) * 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The chat list is stored after the timed lines are queued. It is shown immediately only
        // if delayedCount already equals 3 from earlier runs; otherwise it waits for the third
        // timed line.
        setPendingMessages(config.msgList);
    }

    /**
     * Replaces any list still held and tries to show it at once through the same counter check.
     */
    public void setPendingMessages(List<OnSendMsgBean> messages) {
        this.pendingMessages = messages;
        flushPendingMessages();
    }

    public void flushPendingMessages() {
        // The check is for equality, so the list stays held when delayedCount is 2 or 4. A null or
        // empty list shows nothing.
        if (delayedCount == 3 && pendingMessages != null && pendingMessages.size() != 0) {
            Iterator iterator = this.pendingMessages.iterator();

            while (iterator.hasNext()) {
                OnSendMsgBean entry = (OnSendMsgBean) iterator.next();
                showChatMessage(entry);
            }

            // Cleared so a later flush call cannot show the same list again.
            pendingMessages = null;
        }

    }

    // 聊天消息
    public void showChatMessage(OnSendMsgBean onSendMsgBean) {
        // A failure while building or displaying the line is logged and does not skip the latency
        // check below.
        try {
            SpannableStringBuilder spanBuilder;
            // Senders at level 17 or above get the true variant of buildSendMessage; lower levels
            // get false.
            if (onSendMsgBean.fromLevel >= 17) {
                spanBuilder = view.buildSendMessage(true, onSendMsgBean);
            } else {
                spanBuilder = view.buildSendMessage(false, onSendMsgBean);
            }
            view.showMessage(spanBuilder);
        } catch (Exception e) {
            LogUtil.logError(TAG, e);
        }

        // 检测发送消息延迟
        if (!StringUtils.isEmpty(onSendMsgBean.msgId)) {
            // msgId has the form uid_millis. For example "12_5000" gives uid "12" and time 5000.
            // For the signed-in user's own messages, now minus that time is recorded as send
            // latency; a bad time part is silently ignored.
            String uid = onSendMsgBean.msgId.substring(0, onSendMsgBean.msgId.indexOf("_"));
            LogUtil.logDebug(TAG, "onChatMsg  uid :" + uid);
            if (uid.equals(UserInfoConfig.getInstance().id)) {
                try {
                    long time = Long.valueOf(onSendMsgBean.msgId.substring(onSendMsgBean.msgId.indexOf("_") + 1, onSendMsgBean.msgId.length()));
                    LogUtil.logDebug(TAG, "onChatMsg  time :" + time);
                    StatLogger.getInstance().logTimedCommand(System.currentTimeMillis() - time, "sendMsg", "messageLatency");
                } catch (Exception e1) {
                }
            }
        }
    }

    /**
     * Every timed config line is queued through this helper, so destroy's
     * removeCallbacksAndMessages covers all of them.
     */
    private void postDelayed(Runnable runnable, long millis) {
        this.handler.postDelayed(runnable, millis);
    }
}
