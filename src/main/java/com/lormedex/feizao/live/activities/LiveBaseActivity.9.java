/*
 * Live-room screen base that takes websocket callbacks and turns them into UI work. Chat lines go
 * to the chat fragment. Entrance animations and high-level moderator notices are queued and then
 * announced with handler messages, and pushed JSON is queued as it arrives. Error callbacks send
 * gift, barrage and broadcast failures with code 101 to their own handler messages and otherwise
 * show a toast. Socket closes that were not requested schedule a reconnect two seconds later; a
 * successful open resets the failure count.
 */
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
    /**
     * 当前直播间信息
     */
    protected LiveRoomInfoBean roomInfo;
    /**
     * 当前用户id
     */
    protected String currentTag;
    /**
     * 弹幕控件
     */
    protected com.lormedex.feizao.danmu.DanmuBase.DanmakuHandler danmuView;
    /**
     * 聊天、弹幕输入框
     */
    private EditText chatInput;
    /**
     * 礼物面板
     */
    private GiftPanelView giftPanel;
    /**
     * 聊天Fragment: 聊天/弹幕消息列表
     */
    protected LiveChatFragment chatFragment;
    /**
     * 管理员id列表
     */
    protected List<String> adminIds;
    /**
     * Receives every JSON pushed through onPushJson, in arrival order.
     */
    protected ConcurrentLinkedQueue<JSONObject> messageQueue;
    /**
     * Read by onError2 for the onConnectStatus command: when it equals 1, the error text is
     * appended to chat and onMsgSocketConnected runs.
     */
    protected int connectStatus;
    /**
     * 是否主动关闭socket
     */
    private boolean closing;
    /**
     * 广播费用
     */
    private int broadcastCardCount;
    /**
     * 进入提示
     */
    private BlockingQueue<Map<String, String>> mMapQueue;
    /**
     * 管理进入提示
     */
    private BlockingQueue<JSONObject> moderatorQueue;
    /**
     * Chooses how onLogin updates onlineCount: when true the server's onlineNumber is copied
     * as-is, otherwise the count goes up by one per login.
     */
    private boolean anchorHintShown;

    public static class LiveRoomEvent {}

    /**
     * Handles clicks on views whose tag holds a JSONObject and passes the tag to handleJsonTag; a
     * tag of another type throws ClassCastException, which is caught and only printed.
     */
    private class JsonTagClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                JSONObject tag = (JSONObject) view.getTag();
                handleJsonTag(tag);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Sets send mode "0" and hides the broadcast icon. The hint is the room's barrage text when
     * the toggle is checked and the room has barrage, the generic danmu tip when it is checked
     * without it, and the chat hint when it is unchecked.
     */
    private class BarrageToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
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
                // Role code: "2" for the room moderator, "3" for an id in adminIds, "1" for
                // everyone else.
                String isMod = uid.equals(roomInfo.moderator.id) ? "2"
                        : adminIds.contains(uid) ? "3" : "1";
                // Types "6" and "7" pass through unchanged; an empty or any other type is replaced
                // by the role code, so type "5" from an admin becomes "3".
                String chatType = TextUtils.isEmpty(type) || (!type.equals("6") && !type.equals("7")) ? isMod : type;
                // An empty html opens the card with null message text.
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
            // Only the finger-up event hides the chat panels, and on API 28 and above it also
            // hides the input panel. Returning false leaves the touch for the chat view to handle.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideChatPanels();
                if (Build.VERSION.SDK_INT >= 28) {
                    setInputPanelVisible(false);
                }
            }
            return false;
        }
    }

    @Override
    public void onError2(final String piErrCode, final String errorMsg, String cmd, String info) {
        LogUtil.logFlagged(tag, "onError  piErrCode, errorMsg, cmd:" + piErrCode + ","
                + errorMsg + cmd, true);
        // The validation request gets a weak reference, so a pending check does not keep a
        // finished activity reachable.
        if ("-300".equals(piErrCode)) {
            GTValidateRequest.getInstance().validate(new WeakReference<>(this));
        }
        // Code 101 on gift, barrage or broadcast sends posts a command-specific handler message
        // and shows no toast.
        if ("onSendGift".equals(cmd) && "101".equals(piErrCode)) {
            sendEmptyMessage(4357);
        } else if ("onSendBarrage".equals(cmd) && "101".equals(piErrCode)) {
            sendEmptyMessage(4628);
        } else if ("onBroadCast".equals(cmd) && "101".equals(piErrCode)) {
            sendEmptyMessage(4627);
        } else {
            // For connection status, code 101 also calls onSocketReady. Code 100 returns before
            // the toast, so it stays silent; every other code falls through to the toast.
            if ("onConnectStatus".equals(cmd)) {
                if (connectStatus == 1) {
                    SpannableString error = chatFragment.buildPlainText(errorMsg);
                    chatFragment.appendMessage(error);
                    onMsgSocketConnected();
                }
                if ("101".equals(piErrCode)) {
                    onSocketReady();
                }
                if ("100".equals(piErrCode)) {
                    return;
                }
            } else if ("onSendBarrage".equals(cmd) && "140".equals(piErrCode)) {
                // Code 140 on a barrage send marks the room as having no barrage and switches to
                // the generic tip. Without room extra info, only the toast follows.
                if (roomExtraInfo != null) {
                    roomExtraInfo.hasBarrage = false;
                    chatInput.setHint(R.string.live_input_danmu_tip);
                }
            }
            AppUtils.showToast(errorMsg);
        }
    }

    @Override
    public void onLogin(final OnLoginBean info) {
        LogUtil.logDebug2(tag, "addUser(String piUid, String piType," + info.uId + "," + info.type);
        if (anchorHintShown) {
            onlineCount = info.onlineNumber;
        } else {
            onlineCount++;
        }
        // Posted for every login before the filters below, so the count display refreshes even for
        // hidden entrances.
        sendEmptyMessage(4356);

        // Type "-1" or a low-key entry stops here, with no chat line and no animation.
        if ("-1".equals(info.type) || Utils.getBooleanFlag(info.lowKeyEnter)) {
            return;
        }

        try {
            // An animation is queued for a positive mountId, level 10 or above, or guard status; a
            // non-numeric mountId counts as 0. Admins who qualify return early with no chat line,
            // while users below the thresholds still get the chat line.
            if (Utils.getInteger(info.mountId, 0) > 0 || info.level >= 10 || info.isGuard) {
                if (isAdminId(info.uId)) {
                    return;
                }

                // Every value is stored as a string, so numbers and booleans are converted here;
                // for example, isGuard true becomes "true".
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
                // The entry is queued before the handler message is posted.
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
    public void onPushJson(JSONObject json) {
        LogUtil.logFlagged(tag, "onNewRewards ---- ", true);
        // Every pushed JSON is queued first; showFullScreenUrl is called even when boxOpenUrl is
        // absent, because optString does not fail on a missing key.
        messageQueue.offer(json);
        showFullScreenUrl(json.optString("boxOpenUrl"));
    }

    @Override
    public void onRankJson(JSONObject json) {
        // The level is stored in the shared user config for every message. A missing or
        // non-numeric value makes parseInt throw NumberFormatException, which is not caught here.
        // Only levels of 20 or more are queued and announced; for example, 25 is queued, while 19
        // only updates the config.
        int level = Integer.parseInt(json.optString("moderatorLevel"));
        UserInfoConfig.getInstance().moderatorLevel = level;
        if (level >= 20) {
            moderatorQueue.offer(json);
            sendEmptyMessage(4385);
        }
    }


    @Override
    public void onSocketOpen() {
        LogUtil.logFlagged(tag, "onOpen", true);
        // A successful open resets the consecutive-failure counter that onSocketClose uses.
        mCounterQ = 0;
    }

    @Override
    public void onSocketClose(final int errorCode, final String reasonPhrase, final int remoteService) {
        LogUtil.logFlagged(tag, "websocket onClose code:" + errorCode + " errosMsg:" + reasonPhrase, true);
        // Reconnects only when the close code is not 1005, sending is not blocked and the activity
        // has not set closing.
        if (errorCode != 1005 && !isSendBlocked() && !closing) {
            mCounterQ++;
            // From the fifth consecutive failure on, each close shows a toast, worded for the
            // anchor when the user's id matches the moderator's and for viewers otherwise; the
            // reconnect still goes ahead.
            if (mCounterQ >= 5) {
                if (UserInfoConfig.getInstance().id.equals(roomInfo.moderator.id)) {
                    AppUtils.showToast(getString(R.string.live_anchor_websocket_err));
                } else {
                    AppUtils.showToast(getString(R.string.live_user_websocket_err));
                }
            }
            // The reconnect runs two seconds later with a freshly built message url.
            postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    socketClient.connect(buildMsgUrl());
                }
            }, 2000);
        }
    }
}
