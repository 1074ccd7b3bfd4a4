/*
 * Shared live-room behaviour for viewers and hosts: chat sending, the barrage and broadcast-card
 * toggles, fan-medal and web-page callbacks, and room teardown. The inner listeners read and write
 * the activity's own fields. That keeps three things in step: the chat input hint, the send mode
 * held in SendClickListener, and the states of barrageToggle and broadcastCardIcon. A send goes
 * through SendClickListener, which picks paid barrage, barrage, broadcast or plain chat on the
 * socket client from those toggles. OneYuanFansTask runs from the handler and opens the one-yuan
 * fans page, and onBeFans removes it once the user has become a fan.
 */
package com.lormedex.feizao.live.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.Analytics;
import com.lormedex.feizao.common.jsbridge.UrlFragmentListenerAdapter;
import com.lormedex.feizao.common.share.SocialShareDialog;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.danmu.DanmuBase;
import com.lormedex.feizao.fansmedal.model.FansMedalBean;
import com.lormedex.feizao.fansmedal.model.FansMedalListBean;
import com.lormedex.feizao.live.fragment.GameContentDialog;
import com.lormedex.feizao.live.fragment.GameListDialog;
import com.lormedex.feizao.live.fragment.LiveChatFragment;
import com.lormedex.feizao.live.fragment.LiveFullWebViewDialog;
import com.lormedex.feizao.live.fragment.LiveHalfWebViewDialog;
import com.lormedex.feizao.live.model.LiveFullDialogQueue;
import com.lormedex.feizao.live.model.LiveRoomExtraInfo;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.OnBeFansBean;
import com.lormedex.feizao.live.model.OnSysMessageBean;
import com.lormedex.feizao.live.pk.LivePKView;
import com.lormedex.feizao.live.presenter.LiveRoomPresenter;
import com.lormedex.feizao.live.presenter.contract.FansMedalCallback;
import com.lormedex.feizao.live.ui.CameraPreviewRelativeView;
import com.lormedex.feizao.live.ui.GiftPanelView;
import com.lormedex.feizao.live.ui.LiveDriverLayout;
import com.lormedex.feizao.live.ui.LiveFansMedalLayout;
import com.lormedex.feizao.live.ui.LiveWelfareLayout;
import com.lormedex.feizao.live.ui.livebox.LiveBoxLayout;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.websocket.LiveSocketClient;
import com.lormedex.feizao.websocket.live.LiveMessageListener;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import tv.zenlemex.core.util.AppUtils;

/**
 * 直播间通用功能
 * 用于观众和主播共享
 */
@SuppressLint("Registered")
public class LiveBaseActivity extends BaseFragmentActivity implements
        View.OnClickListener, FansMedalCallback, CameraPreviewRelativeView.CameraPreviewCallback,
        LiveFansMedalLayout.FansEmblemCallback, LiveMessageListener {
    protected static final int STATE_IDLE = 0x1;
    protected static final int STATE_PLAYING = 0x2;
    protected static final int STATE_PAUSED = 0x3;
    public static final int REQUEST_CODE_LIVE = 0x201;
    public static final int REQUEST_CODE_SHARE = 0x1213;

    protected DanmuBase.DanmakuHandler danmuView;
    /**
     * Ids of room admins; ChatMessageListener gives a user listed here role "3" when opening a
     * personal card.
     */
    protected List<String> adminIds;
    protected int connectStatus;

    protected ToggleButton barrageToggle;
    private EditText chatInput;
    private ImageView mBoxIcon;
    private ImageView medalRedDot;
    private LiveFullWebViewDialog fullWebDialog;
    private LiveBoxLayout boxLayout;
    private RelativeLayout welfareBoxLayout;
    private LiveHalfWebViewDialog halfWebDialog;
    /**
     * Posted on the handler elsewhere and removed in onBeFans, so one instance can be cancelled by
     * reference.
     */
    private OneYuanFansTask oneYuanTask;
    /**
     * Owns the current send mode; the toggle listeners reset it to "0" and read it before changing
     * the hint.
     */
    private SendClickListener sendClickListener;

    @Override
    public void onBeFans(OnBeFansBean beFansMessage) {
        com.orhanobut.logger.Logger.e("", new Object[0]);
        SpannableString ss = new SpannableString(AppUtils.getString(com.lormedex.feizao.R.string.live_fans_medal_get_msg2));
        // The spans cover fixed character ranges of the localized message: [6,15), [27,36) and
        // [53,65). Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. A translation shorter than 65 characters
        // makes setSpan throw.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("")), 6, 15, 33);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("")), 27, 36, 33);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("")), 53, 65, 33);

        ConfirmDialog dialog = new ConfirmDialog.Builder(this)
                .setTitle(Html.fromHtml(AppUtils.getFormattedString(com.lormedex.feizao.R.string.live_fans_medal_get_msg, new Object[]{})))
                .setMessage(ss)
                .setSingleButton(true)
                .setPositiveText(AppUtils.getString(com.lormedex.feizao.R.string.i_know))
                .build();
        dialog.show();
        // Closing the confirmation also closes the full-screen web page if it is still shown, so
        // the purchase page does not stay on top.
        dialog.setOnDismissListener(dialog1 -> {
            com.orhanobut.logger.Logger.d((Object) "dismiss 1元粉丝dialog");
            if ((fullWebDialog != null) && (fullWebDialog.isShown())) {
                fullWebDialog.dismiss();
            }
        });
        giftPanel.setFansMedalTip(true);
        giftPanel.loadUserPackage();
        giftPanel.loadFansGift();
        // Removes a queued OneYuanFansTask so the purchase page is not offered again to a user who
        // is already a fan.
        handler.removeCallbacks(oneYuanTask);
    }

    @Override
    public void onMessage(String text) {
        resetInputState();
        chatInput.setText(text);
        postDelayedTask(() -> cn.dreamtobe.kpswitch.b.c.a(chatInput), 100L);
    }

    public static class Placeholder {}

    @Override
    public void finish() {
        super.finish();
        clearRoomState();
        boxLayout.release();
        presenter.beforeInit();
        LiveFullDialogQueue.INSTANCE.reset();
    }

    /**
     * Expects each clicked view's tag to be a JSONObject; any other tag type throws
     * ClassCastException, which is caught and printed, while a null tag reaches handleJsonTag as
     * null.
     */
    private class JsonTagClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                JSONObject json = (JSONObject) v.getTag();
                handleJsonTag(json);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }


    /**
     * Receives events from the embedded web pages and applies them to native views such as the
     * gift panel, driver layout and welfare box.
     */
    private class WebBridgeCallback extends UrlFragmentListenerAdapter {

        WebBridgeCallback() {
        }

        @Override
        public void onTicketCleared() {
            com.orhanobut.logger.Logger.e("查询成功，清空ticketId", new Object[0]);
            driverLayout.setTicketId("0");
        }

        @Override
        public void onCoinChanged(int balance) {
            com.orhanobut.logger.Logger.e("onCoinChanged : " + balance, new Object[0]);
            // Passes the balance reported by the page straight to the gift panel.
            giftPanel.deductBalance(balance);
        }

        @Override
        public void onStateChanged(int state) {
            com.orhanobut.logger.Logger.e("", new Object[0]);
            giftPanel.loadUserPackage();
            // Every state reloads the user package; only state 3 also hides the welfare box.
            if (state == 3) {
                welfareBoxLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBalanceRefreshed(@org.b.a.d String balance) {
            com.orhanobut.logger.Logger.e("refreshCoin : " + balance, new Object[0]);
            giftPanel.setBalance(balance);
        }

        @Override
        public void onRechargeFinished(boolean success, String result, String ticket) {
            if (gameListDialog != null) {
                gameListDialog.dismiss();
            }
            if (giftDialog != null && giftDialog.isShowing()) {
                giftDialog.dismiss();
            }
            hideChatPanels();

            // The recharge half dialog opens only if the result mentions rechargeApp, does not
            // mention UseApplePay, and the ticket is non-empty. For example, result "rechargeApp"
            // with ticket "" opens nothing. A null result or ticket throws here.
            if (result.contains("rechargeApp") && !result.contains("UseApplePay") && !ticket.equals("")) {
                halfWebDialog.showRecharge();
            }
        }

        @Override
        public void onWelfareStatus(int mWelfareStatus) {
            // For status 2 it reuses onStateChanged(-1) to reload the package; -1 is not 3, so the
            // welfare box stays visible while the welfare layout is told of the payment.
            if (mWelfareStatus == 2) {
                onStateChanged(-1);

                welfareLayout.onPaySuccess(mWelfareStatus);
                chatHintImage.setVisibility(View.GONE);
            }
        }
    }

    class ChatMessageListener implements LiveChatFragment.ChatCallback {

        @Override
        public void onChatMessage(String userMessage, String userId, String nickName, String role) {
            try {
                // Role "2" for the room moderator, "3" for an admin, otherwise "1".
                String userRole = userId.equals(roomInfo.moderator.id) ? "2" : adminIds.contains(userId) ? "3" : "1";
                // An incoming role "6" or "7" overrides the derived one. An admin sent with role
                // "6" gets "6"; an admin sent with role "1" gets "3".
                String UserRole = ("6".equals(role) || "7".equals(role)) ? role : userRole;
                if (TextUtils.isEmpty(userMessage)) {
                    showPersonalCardDialog(null, UserRole, userId, nickName);
                } else {
                    // The message is HTML-decoded to plain text before it is shown on the card.
                    userMessage = Html.fromHtml(userMessage).toString();
                    showPersonalCardDialog(userMessage, UserRole, userId, nickName);
                }
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

        }

        @Override
        public void onChatCommand(String url) {
            showHalfWebViewDialog(url, 0x4);
        }
    }


    private class OneYuanFansTask implements Runnable {

        @Override
        public void run() {
            //有其他窗口显示时，等待其关闭
            if ((halfWebDialog != null && halfWebDialog.isDialogShowing())) {
                mIsFansTaskRunning = true;
            } else if (gameContentDialog != null && gameContentDialog.isShowing2()) {
                mIsFansTaskRunning = true;
            } else if (shareDialog!=null && shareDialog.isShareShowing()){
                mIsFansTaskRunning =true;
            } else {
                // The flag is cleared only on the path that actually opens the page.
                mIsFansTaskRunning = false;
                // Game-list and gift dialogs are closed first so the full-screen page is not
                // opened beneath them.
                if (gameListDialog != null && gameListDialog.isShowing3()) {
                    gameListDialog.dismiss();
                }
                if (null != giftDialog && giftDialog.isShowing()) {
                    giftDialog.dismiss();
                }
                // The anchor id is appended directly to the configured URL, with no separator
                // added.
                showFullWebDialog(UrlConfig.getUrl(UrlConfig.ONE_YUAN_FANS_URL) + anchorId);
            }
        }
    }

    private class SendClickListener implements View.OnClickListener {
        /**
         * Mode "0" is the one the toggle listeners restore and the only mode in which
         * BarrageCheckedListener updates the hint.
         */
        private static final String DEFAULT_SEND_MODE = "0";
        private String sendMode = DEFAULT_SEND_MODE;

        private void setSendMode(String sendMode) {
            this.sendMode = sendMode;
        }

        private String getSendMode() {
            return sendMode;
        }

        @Override
        public void onClick(View v) {
            // Not logged in: shows the login prompt and returns, keeping the typed text.
            if (!AppLocalConfig.getInstance().isLogged) {
                Utils.requestLoginOrRegister(activity, "在公聊大厅发言需要登录，请登录", AppConstants.MAX_COUNT);
                return;
            }
            if (isSendBlocked()) {
                return;
            }

            Analytics.getInstance().logPlainEvent("clickSendButtonOfFreeMessageInChatPanelOfLivingRoom");
            String message = chatInput.getText().toString();

            // Priority is barrage toggle first, then a selected broadcast card, else plain chat.
            // Paid barrage is used when the room's extra info reports hasBarrage.
            if (barrageToggle.isChecked()) {
                if (roomExtraInfo != null && roomExtraInfo.hasBarrage) {
                    socketClient.sendPaidBarrage(sendMode, message);
                } else {
                    socketClient.sendBarrage(sendMode, message);
                }
                if (null != roomInfo) {
                    Analytics.getInstance().logRoomEvent("SendBulletMessageInBroadcastRoom", roomInfo.id);
                }
            } else if (broadcastCardIcon.isSelected()) {
                // hideTicket is computed before sending: true while at least one broadcast card
                // remains.
                hideTicket = countBroadcastCards() > 0 ? true : false;
                socketClient.sendBroadcast(message);
                if (null != roomInfo && null != roomInfo.id) {
                    Analytics.getInstance().logRoomEvent("SendBroadcastInBroadcastRoom", roomInfo.id);
                }
            } else {
                if (null != roomInfo && null != roomInfo.id) {
                    Analytics.getInstance().logRoomEvent("SendMessageInBroadcastRoom", roomInfo.id);
                }
                socketClient.sendChatMessage(sendMode, message, false);
            }

            // The input is cleared after every send path, but not after the login or blocked early
            // returns.
            chatInput.setText("");
        }

    }

    private class BroadcastToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The selection is read before it is flipped at the end, so `selected` is the state
            // being left.
            boolean selected = broadcastCardIcon.isSelected();
            if (selected) {
                // Deselecting the card restores the normal chat hint.
                chatInput.setHint(com.lormedex.feizao.R.string.live_chat_hint);
            } else {
                if (barrageToggle.isChecked()) {
                    // setChecked(false) fires BarrageCheckedListener at once, which may set the
                    // chat hint; the hint set below then overrides it.
                    barrageToggle.setChecked(false);
                }
                sendClickListener.setSendMode("0");
                broadcastIcon.setVisibility(View.GONE);
                // With no cards left the hint is formatted with broadcastCardCount; otherwise it
                // uses the with-card hint.
                if (countBroadcastCards() <= 0) {
                    chatInput.setHint(getString(com.lormedex.feizao.R.string.chat_tips_without_broadcast_card, broadcastCardCount));
                } else {
                    chatInput.setHint(com.lormedex.feizao.R.string.chat_tips_with_broadcast_card);
                }
            }
            // The card and the barrage toggle are kept mutually exclusive by this and
            // BarrageCheckedListener.
            broadcastCardIcon.setSelected(!selected);
        }
    }

    private class BarrageToggleListener implements View.OnClickListener {
        /**
         * A ToggleButton changes its checked state, and so fires BarrageCheckedListener, before
         * this click listener runs. isChecked() therefore already shows the new state, and the
         * hint set here replaces the one set there.
         */
        @Override
        public void onClick(View v) {
            sendClickListener.setSendMode("0");
            broadcastIcon.setVisibility(View.GONE);
            if (barrageToggle.isChecked()) {
                if (roomExtraInfo != null && roomExtraInfo.hasBarrage) {
                    chatInput.setHint(roomExtraInfo.barrageTxt);
                } else {
                    chatInput.setHint(com.lormedex.feizao.R.string.live_input_danmu_tip);
                }
            } else {
                chatInput.setHint(com.lormedex.feizao.R.string.live_chat_hint);
            }
        }
    }

    /**
     * Fires on clicks and on programmatic setChecked, so it also runs when BroadcastToggleListener
     * turns barrage off.
     */
    private class BarrageCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Turning barrage on deselects the broadcast card so only one special send mode is
                // active.
                if (broadcastCardIcon.isSelected()) {
                    broadcastCardIcon.setSelected(false);
                }
                MobclickAgent.onEvent(FeizaoApp.appContext, "clickOpenBarrage");
            } else {
                MobclickAgent.onEvent(FeizaoApp.appContext, "clickCloseBarrage");
            }
            // The hint changes only in the default send mode; in other modes the current hint is
            // kept.
            if ("0".equals(sendClickListener.getSendMode())) {
                if (isChecked) {
                    if (roomExtraInfo != null && roomExtraInfo.hasBarrage) {
                        chatInput.setHint(roomExtraInfo.barrageTxt);
                    } else {
                        chatInput.setHint(com.lormedex.feizao.R.string.live_input_danmu_tip);
                    }
                } else {
                    chatInput.setHint(com.lormedex.feizao.R.string.live_chat_hint);
                }
            }
        }
    }
}
