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

@SuppressLint("Registered")
public class LiveBaseActivity extends BaseFragmentActivity implements View.OnClickListener, FansMedalCallback,
        CameraPreviewRelativeView.CameraPreviewCallback, LiveFansMedalLayout.FansEmblemCallback, LiveMessageListener {

    // constants define
    public static final int REQUEST_CODE_SHARE = 4627;
    public static final int REQUEST_CODE_REPORT = 4628;
    public static final int REQUEST_CODE_LOGIN = 4629;
    public static final int REQUEST_CODE_LIVE = 0x201;
    public static final String EXTRA_LAST_RID_KEY = "EXTRA_LAST_RID";

    // data object
    protected LiveSocketClient socketClient;
    protected LiveSocketClient backupSocket;
    protected Map<String, String> roomParams;
    protected LiveRoomPresenter presenter;
    protected Animation dialogInAnim;
    protected List<String> adminIds;
    protected int connectStatus;
    protected int chatMode;

    public static class Placeholder {
    }

    protected LiveRoomInfoBean roomInfo;
    protected RelativeLayout rootLayout;
    protected RelativeLayout giftBanner;
    protected LiveBaseActivity.ChatMessageListener chatListener;
    protected String currentTag;

    // UI object
    protected LinearLayout bottomBar;
    private LinearLayout chatPanel;
    private ImageView emojiButton;
    private EditText chatInput;
    protected Button actionButton3;
    private ImageView broadcastIcon;
    private RelativeLayout emojiPanel;
    private EmojiPanel emojiPanelManager;

    private LiveFansMedalLayout fansMedalLayout;
    private RelativeLayout fansMedalPanel;
    private ImageView medalRedDot;

    private PersonalCardDialog personalCardDialog;
    // 房间管理弹窗
    private LiveManagePopup managerDialog;

    private GiftPanelView giftPanel;
    private SwipeBackLayout swipeBackLayout;
    private FavorLayout favorLayout;
    private TextView conversationUnreadView;

    LinearLayout bottomLayout2;
    protected Button exitButton;

    private ImageView avatarView;
    private TextView giftNameView;
    private TextView giftUserName;
    private boolean backFlagPending;
    private SocialShareDialog shareDialog;
    private LiveMiniAppBean miniAppBean;
    private ShareEntity shareEntity;

    private AlertDialog giftDialog;

    private ImageView broadcastCardIcon;
    private PopupWindow broadcastHintPopup;
    private KPSwitchPanelLinearLayout keyboardPanel;
    // 键盘已经出现
    private boolean keyboardShowing;

    private SendClickListener barrageInput;

    EmojiPanel.OnEmojiSelectListener emojiSelectListener;

    private void onPlayChatClicked() {
        LogUtil.logVerbose(tag, "OnPlayChatListener onClick");
        giftDialog.dismiss();
        updateGuardTip();
    }

    public void disconnectSocket() {
        socketClient.disconnect();
    }


    class ChatMessageListener implements LiveChatFragment.ChatCallback {
        @Override
        public void onChatMessage(String rawHtml, String userId, String nickname, String role) {
            try {
                String userRole;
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
            showHalfWebViewDialog(command, 4);
        }
    }

    public boolean enterLiveRoom(String roomId, String videoPlayUrl, boolean enterChatRoom,
                                 int connectStatus) {
        return enterLiveRoomWithLastRid(roomId, videoPlayUrl, enterChatRoom, connectStatus, null);
    }

    public boolean enterLiveRoomWithLastRid(String roomId, String videoPlayUrl, boolean enterChatRoom,
                                            int connectStatus, String lastRid) {
        if (Utils.isFastDoubleClick()) {
            return false;
        }

        if (roomParams.get("").equals(roomId)) {
            return false;
        }
        clearRoomState();
        presenter.beforeInit();
        chatMode = 3;

        finish();
        if (Utils.isSocialLive(roomId)) {
            if (!TextUtils.isEmpty(lastRid)) {
                if (connectStatus == 0) {
                    NavigationUtils.launchSocialLive((Context) activity, roomId, lastRid, connectStatus);
                } else {
                    NavigationUtils.launchSocialLive(activity, roomId, connectStatus, lastRid, connectStatus);
                }
            } else {
                if (connectStatus == 0) {
                    NavigationUtils.openSocialLiveRoom(activity, roomId);
                } else {
                    NavigationUtils.startSocialLive(activity, roomId, connectStatus);
                }
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", roomId);
            if (!TextUtils.isEmpty(lastRid)) {
                params.put(EXTRA_LAST_RID_KEY, lastRid);
            }
            if (!TextUtils.isEmpty(videoPlayUrl)) {
                params.put("videoPlayUrl", videoPlayUrl);
            }
            NavigationUtils.launchLiveRoom(activity, params, enterChatRoom);
        }
        activity.overridePendingTransition(0, 0);
        disconnectSocket();
        return true;
    }

    public void loadActivities(String roomId) {
        enterLiveRoom(roomId, null, true, 0);
    }

    public void openLiveRoomFromRid(String roomId, String lastRid) {
        enterLiveRoomWithLastRid(roomId, null, true, 0, lastRid);
    }

    protected void loadGifts(String params) {
        UrlActivity.actionStart(activity, params);
    }

    private void initKeyboardSwitch() {

        // 监听键盘的状态
        KeyboardUtil.attach(this, keyboardPanel, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                com.orhanobut.logger.Logger.e("onKeyboardShowing : " + isShowing, new Object[0]);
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
                if (emojiPanelManager == null) {
                    emojiPanelManager = new EmojiPanel(activity, emojiPanel);
                    emojiPanelManager.setListener(emojiSelectListener);
                }
                switch (view.getId()) {
                    case R.id.ry_medal_open:
                        medalRedDot.setVisibility(View.GONE);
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

        updateChatLayout(show);
        if (show) {
            if (connectStatus == 1) {
                swipeBackLayout.setScrollEnable(false);
            }
            bottomLayout2.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
            giftDialog.dismiss();
        } else {
            if (connectStatus == 1) {
                swipeBackLayout.setScrollEnable(true);
            }
            chatPanel.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.VISIBLE);
            if (broadcastHintPopup != null && broadcastHintPopup.isShowing()) {
                broadcastHintPopup.dismiss();
            }
        }
        onInputPanelChanged(show);
    }

    protected void onInputPanelChanged(boolean chatShow) {
    }

    private void showGifSender(OnSendGifBean sg) {
        if (sg.pName == null) {
            giftBanner.setVisibility(View.GONE);
            return;
        }

        giftBanner.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(activity.getApplicationContext(), avatarView, sg.fromHeadPic);
        avatarView.setTag(R.id.tag_first, sg.fromNickName);
        avatarView.setTag(R.id.tag_second, sg.fromUid);
        avatarView.setTag(R.id.tag_three, sg.fromHeadPic);

        giftUserName.setText(sg.fromNickName);
        giftNameView.setText(AppUtils.getString(R.string.live_gif_gift_name_tip,
                new Object[]{}));
    }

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

    private void showPersonalCardAt(String content, String role, String userId, String nickname, ImageView view) {
        showPersonalCardDialog(content, role, userId, nickname);
        personalCardDialog.setAvatarView(view);
    }

    private void showPersonalCardDialog(String content, String role, String userId, String nickname) {
        boolean isLandrole = currentTag.equals(userId);
        boolean showReport = connectStatus == 1;
        personalCardDialog = new PersonalCardDialog(activity, content, role, userId, roomInfo.moderator.id, showReport);
        personalCardDialog.setPageSource(getPageSource());
        personalCardDialog.setSelf(isLandrole);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_private_msg:
                        presenter.checkChatPermission(userId, content, nickname);
                        MobclickAgent.onEvent(FeizaoApp.appContext, "privateMessageInPersonalCard");
                        break;
                    case R.id.tv_at_ta:
                        prepareChatInput(content, userId);
                        break;
                    case R.id.tv_user_home:
                        onRoomInfoUpdated(role, userId);
                        break;
                    case R.id.iv_report:
                        NavigationUtils.startReport(activity, AppConstants.REPORT_TYPE_LIVE, roomParams
                                .get(""), 0);
                        break;
                    case R.id.iv_tl_mananger:
                        boolean locked = Boolean.parseBoolean((String) v.getTag());
                        loadRoomData(userId, locked);
                        break;
                    case R.id.btn_follow:
                        MobclickAgent.onEvent(FeizaoApp.appContext, "followBroadcasterInPersonalCard");
                        StatLogger.getInstance().logPlainEvent("followBroadcasterInPersonalCard");
                        sendSocketStatus(Utils.getBooleanFlag((String) v.getTag()));
                        break;
                }
            }
        };
        personalCardDialog.setOnItemClickListener(listener);
        personalCardDialog.setOnButtonClickListener(listener);
        personalCardDialog.show();
    }

    public void checkChatPermission(String userId, String content, String nickname) {
        StatLogger.getInstance().logPlainEvent("privateMessageInPersonalCard");
        showUserProfile(userId, content, nickname);
    }

    public void openRuleUrl() {
        UrlActivity.actionStart(activity, UrlConfig.getUrl(UrlConfig.URL_RULE));
    }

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
        managerDialog.showAtLocation(getWindow().getDecorView().findViewById(android.R.id.content),
                Gravity.BOTTOM, 0, 0);
    }

    private void showKickConfirm(String uid) {
        new ConfirmDialog.Builder(activity).setMessage(R.string.confirm_ti).setNegativeText(R.string.cancel)
                .setPositiveText(R.string.confirm).setPositiveListener(v -> {
            // 踢人
            socketClient.kickUser(uid);
        }).build().show();
    }

    private void showAdminBanToast(boolean isBan) {
        String tip;
        if (isBan) {
            tip = AppUtils.getString(R.string.ban_by_admin, new Object[]{});
        } else {
            tip = AppUtils.getString(R.string.unban_by_admin);
        }
        new ConfirmDialog.Builder(activity).setMessage(tip).setCancelable(false).setSingleButton(true).build().show();
    }

    private void showBanConfirm(String uid, boolean locked) {
        String tip;
        if (!locked) {
            tip = AppUtils.getString(R.string.ban_user, new Object[]{});
        } else {
            tip = AppUtils.getString(R.string.unban_user);
        }
        new ConfirmDialog.Builder(activity).setMessage(tip).setNegativeText(R.string.cancel)
                .setPositiveText(R.string.confirm).setPositiveListener(v -> {
            if (!locked) {
                socketClient.banUser(uid);
            } else {
                socketClient.unbanUser(uid);
            }
        }).build().show();
    }

    protected String getPageSource() {
        return null;
    }

    protected void onRoomInfoUpdated(String role, String userId) {
    }

    protected void sendSocketStatus(boolean isFollow) {
        if (isFollow) {
            socketClient.sendUserAction(LiveSocketClient.ACTION_FOLLOW);
        }
    }

    protected void handleJsonTag(JSONObject jsonObject) {
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickHeadInBarrage");
        if (jsonObject != null) {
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

            if (LiveConstants.SYSTEM_MSG_TYPE_USER.equals(jsonObject.optString("jumpKey"))) {
                chatListener.onChatMessage(jsonObject.optString("nickname"),
                        jsonObject.optString("uid"), jsonObject.optString(""), "-1");
            }
        }
    }

    private void showAlreadyLivingTip(JSONObject jsonObject) {
        if (UserInfoConfig.getInstance().id.equals(roomInfo.moderator.id)) {
            if (!jsonObject.opt("").equals(roomInfo.id)) {
                if (this instanceof LiveCameraStreamActivity) {
                    AppUtils.showToast(R.string.you_are_living_now);
                }
            }
        }
    }

    private void prepareChatInput(String content, String userId) {
        if (broadcastCardIcon.isSelected()) {
            broadcastCardIcon.setSelected(false);
        }
        resetInputState();
        broadcastIcon.setVisibility(View.VISIBLE);
        barrageInput.setSendMode(userId);
        chatInput.setHint("" + content + "");
        chatInput.setText("");
        postDelayedTask(() -> KeyboardUtil.showKeyboard(chatInput), 100L);
    }

    public void fillGiftEffectData(final OnSendGifBean sg, final GiftEffectViewData geData) {
        geData.isVisible = true;
        // 礼物数量
        geData.giftNum = sg.num;
        geData.groupCount = sg.comboNum;
        geData.totalNum = Integer.parseInt(sg.comboGiftNum);
        // 礼物名称
        geData.giftId = sg.pId;
        geData.giftName = sg.pName;
        geData.giftIcon = sg.giftPic;
        // 发送用户
        geData.uid = sg.fromUid;
        geData.nickname = sg.fromNickName;
        geData.avatar = sg.fromHeadPic;
        geData.giftPrice = Integer.parseInt(sg.cost);
        geData.bonusButtonEnabled = sg.bonusButtonEnabled;
        geData.visibleTime = 3500;
    }

    private void sendPublicChat() {
        if (!AppLocalConfig.getInstance().isLogged) {
            Utils.requestLoginOrRegister(activity, "在公聊大厅发言需要登录，请登录",
                    AppConstants.LOGIN_REQUEST_CODE);
        } else {
            favorLayout.addFavor();
            backupSocket.sendLike();
        }
    }

    protected void shareLiveRoom(boolean showMiniApp, boolean showPublicChat) {
        if (roomInfo == null || shareEntity == null) {
            return;
        }
        MobclickAgent.onEvent(FeizaoApp.appContext, "shareLiveRoom");
        StatLogger.getInstance().logRoomEvent("ClickShareButtonOfBroadcastRoom", roomInfo.id);
        if (!AppLocalConfig.getInstance().isLogged) {
            Utils.requestLoginOrRegister(activity, "分享需要先登录", AppConstants.LOGIN_REQUEST_CODE);
        } else if (!isSendBlocked()) {
            shareDialog = SocialShareDialog.newInstance(shareEntity, miniAppBean, showMiniApp, showPublicChat);
            shareDialog.show(getSupportFragmentManager(), "SocialShareDialog");
            shareDialog.setShareCallback(new SocialShareDialog.ShareCallback() {
                @Override
                public void onShareSuccess() {
                    socketClient.sendUserAction(LiveSocketClient.ACTION_SHARE);
                }
            });
            shareDialog.setOnDismissListener(new DialogDismissListener());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadCountEvent event) {
        LogUtil.logDebug("LiveBaseActivity", "OnReceiveUnreadCountChangedListener onMessageIncreased: " + event.count);

        conversationUnreadView.setVisibility(event.count > 0 ? View.VISIBLE : View.GONE);
        if (event.count > 99) {
            conversationUnreadView.setText("99+");
        } else {
            conversationUnreadView.setText(String.valueOf(event.count));
        }
    }

    // 用户等级变化时刷新礼物面板
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserLevelChangeEvent userLevelChangeEvent) {
        if (giftPanel != null) {
            giftPanel.updateUserLevel();
        }
    }

    private class BarrageToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            barrageInput.setSendMode("0");
            broadcastIcon.setVisibility(View.GONE);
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
            if (mIsFansTaskRunning && handler != null) {
                handler.post(new LiveBaseActivity.OneYuanFansTask());
            }
        }
    }
}
