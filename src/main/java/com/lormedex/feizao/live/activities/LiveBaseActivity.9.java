package com.lormedex.feizao.live.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.DialogUtils;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.GTValidateRequest;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.library.util.StringUtils;
import com.lormedex.feizao.live.fragment.LiveChatFragment;
import com.lormedex.feizao.live.model.LiveRoomExtraInfo;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.OnLoginBean;
import com.lormedex.feizao.live.model.OnSendGifBean;
import com.lormedex.feizao.live.model.OnSendMsgBean;
import com.lormedex.feizao.live.model.OnUserShareBean;
import com.lormedex.feizao.live.model.http.LiveAnchorGuard;
import com.lormedex.feizao.live.pk.LivePKView;
import com.lormedex.feizao.live.ui.CameraPreviewRelativeView;
import com.lormedex.feizao.live.ui.GiftPanelView;
import com.lormedex.feizao.live.ui.HotRankPopup;
import com.lormedex.feizao.live.ui.LiveFansMedalLayout;
import com.lormedex.feizao.model.Result;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.websocket.LiveSocketClient;
import com.lormedex.feizao.websocket.live.LiveMessageListener;
import com.gj.basemodule.common.AppConfig;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sytadex.lib.network.JSONParser;
import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.GsonHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import org.json.JSONObject;

/**
 * 功能描述：直播页面基类
 */
@SuppressLint("Registered")
public class LiveBaseActivity extends BaseFragmentActivity implements View.OnClickListener,
        com.lormedex.feizao.live.presenter.contract.FansMedalCallback, CameraPreviewRelativeView.CameraPreviewCallback,
        LiveFansMedalLayout.FansEmblemCallback, LiveMessageListener {
    public static final int REQUEST_CODE_LIVE = 513;
    public static final String EXTRA_LAST_RID_KEY = "EXTRA_LAST_RID";
    /**
     * 当前直播间信息
     */
    protected LiveRoomInfoBean roomInfo;
    protected LiveSocketClient socketClient;
    /**
     * 当前用户id
     */
    protected String currentTag;
    protected HotRankPopup hotRankPopup;
    protected TextView hotRankTextView;
    /**
     * 弹幕控件
     */
    protected com.lormedex.feizao.danmu.DanmuBase.DanmakuHandler danmuView;
    /**
     * 聊天、弹幕输入框
     */
    private EditText chatInput;
    protected Button actionButton2;
    /**
     * 礼物面板
     */
    private GiftPanelView giftPanel;
    /**
     * 聊天Fragment: 聊天/弹幕消息列表
     */
    protected LiveChatFragment chatFragment;
    protected Animation animation;
    /**
     * 管理员id列表
     */
    protected List<String> adminIds;
    protected ConcurrentLinkedQueue<JSONObject> messageQueue;
    protected int connectStatus;
    private com.lormedex.feizao.danmu.DanmuBase.DanmakuHandler barrageView;
    private int onlineCount;
    /**
     * 是否主动关闭socket
     */
    private boolean closing;
    private LiveRoomExtraInfo roomExtraInfo;
    protected LivePKView pkView;
    /**
     * 广播费用
     */
    private int broadcastCardCount;
    /**
     * 是否免费发广播
     */
    private boolean hideTicket;
    private Timer bonusTimer;
    /**
     * 进入提示
     */
    private BlockingQueue<Map<String, String>> mMapQueue;
    /**
     * 管理进入提示
     */
    private BlockingQueue<JSONObject> moderatorQueue;
    private boolean anchorHintShown;
    /**
     *信息重连次数：
     *1.初始化计数0
     *2.socket onOpen的时候计数0
     *3.socket onClosed计数+1
     *4.当计数>=5,并且socket再一次closed,反馈用户网络异常
     */
    private int mCounterQ;

    public static class LiveRoomEvent {}

    private class JsonTagClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                // The view tag must be a JSONObject. Any other tag, and any error from
                // handleJsonTag, is only logged.
                JSONObject tag = (JSONObject) view.getTag();
                handleJsonTag(tag);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private class BarrageToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Every toggle resets the send mode to "0" and hides the broadcast icon. The hint
            // comes from the server's barrageTxt only when the room has barrage enabled.
            barrageInput.setSendMode("0");
            broadcastIcon.setVisibility(View.GONE);
            if (barrageToggle.isChecked()) {
                if (roomExtraInfo != null && roomExtraInfo.hasBarrage) {
                    chatInput.setHint(roomExtraInfo.barrageTxt);
                } else {
                    chatInput.setHint(R.string.live_input_danmu_tip);
                }
            } else {
                chatInput.setHint(R.string.live_chat_hint);
            }
        }
    }

    class ChatMessageListener implements LiveChatFragment.ChatCallback {

        @Override
        public void onChatMessage(String html, String uid, String nickname, String type) {
            try {
                // "2" marks the room moderator, "3" an admin from adminIds and "1" anyone else. A
                // type of "6" or "7" replaces this value. The same "3"/"1" values are written to
                // roomInfo.userType in onChannelEvent and onUserEvent.
                String isMod = uid.equals(roomInfo.moderator.id) ? "2"
                        : adminIds.contains(uid) ? "3" : "1";
                String chatType = TextUtils.isEmpty(type) || (!type.equals("6") && !type.equals("7")) ? isMod : type;
                if (TextUtils.isEmpty(html)) {
                    showPersonalCardDialog(null, chatType, uid, nickname);
                } else {
                    // 当以html的形式展示，点击时将所有html标签都过滤吊
                    showPersonalCardDialog(Html.fromHtml(html).toString(), chatType, uid, nickname);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public void onChatCommand(String url) {
            showHalfWebViewDialog(url, 4);
        }
    }

    private class ChatTouchListener implements LiveChatFragment.TouchCallback {
        @Override
        public boolean onChatTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideChatPanels();
                if (Build.VERSION.SDK_INT >= 28) {
                    setInputPanelVisible(false);
                }
            }
            // Returning false leaves the event unconsumed, so the chat list still scrolls. On API
            // 28 and above the input panel is closed as well as the chat panels.
            return false;
        }
    }

    @Override
    public void onError2(final String piErrCode, final String errorMsg, String cmd, String info) {
        LogUtil.logFlagged(tag, "onError  piErrCode, errorMsg, cmd:" + piErrCode + ","
                + errorMsg + cmd, true);
        if ("-300".equals(piErrCode)) {
            // A weak reference is passed so the validation request does not keep this activity
            // alive.
            GTValidateRequest.getInstance().validate(new WeakReference<>(this));
        }
        // A "101" error from a gift, barrage or broadcast send is turned into a handler message,
        // with no toast.
        if ("onSendGift".equals(cmd) && "101".equals(piErrCode)) {
            sendEmptyMessage(4357);
        } else if ("onSendBarrage".equals(cmd) && "101".equals(piErrCode)) {
            sendEmptyMessage(4628);
        } else if ("onBroadCast".equals(cmd) && "101".equals(piErrCode)) {
            sendEmptyMessage(4627);
        } else {
            if ("onConnectStatus".equals(cmd)) {
                if (connectStatus == 1) {
                    SpannableString error = chatFragment.buildPlainText(errorMsg);
                    chatFragment.appendMessage(error);
                    onMsgSocketConnected();
                }
                if ("101".equals(piErrCode)) {
                    onSocketReady();
                }
                // Code "100" on onConnectStatus ends here without a toast. Every other code in
                // this branch falls through to the toast.
                if ("100".equals(piErrCode)) {
                    return;
                }
            } else if ("onSendBarrage".equals(cmd) && "140".equals(piErrCode)) {
                // When roomExtraInfo is null, the barrage flag and the input hint are both left
                // unchanged.
                if (roomExtraInfo != null) {
                    roomExtraInfo.hasBarrage = false;
                    chatInput.setHint(R.string.live_input_danmu_tip);
                }
            }
            AppUtils.showToast(errorMsg);
        }
    }

    /**
     * Hook called when onConnectStatus reports "101". It is empty here.
     */
    protected void onSocketReady() {
    }

    @Override
    public void onNotify(String piUid, String piType, String piType2, String piHx, String piHeadPic,
                         String pNickName, String pRedColor, String pUserLevel) {
        LogUtil.logDebug2(tag, "initRoom(String piUid, String piType," + piUid + "," + piType);
    }

    @Override
    public void onLogin(final OnLoginBean info) {
        LogUtil.logDebug2(tag, "addUser(String piUid, String piType," + info.uId + "," + info.type);
        // After anchorHintShown is set, the server's onlineNumber replaces the local count. Before
        // that, each entry only adds one. onGiftNotice mirrors this for leaving users.
        if (anchorHintShown) {
            onlineCount = info.onlineNumber;
        } else {
            onlineCount++;
        }
        // 4356 is sent after every change to onlineCount in this class.
        sendEmptyMessage(4356);

        // This return comes after the count update, so low-key or type "-1" entries still change
        // the online count but get no animation and no chat line.
        if ("-1".equals(info.type) || Utils.getBooleanFlag(info.lowKeyEnter)) {
            return;
        }

        try {
            // An entrance animation is queued only for users with a mount id above 0, level 10 or
            // more, or a guard.
            if (Utils.getInteger(info.mountId, 0) > 0 || info.level >= 10 || info.isGuard) {
                // Admins return here, which skips both the animation and the "来了" chat line.
                if (isAdminId(info.uId)) {
                    return;
                }

                Map<String, String> animData = new HashMap();
                animData.put("uid", info.uId);
                animData.put("nickName", info.nickName);
                animData.put("type", "" + info.type);
                animData.put("level", "" + info.level);
                animData.put("isGuard", "" + info.isGuard);
                animData.put("guardTimeType", "" + info.guardTimeType);
                animData.put("mountId", info.mountId);
                animData.put("mountName", info.mountName);
                animData.put("mountAction", info.mountAction);
                animData.put("androidMount", info.androidMount);
                animData.put("useSkottie", String.valueOf(info.useSkottie));
                // The entry is queued before 4384 is sent, so the handler of that message finds it
                // in mMapQueue.
                mMapQueue.offer(animData);
                sendEmptyMessage(4384);
            }
            SpannableStringBuilder enline = chatFragment.buildEnterMessage(info, " 来了");
            chatFragment.appendMessage(enline, 1);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onGiftNotice(String piUid, String piType, String piHx, String piHeadPic, String pNickName, String pRedColor, int onLineCount) {
        LogUtil.logFlagged(tag, "delUser(String piUid, String piType," + piUid + "," + piType, true);
        if (anchorHintShown) {
            onlineCount = onLineCount;
        } else {
            onlineCount--;
        }
        sendEmptyMessage(4356);
    }

    @Override
    public void onSendMsg(OnSendMsgBean info) {
        try {
            SpannableStringBuilder con;
            // Senders at level 17 or above get the first builder variant.
            if (info.fromLevel >= 17) {
                con = chatFragment.buildChatMessage(true, info);
            } else {
                con = chatFragment.buildChatMessage(false, info);
            }
            chatFragment.appendMessage(con);
        } catch (Exception e) {
            LogUtil.logError(tag, e);
        }
        // msgId 含发送者id和发送时间，为本人的消息时统计消息延时
        if (!StringUtils.isEmpty(info.msgId)) {
            // msgId is "<uid>_<send time in ms>". For "42_1000" received at 1250 from user 42, a
            // latency of 250 ms is logged.
            String uid = info.msgId.substring(0, info.msgId.indexOf("_"));
            LogUtil.logDebug2(tag, "onChatMsg  uid :" + uid);
            if (uid.equals(UserInfoConfig.getInstance().id)) {
                try {
                    long time =
                            Long.valueOf(info.msgId.substring(info.msgId.indexOf("_") + 1, info.msgId.length()));
                    LogUtil.logDebug2(tag, "onChatMsg  time :" + time);
                    long nowtime = System.currentTimeMillis();
                    StatLogger.getInstance().logTimedCommand(nowtime - time, "sendMsg", "messageLatency");
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    @Override
    public void onJson(JSONObject json) {
        com.lormedex.feizao.danmu.DanmuBase.DanmakuData danmakuData =
                new com.lormedex.feizao.danmu.DanmuBase.DanmakuData(json);
        // A missing btype gives -1, which matches no case, so the event is ignored.
        switch (json.optInt("btype", -1)) {
            case 0:
            case 6:
            case 10:
            case 12:
                // User barrages go to barrageView. Prompt-type events go to danmuView.
                barrageView.addDanmaku(danmakuData);
                break;
            case 1:
                // Only the sender's own barrage reports its cost, passed in arg1 with 4368.
                if (json.optString("uid").equals(currentTag)) {
                    Message msg = new Message();
                    msg.arg1 = Integer.parseInt(json.optString("cost"));
                    msg.what = 4368;
                    sendMessage(msg);
                }
                barrageView.addDanmaku(danmakuData);
                break;
            case 2:
                LiveAnchorGuard info = new LiveAnchorGuard();
                info.uid = json.optString("openUid");
                info.timeType = json.optString("openTimeType");
                info.type = json.optString("openGuardType");
                info.headPic = json.optString("openHeadPic");
                info.cost = json.optString("cost");
                Message msg3 = new Message();
                msg3.obj = info;
                msg3.what = 4369;
                sendMessage(msg3);
            case 3:
            case 4:
            case 5:
            case 7:
            case 9:
            case 13:
                // When status is 1 and the room is a social live room, prompt danmaku are dropped.
                if (AppConfig.getInstance().status == 1 && Utils.isSocialLive(danmakuData.liveType)) {
                    // 交友房暂不展示提示类的弹幕

                } else {
                    danmuView.addDanmaku(danmakuData);
                }
                break;
            case 8:
                if (json.optString("uid").equals(currentTag)) {
                    Message msg2 = new Message();
                    // A free broadcast (hideTicket) reports a cost of 0 instead of
                    // broadcastCardCount.
                    msg2.arg1 = hideTicket ? 0 : broadcastCardCount;
                    msg2.what = 4368;
                    sendMessage(msg2);
                }
                if (AppConfig.getInstance().status == 1 && Utils.isSocialLive(danmakuData.liveType)) {
                    // 交友房暂不展示提示类的弹幕
                } else {
                    danmuView.addDanmaku(danmakuData);
                }
                break;
        }
    }

    @Override
    public void onPushJson(JSONObject json) {
        LogUtil.logFlagged(tag, "onNewRewards ---- ", true);
        // The JSON is queued before the box URL is shown.
        messageQueue.offer(json);
        showFullScreenUrl(json.optString("boxOpenUrl"));
    }

    @Override
    public void onChannelJson(JSONObject json) {
        Message msg = Message.obtain();
        msg.what = 4370;
        // A missing cost is sent as 0, boxed as an Integer in msg.obj.
        int time = json.optInt("cost", 0);
        msg.obj = time;
        sendMessage(msg);
    }

    @Override
    public void onDanmu(com.lormedex.feizao.danmu.DanmuBase.ActBulletBarrageBean info) {
        barrageView.addDanmaku(info);
    }

    @Override
    public void onResult(Result info) {

    }

    @Override
    public void onUserJson(JSONObject json) {
        onlineCount = json.optInt("num");
        sendEmptyMessage(4356);
    }

    @Override
    public void onSystemJson(final JSONObject json) {
        if (json != null) {
            if ("1".equals(json.optString("type"))) {
                // A zero delay still goes through postDelayedTask. The dialog cannot be closed
                // with the back key but can be closed by touching outside it.
                postDelayedTask(new Runnable() {

                    @Override
                    public void run() {
                        new ConfirmDialog.Builder(activity).setMessage(json.optString("msg")).setCancelable(false)
                                .setCanceledOnTouchOutside(true).build().show();
                    }
                }, 0);
            } else {
                SpannableString text = chatFragment.buildHtmlText(json.optString("msg"));
                chatFragment.appendMessage(text);
            }
        }
    }

    @Override
    public void onFlowerJson(JSONObject json) {
        try {
            Map<String, String> returnMap = JSONParser.parseOne(json);
            // While the popup is open, the whole ranking is reloaded instead of updating the
            // label.
            if (hotRankPopup != null && hotRankPopup.isShowing()) {
                loadHotRank();
            } else if (roomInfo != null) {
                // A rank of "-1" means the room is off the hot list, so the label is hidden.
                if ("-1".equals(returnMap.get("rank"))) {
                    roomInfo.isHot = false;
                    hotRankTextView.setVisibility(View.GONE);
                } else {
                    roomInfo.isHot = true;
                    hotRankTextView.setText(returnMap.get("rank"));
                    hotRankTextView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    public void onRankJson(JSONObject json) {
        int level = Integer.parseInt(json.optString("moderatorLevel"));
        // moderatorLevel is always stored. Only level 20 or above is queued for the entry prompt.
        UserInfoConfig.getInstance().moderatorLevel = level;
        if (level >= 20) {
            moderatorQueue.offer(json);
            sendEmptyMessage(4385);
        }
    }

    @Override
    public void onNoticeJson(JSONObject json) {
        SpannableStringBuilder msg = chatFragment.buildNoticeMessage(json.optString("uid"), json.optString("nickname"), null, json.optString("level"));
        chatFragment.appendMessage(msg);
        try {
            // The notice is appended before this check, so a level that fails to parse leaves the
            // chat line shown but the local level and gift panel unchanged.
            if (json.optString("uid").equals(UserInfoConfig.getInstance().id)) {
                UserInfoConfig.getInstance().level = Integer.parseInt(json.optString("level"));
                giftPanel.updateUserLevel();
            }
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void onSendGift(OnSendGifBean info) {
        LogUtil.logFlagged(tag, "onSendGift-------androidEffect : " + info.androidSvgaEffect, true);
        SpannableStringBuilder con = chatFragment.buildGiftMessage(info);
        chatFragment.appendMessage(con);
        Message msg = Message.obtain();
        msg.what = 4358;
        msg.obj = info;
        sendMessage(msg);

        // msgId 含发送者id和发送时间，为本人的消息时统计消息延时
        if (!StringUtils.isEmpty(info.msgId)) {
            String uid = info.msgId.substring(0, info.msgId.indexOf("_"));
            LogUtil.logDebug2(tag, "onChatMsg  uid :" + uid);
            if (uid.equals(UserInfoConfig.getInstance().id)) {
                try {
                    long time =
                            Long.valueOf(info.msgId.substring(info.msgId.indexOf("_") + 1, info.msgId.length()));
                    LogUtil.logDebug2(tag, "onChatMsg  time :" + time);
                    long nowtime = System.currentTimeMillis();
                    StatLogger.getInstance().logTimedCommand(nowtime - time, "sendGift", "messageLatency");
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    @Override
    public void onReady() {
        Message msg = Message.obtain();
        msg.what = 4360;
        sendMessage(msg);
    }

    @Override
    public void onBroadcast(String pFromUid, String pNickName, String pType, String pFromLevel, String pIsGuard,
                            String pFromMedalCard, String pOfficiaIdCard) {
        SpannableStringBuilder con = chatFragment.buildUserActionMessage(pFromUid, pNickName, pFromLevel, pType,
                pOfficiaIdCard, " 关注了主播", pIsGuard, null, pFromMedalCard, null);
        chatFragment.appendMessage(con);
    }

    @Override
    public void onUserShare(OnUserShareBean pInfo) {
        SpannableStringBuilder con = chatFragment.buildUserActionMessage(pInfo.uId, pInfo.nickName, pInfo.type, "" + pInfo.level,
                pInfo.familyMedal, " 分享了这个直播", GsonHelper.getInstance().toJson(pInfo.medals),
                pInfo.moderatorLevel == 0 ? null : "" + pInfo.moderatorLevel, "" + pInfo.guardType, pInfo.fansMedal);
        chatFragment.appendMessage(con);
    }

    @Override
    public void onRoomNotice(String banUid, String banNickname, String uid, String nickname, String headpic) {
        LogUtil.logFlagged(tag, "onBan -----operatorUid ：" + banUid, true);
        SpannableStringBuilder msg;
        msg = chatFragment.buildNoticeMessage(uid, nickname, null, null,
                activity.getString(R.string.by_admin), banNickname,
                activity.getString(R.string.ban_tip_1));
        chatFragment.appendMessage(msg);
        // The ban toast is shown only when the banned user is the current user.
        if (UserInfoConfig.getInstance().id.equals(uid)) {
            showAdminBanToast(true);
        }
    }

    @Override
    public void onPush(String unBanUid, String unBanNickname, String uid, String nickname) {
        LogUtil.logFlagged(tag, "onUnBan -----operatorUid ：" + unBanUid, true);
        SpannableStringBuilder msg;
        msg = chatFragment.buildNoticeMessage(uid, nickname, null, null,
                activity.getString(R.string.by_admin), unBanNickname,
                activity.getString(R.string.unban_tip_1));
        chatFragment.appendMessage(msg);
        if (UserInfoConfig.getInstance().id.equals(uid)) {
            showAdminBanToast(false);
        }
    }

    @Override
    public void onChannelEvent(String uid, String nickname, String adminUid, String adminNickname) {
        LogUtil.logFlagged(tag, "onSetAdmin -----operatorUid ：" + uid, true);
        SpannableStringBuilder msg;
        msg = chatFragment.buildNoticeMessage(adminUid, adminNickname, null, null, String.format(activity.getResources().getString(R.string.setadmin_tip), getString(R.string.anchor)));
        chatFragment.appendMessage(msg);
        // adminIds is kept current so later chat clicks classify this user correctly.
        adminIds.add(adminUid);
        if (adminUid.equals(currentTag)) {
            roomInfo.userType = Integer.valueOf("3");
        }
    }

    @Override
    public void onUserEvent(String uid, String nickname, String adminUid, String adminNickname) {
        LogUtil.logFlagged(tag, "onUnsetAdmin -----operatorUid ：" + uid, true);
        SpannableStringBuilder msg;
        msg = chatFragment.buildNoticeMessage(adminUid, adminNickname, null, null, String.format(activity.getResources().getString(R.string.unsetadmin_tip), getString(R.string.anchor)));
        chatFragment.appendMessage(msg);
        adminIds.remove(adminUid);
        if (adminUid.equals(currentTag)) {// 取消自身管理员时更新
            roomInfo.userType = Integer.valueOf("1");
        }
    }

    @Override
    public void onSystemEvent(String uid, String nickname, String tiUid, String tiNickname) {
        LogUtil.logFlagged(tag, "onTi -----tiNickname ：" + tiNickname, true);
        SpannableStringBuilder msg;
        msg = chatFragment.buildNoticeMessage(tiUid, tiNickname, null, null, String.format(activity.getResources().getString(R.string.ti_room), nickname));
        chatFragment.appendMessage(msg);
    }

    @Override
    public void loadPKConfig(String str) {
        LogUtil.logFlagged(tag, "onTiModerator -----msg ：" + str, true);
        SpannableString str2 = chatFragment.buildPlainText(str);
        chatFragment.appendMessage(str2);
    }

    @Override
    public void loadExtraInfo(String str) {
        LogUtil.logFlagged(tag, "onBlockAccess -----msg ：" + str, true);
        // Room state is cleared before the message is shown.
        clearRoomState();
        AppUtils.showToast(str);
    }

    @Override
    public void onOtherJson(JSONObject json) {
        loadHotRank();
    }

    @Override
    public void onClosed() {
        LogUtil.logFlagged(tag, "onUnPublish ----- ", true);
        // Only roomInfo is null-checked. The rank views and pkView are used directly.
        if (roomInfo != null) {
            roomInfo.isHot = false;
        }
        hotRankTextView.setVisibility(View.GONE);
        hotRankPopup.dismiss();
        pkView.hideOtherPunishRoot();
    }

    private void cancelTimer() {
        if (bonusTimer != null) {
            bonusTimer.cancel();
            // A cancelled java.util.Timer cannot be scheduled again. Nulling it makes later calls
            // do nothing.
            bonusTimer = null;
        }
    }


    @Override
    public void onSocketOpen() {
        LogUtil.logFlagged(tag, "onOpen", true);
        // A successful open resets the failure count, so the error toast only appears for
        // consecutive failures.
        mCounterQ = 0;
    }

    @Override
    public void onSocketClose(final int errorCode, final String reasonPhrase, final int remoteService) {
        LogUtil.logFlagged(tag, "websocket onClose code:" + errorCode + " errosMsg:" + reasonPhrase, true);
        // Close code 1005 is the WebSocket "no status received" code and is not retried, nor is
        // any close while sending is blocked or while the socket is being closed on purpose. Every
        // other close counts one failed attempt and schedules a reconnect.
        if (errorCode != 1005 && !isSendBlocked() && !closing) {
            mCounterQ++;
            // Once five closes have happened with no onSocketOpen in between, every further close
            // also shows the network error toast. The reconnect is still scheduled either way.
            if (mCounterQ >= 5) {
                if (UserInfoConfig.getInstance().id.equals(roomInfo.moderator.id)) {
                    AppUtils.showToast(getString(R.string.live_anchor_websocket_err));
                } else {
                    AppUtils.showToast(getString(R.string.live_user_websocket_err));
                }
            }
            // The reconnect waits 2000 ms and rebuilds the URL with buildMsgUrl() each time, so it
            // uses the current room state rather than a cached address.
            postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    socketClient.connect(buildMsgUrl());
                }
            }, 2000);
        }
    }

    public void showExitDialog() {
        DialogUtils.showTwoButtonDialogByRes(activity, R.string.live_exit, R.string.determine, R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {

                    // Cancel does nothing beyond closing the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }
}
