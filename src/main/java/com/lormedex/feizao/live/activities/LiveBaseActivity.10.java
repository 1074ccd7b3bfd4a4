/*
 * Runs the chat and input side of a live room screen. Taps on a user in chat, or on a system
 * message carrying a JSON tag, resolve a role and open a personal card or a tip. Keyboard, emoji
 * and fans-medal panels share one switch panel, and opening or closing the input panel swaps the
 * bottom bar, exit button and swipe-back state. Room managers get a bottom popup for kick and ban,
 * and closing the share dialog restarts the fans task if its flag is set.
 */
package com.lormedex.feizao.live.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.lormedex.feizao.ui.dialog.PersonalCardDialog;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.share.ShareEntity;
import com.lormedex.feizao.common.share.SocialShareDialog;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.emoji.EmojiPanel;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.fragment.LiveChatFragment;
import com.lormedex.feizao.live.model.LiveConstants;
import com.lormedex.feizao.live.model.LiveMiniAppBean;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.OnSendGifBean;
import com.lormedex.feizao.live.model.event.UserLevelChangeEvent;
import com.lormedex.feizao.live.presenter.LiveRoomPresenter;
import com.lormedex.feizao.live.presenter.contract.FansMedalCallback;
import com.lormedex.feizao.live.ui.CameraPreviewRelativeView;
import com.lormedex.feizao.live.ui.GiftPanelView;
import com.lormedex.feizao.live.ui.LiveFansMedalLayout;
import com.lormedex.feizao.live.ui.LiveManagePopup;
import com.lormedex.feizao.model.GiftEffectViewData;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.ui.FavorLayout;
import com.lormedex.feizao.ui.SwipeBackLayout;
import com.lormedex.feizao.websocket.LiveSocketClient;
import com.lormedex.feizao.websocket.live.LiveMessageListener;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;
import com.gj.rong.event.UnreadCountEvent;
import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import tv.zenlemex.core.util.AppUtils;

/**
 * Base activity shared by live rooms; the inner listener classes read and change its protected and
 * private fields directly, so those fields must be set before the listeners fire.
 */
@SuppressLint("Registered")
public class LiveBaseActivity extends BaseFragmentActivity implements View.OnClickListener, FansMedalCallback,
        CameraPreviewRelativeView.CameraPreviewCallback, LiveFansMedalLayout.FansEmblemCallback, LiveMessageListener {

    // constants define
    public static final int REQUEST_CODE_SHARE = 4627;
    public static final int REQUEST_CODE_LIVE = 0x201;

    // data object
    protected LiveSocketClient socketClient;
    /**
     * Read by onChatMessage to give a clicked user role "3"; if it is null, the resulting
     * exception is caught and the click does nothing.
     */
    protected List<String> adminIds;
    /**
     * Only the value 1 makes the input panel toggle swipe-back scrolling.
     */
    protected int connectStatus;
    protected int chatMode;
    /**
     * handleJsonTag calls this directly, so it must be assigned before a tag with the user jumpKey
     * is handled.
     */
    protected LiveBaseActivity.ChatMessageListener chatListener;

    // UI object
    protected LinearLayout bottomBar;
    /**
     * Hidden when the input panel closes; setInputPanelVisible never makes it visible itself.
     */
    private LinearLayout chatPanel;
    private EditText chatInput;
    /**
     * Hidden once the medal trigger is tapped.
     */
    private ImageView medalRedDot;
    // 房间管理弹窗
    private LiveManagePopup managerDialog;
    /**
     * Root of the keyboard and sub-panel switching wired up in initKeyboardSwitch.
     */
    private KPSwitchPanelLinearLayout keyboardPanel;
    // 键盘已经出现
    private boolean keyboardShowing;

    /**
     * Its send mode is either a target user id, set for a reply, or "0" for an undirected chat or
     * barrage message.
     */
    private SendClickListener barrageInput;


    /**
     * Works out the role shown on a user's personal card from the room's moderator and admin list.
     */
    class ChatMessageListener implements LiveChatFragment.ChatCallback {
        @Override
        public void onChatMessage(String rawHtml, String userId, String nickname, String role) {
            try {
                String userRole;
                // The moderator gets "2", an admin gets "3" and anyone else gets "1".
                if (userId.equals(roomInfo.moderator.id)) {
                    userRole = "2";
                } else if (adminIds.contains(userId)) {
                    userRole = "3";
                } else {
                    userRole = "1";
                }

                // 只保留 "6"、"7" 两种传入的角色，其余按用户身份决定
                if (TextUtils.isEmpty(role) || !role.equals("6") && !role.equals("7")) {
                    role = userRole;
                }

                // An empty message opens the card with null content; otherwise the HTML is reduced
                // to plain text first.
                if (TextUtils.isEmpty(rawHtml)) {
                    showPersonalCardDialog(null, role, userId, nickname);
                } else {
                    String content = Html.fromHtml(rawHtml).toString();
                    showPersonalCardDialog(content, role, userId, nickname);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onChatCommand(String command) {
            // Forwards the command to the half-height web view with a fixed type of 4.
            showHalfWebViewDialog(command, 4);
        }
    }

    /**
     * keyboardPanel, chatInput, the emoji and fans-medal panels and their trigger views must all
     * exist before this is called.
     */
    private void initKeyboardSwitch() {

        // 监听键盘的状态
        KeyboardUtil.attach(this, keyboardPanel, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                com.orhanobut.logger.Logger.e("onKeyboardShowing : " + isShowing, new Object[0]);
                // Closes the input panel only when the keyboard hides and neither sub-panel is
                // shown, so switching from keyboard to emoji or medal panel keeps input open.
                if (!isShowing && !emojiPanel.isShown() && !fansMedalLayout.isShown()) {
                    com.orhanobut.logger.Logger.d((Object) "");
                    setInputPanelVisible(false);
                }

                keyboardShowing = isShowing;
            }
        });

        // trigger view. id 获取键盘与其他面板的触发view
        KPSwitchConflictUtil.attach(keyboardPanel, chatInput, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(View view, boolean polling) {

                com.orhanobut.logger.Logger.w("点击 triggerView : ");
                // The emoji panel manager is created lazily on the first trigger tap and then
                // reused.
                if (emojiPanelManager == null) {
                    emojiPanelManager = new EmojiPanel(activity, emojiPanel);
                    emojiPanelManager.setListener(emojiSelectListener);
                }
                switch (view.getId()) {
                    case R.id.ry_medal_open:
                        medalRedDot.setVisibility(View.GONE);
                        // The stored red-dot flag is only cleared when it is currently set.
                        if (AppConfig.getInstance().isShowMedalRed) {
                            AppConfig.getInstance().updateLiveMedalRed(false);
                        }
                        break;
                }

                backFlagPending = polling;
            }
        }, new KPSwitchConflictUtil.SubPanelAndTrigger(emojiPanel, emojiButton),
                new KPSwitchConflictUtil.SubPanelAndTrigger(fansMedalLayout, fansMedalPanel));
    }

    /**
     * 设置聊天界面显示或隐藏，注意：隐藏时则同时显示bottomLayout2
     *
     * @param show 是否显示聊天界面
     */
    private void setInputPanelVisible(boolean show) {

        // The chat layout is updated before the surrounding views are shown or hidden.
        updateChatLayout(show);
        if (show) {
            // Swipe-back is turned off while typing so horizontal gestures don't leave the room.
            if (connectStatus == 1) {
                swipeBackLayout.setScrollEnable(false);
            }
            bottomLayout2.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
            // Any open gift dialog is closed so it can't overlap the input panel.
            giftDialog.dismiss();
        } else {
            if (connectStatus == 1) {
                swipeBackLayout.setScrollEnable(true);
            }
            chatPanel.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.VISIBLE);
            // A broadcast hint popup tied to the input panel is dismissed along with it.
            if (broadcastHintPopup != null && broadcastHintPopup.isShowing()) {
                broadcastHintPopup.dismiss();
            }
        }
        // The hook runs last, after all visibility changes are applied.
        onInputPanelChanged(show);
    }

    /**
     * On finger lift over the chat list, hides the sub-panels, and on Android P and later also
     * closes the input panel explicitly; returning false lets the list still handle the touch.
     */
    private class ChatTouchListener implements LiveChatFragment.TouchListener {

        @Override
        public boolean onChatTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideChatPanels();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    setInputPanelVisible(false);
                }
            }
            return false;
        }
    }

    /**
     * One popup is reused, but its click listener is replaced on every call so the kick and ban
     * actions act on the current uid and locked state.
     */
    private void loadRoomData(String uid, boolean locked) {
        if (managerDialog == null) {
            managerDialog = new LiveManagePopup(this);
        }
        managerDialog.setOnActionClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_tv_ti:
                        showKickConfirm(uid);
                        break;
                    case R.id.dialog_tv_banned:
                        showBanConfirm(uid, locked);
                        break;
                }
            }
        });
        managerDialog.setBannedState(locked);
        managerDialog.setManageLevel(getPageSource());
        // The popup is anchored to the bottom of the window's content view.
        managerDialog.showAtLocation(getWindow().getDecorView().findViewById(android.R.id.content),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * The Umeng click event is logged on every call, even when the object is null.
     */
    protected void handleJsonTag(JSONObject jsonObject) {
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickHeadInBarrage");
        if (jsonObject != null) {
            // A missing btype gives -1 and matches no case; types 3, 4 and 5 also log their own
            // events to Umeng and StatLogger before showing the tip, while 0 and 7 to 10 only show
            // it.
            switch (jsonObject.optInt("btype", -1)) {
                case 0:
                case 7:
                case 8:
                case 9:
                case 10:
                    showAlreadyLivingTip(jsonObject);
                    break;
                case 3:
                    MobclickAgent.onEvent(FeizaoApp.appContext, "clickBroadcastOfAllIn");
                    StatLogger.getInstance().logPlainEvent("clickBroadcastOfAllIn");
                    showAlreadyLivingTip(jsonObject);
                    break;
                case 4:
                    MobclickAgent.onEvent(FeizaoApp.appContext, "clickBroadcastOfFeatureOne");
                    StatLogger.getInstance().logPlainEvent("clickBroadcastOfFeatureOne");
                    showAlreadyLivingTip(jsonObject);
                    break;
                case 5:
                    MobclickAgent.onEvent(FeizaoApp.appContext, "clickBroadcastOfDaBaoJian");
                    StatLogger.getInstance().logPlainEvent("clickBroadcastOfDaBaoJian");
                    showAlreadyLivingTip(jsonObject);
                    break;
            }

            // Checked separately from btype, so one tag can both show a tip and open a user card;
            // the role "-1" is later replaced by the computed role.
            if (LiveConstants.SYSTEM_MSG_TYPE_USER.equals(jsonObject.optString("jumpKey"))) {
                chatListener.onChatMessage(jsonObject.optString("nickname"),
                        jsonObject.optString("uid"), jsonObject.optString(""), "-1");
            }
        }
    }

    /**
     * Switches the input to reply mode: clears the broadcast card, resets input, points sends at
     * userId and uses content as the hint with an empty text.
     */
    private void prepareChatInput(String content, String userId) {
        if (broadcastCardIcon.isSelected()) {
            broadcastCardIcon.setSelected(false);
        }
        resetInputState();
        broadcastIcon.setVisibility(View.VISIBLE);
        barrageInput.setSendMode(userId);
        chatInput.setHint("" + content + "");
        chatInput.setText("");
        // The keyboard is requested 100 ms later through postDelayedTask rather than right away.
        postDelayedTask(() -> KeyboardUtil.showKeyboard(chatInput), 100L);
    }

    /**
     * Returns sending to undirected mode and hides the broadcast icon.
     */
    private class BarrageToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            barrageInput.setSendMode("0");
            broadcastIcon.setVisibility(View.GONE);
            // When barrage is on, the room's own barrage text is the hint if the room has one,
            // otherwise the default barrage tip; when off, the plain chat hint.
            if (barrageToggle.isChecked()) {
                if (roomExtraInfo == null || !roomExtraInfo.hasBarrage) {
                    chatInput.setHint(R.string.live_input_danmu_tip);
                } else {
                    chatInput.setHint(roomExtraInfo.barrageTxt);
                }
            } else {
                chatInput.setHint(R.string.live_chat_hint);
            }
        }
    }

    private class JsonTagClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                // A tag that is not a JSONObject throws here and is caught; a null tag reaches
                // handleJsonTag, which then only logs the click.
                JSONObject object = (JSONObject) v.getTag();
                handleJsonTag(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 分享弹框的关闭监听
    private class DialogDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Restarts the fans task after the share dialog closes, only while its running flag is
            // set and a handler exists.
            if (mIsFansTaskRunning && handler != null) {
                handler.post(new LiveBaseActivity.OneYuanFansTask());
            }
        }
    }
}
