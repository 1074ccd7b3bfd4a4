/*
 * Runs the shared screen of a live room. It routes chat taps to personal-card or half web-view
 * dialogs, loads animations, room info and gift-panel data in initData, and keeps two socket
 * clients connected while the screen is in front. The room is identified by the "rid" entry of
 * anchorInfo. That map is saved with roomInfo and the orientation when the activity is recreated,
 * and replaced in onNewIntent, where a changed rid calls resetRoom to clear queues, pending
 * handler messages, chat, effects and overlays before the next room loads. onDestroy releases
 * handlers, popups, views and both sockets. switchToFullscreen and switchToPortrait move the top
 * info block between parents and rewrite layout rules for the chat bar, gift banner, adverts,
 * danmu container and centre views.
 */
package com.lormedex.feizao.live.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.lormedex.feizao.net.socket.SocketHandler;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.toast.BonusToast;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.danmu.DanmuBase.DanmakuHandler;
import com.lormedex.feizao.fansmedal.model.FansMedalListBean;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.fragment.LiveChatFragment;
import com.lormedex.feizao.live.model.LiveDialogShowTask;
import com.lormedex.feizao.live.model.LiveFullDialogQueue;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.OnSendGifBean;
import com.lormedex.feizao.live.pk.LivePKView;
import com.lormedex.feizao.live.presenter.LiveRoomPresenter;
import com.lormedex.feizao.live.presenter.contract.FansMedalCallback;
import com.lormedex.feizao.live.ui.CameraPreviewRelativeView;
import com.lormedex.feizao.live.ui.GiftPanelView;
import com.lormedex.feizao.live.ui.HotRankPopup;
import com.lormedex.feizao.live.ui.LiveActivityLayout;
import com.lormedex.feizao.live.ui.LiveDriverLayout;
import com.lormedex.feizao.live.ui.LiveFansMedalLayout;
import com.lormedex.feizao.live.ui.livebox.LiveBoxLayout;
import com.lormedex.feizao.ui.FavorLayout;
import com.lormedex.feizao.user.api.UserApi;
import com.lormedex.feizao.voicechat.helper.VoiceChatFreezeHelper;
import com.lormedex.feizao.websocket.LiveSocketClient;
import com.lormedex.feizao.websocket.live.LiveMessageListener;
import com.gj.effect.GJEffectView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import tv.zenlemex.core.util.AppUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@SuppressLint("Registered")
public class LiveBaseActivity extends BaseFragmentActivity implements View.OnClickListener, FansMedalCallback,
        CameraPreviewRelativeView.CameraPreviewCallback, LiveFansMedalLayout.FansEmblemCallback, LiveMessageListener {

    /**
     * Turns a tap on a chat entry into a personal-card dialog, picking the dialog type from the
     * sender's role, and sends chat commands to a half-height web view.
     */
    class ChatMessageListener implements LiveChatFragment.ChatCallback {

        @Override
        public void onChatMessage(String content, String uid, String nickname, String sendfrom) {
            try {
                // 1 普通用户，2 主播，3 管理员；6、7 按来源直接使用
                String dialogType = "1";
                // The moderator check comes before the manager check, so a uid in both places gets
                // "2". A sendfrom of "6" or "7" then overrides either role: a manager with
                // sendfrom "7" ends up with dialogType "7".
                if (uid.equals(roomInfo.moderator.id)) {
                    dialogType = "2";
                } else if (managerIds.contains(uid)) {
                    dialogType = "3";
                }
                if (!TextUtils.isEmpty(sendfrom)
                        && (sendfrom.equals("6") || sendfrom.equals("7"))) {
                    dialogType = sendfrom;
                }
                // Empty content passes null to the dialog. Other content is reduced to plain text
                // by Html.fromHtml, so "<b>hi</b>" becomes "hi".
                if (TextUtils.isEmpty(content)) {
                    showPersonalCardDialog(null, dialogType, uid, nickname);
                } else {
                    showPersonalCardDialog(Html.fromHtml(content).toString(), dialogType, uid, nickname);
                }

            } catch (Exception e) {
                // Any failure, such as roomInfo not being loaded yet, is only printed, and the tap
                // shows nothing.
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public void onChatCommand(String command) {
            // Every chat command opens the half web-view dialog with the fixed type 4.
            showHalfWebViewDialog(command, 4);
        }
    }


    /**
     * Reads the JSONObject stored as the clicked view's tag and hands it to handleJsonTag. A tag
     * of any other type fails the cast, is printed, and the click does nothing.
     */
    private class JsonTagClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                JSONObject json = (JSONObject) v.getTag();
                handleJsonTag(json);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static final String EXTRA_LAST_SOCIAL_TYPE = "EXTRA_LAST_SOCAIL_TYPE";

    LinearLayout chatBarLayout;

    /**
     * Fans-medal data read by the gift panel callback. While it is null the panel sees a count of
     * -1 and no medal.
     */
    private FansMedalListBean fansMedalInfo;

    /**
     * Anchor entry data keyed by strings such as "rid" and "anchor_private". It is saved whole as
     * a Serializable under "anchor_rid", and onNewIntent replaces it.
     */
    protected Map<String, String> anchorInfo;

    private LiveBoxLayout boxLayout;

    /**
     * Pending gift animations. They are dropped on room reset and when switching to portrait.
     */
    protected BlockingQueue<OnSendGifBean> giftQueue;

    /**
     * Second live socket. onResume connects it when it is down and onDestroy disconnects it, on
     * the same schedule as socketClient.
     */
    protected LiveSocketClient secondSocketClient;

    /**
     * Incoming socket messages waiting to be handled. They are cleared on room reset so nothing
     * from the old room is shown in the new one.
     */
    protected ConcurrentLinkedQueue<JSONObject> messageQueue;


    public static class Placeholder {}

    private LinearLayout danmuContainer;

    /**
     * Paired with isPanelShowing. While either is true, the back key only collapses the input
     * area.
     */
    private boolean isKeyboardShowing;

    private String roomId;

    /**
     * Uids that get dialog type "3" in the chat tap handler, unless they are the moderator.
     */
    protected List<String> managerIds;

    protected CameraPreviewRelativeView cameraPreviewView;

    /**
     * Gift animation rows. On room reset each one has its animation cleared and is hidden.
     */
    protected List<RelativeLayout> giftItemLayouts;

    /**
     * Shown until the user profile reports the live chat as read.
     */
    private ImageView chatRedDot;

    /**
     * Toggled by the gift panel through setDailyFansVisible.
     */
    private ImageView giftTipDot;

    /**
     * Hidden for private rooms and shown for public ones by hideAnchorPanel.
     */
    private LinearLayout anchorPanelLayout;

    /**
     * Panel root that KPSwitchConflictUtil collapses together with the soft keyboard.
     */
    private KPSwitchPanelLinearLayout panelRoot;


    @Override
    protected void initData(Bundle savedInstanceState) {
        userApi = UserApi.getInstance();
        liveRoomApi = LiveRoomApi.getInstance();
        LogUtil.logDebug(tag, "initData");
        dialogOutAnim = AnimationUtils.loadAnimation(activity, R.anim.actionsheet_dialog_out);   //退出
        dialogInAnim = AnimationUtils.loadAnimation(activity, R.anim.actionsheet_dialog_in);   //进入

        slideInRightAnim = AnimationUtils.loadAnimation(activity, R.anim.a_slide_in_right);
        slideOutRightAnim = AnimationUtils.loadAnimation(activity, R.anim.a_slide_out_right);
        giftNumScaleAnim = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.anim_live_gift_num_times_scale);
        rotateAnim = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.rotate_0_360_anim);
        userId = UserInfoConfig.getInstance().id;

        initGiftEffectData();

        // anchorInfo must be set by this point, because the next step reads "rid" from it. A rid
        // of "123" shows as "房间号：123".
        onRoomInfoLoaded();
        // 显示主播房间号
        roomId = anchorInfo.get("rid");

        vTvInputRoomId.setText(String.format("房间号：%s", roomId));

        // Only logged-in users get their coin balance and low-coin prompt pushed into the gift
        // panel. An empty value leaves the panel's own field untouched.
        if (AppLocalConfig.getInstance().isLogged) {
            String balance = UserInfoConfig.getInstance().coin;
            if (!Utils.isStrEmpty(balance)) {
                giftPanel.balance = balance;
            }

            String lowCoinPrompt = UserInfoConfig.getInstance().lowCoin;
            if (!Utils.isStrEmpty(lowCoinPrompt)) {
                giftPanel.extraText = lowCoinPrompt;
            }
        }

        hideAnchorPanel(isPrivateRoom);
        // Connects the gift panel to this screen: board clicks open the chat input path, refreshes
        // update the guard tip, and the medal queries read fansMedalInfo.
        giftPanel.setCallback(new GiftPanelView.GiftPanelCallback() {

            @Override
            public void onBoardClicked() {
                onPlayChatClicked();
            }

            @Override
            public void refreshPanel() {
                updateGuardTip();
            }

            @Override
            public int getFansMedalCount() {
                return fansMedalInfo != null ? fansMedalInfo.leftMedal : -1;
            }

            @Override
            public boolean hasFansMedal() {
                return fansMedalInfo != null ? fansMedalInfo.modHasMedal : false;
            }

            @Override
            public void setDailyFansVisible(boolean visible) {
                giftTipDot.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFansNoticeClosed() {
            }

        });

        // The red dot on the chat entry stays visible until the profile flag says the live chat
        // has been read.
        boolean isToolTooltip = UserInfoConfig.getInstance().isReadLiveChat;
        chatRedDot.setVisibility(!isToolTooltip ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.logDebug(tag, "onSaveInstanceState");
        // These keys must match the ones read in onRestoreInstanceState. The anchorInfo cast only
        // succeeds while the map instance is Serializable.
        outState.putParcelable("room_info", roomInfo);
        outState.putSerializable("anchor_rid", (Serializable) anchorInfo);
        outState.putInt("screenOrientation", screenOrientation);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.logDebug(tag, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is absent, which is the value switchToPortrait uses.
        screenOrientation = savedInstanceState.getInt("screenOrientation");
        com.orhanobut.logger.Logger.e("onRestoreInstanceState : " + screenOrientation, new Object[0]);
        // Restores the map and room info saved under the same keys as onSaveInstanceState.
        // roomInfo comes back through Parcelable.
        anchorInfo = (Map<String, String>) savedInstanceState.getSerializable("anchor_rid");
        roomInfo = savedInstanceState.getParcelable("room_info");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the primary socket's reconnect is followed by presenter.getLayoutId. A socket that
        // is still connected is left alone.
        if (!socketClient.isConnected()) {
            socketClient.connect();
            presenter.getLayoutId();
        }

        if (!secondSocketClient.isConnected()) {
            secondSocketClient.connect();
        }

        // paused is cleared before the pending full-screen dialogs are flushed, so any queued
        // while in the background are shown now.
        paused = false;
        showPendingFullDialogs();
    }


    /**
     * 面板或键盘显示时，点击返回先收起
     */
    @Override
    public void onBackPressed() {
        // The back key works through these steps in order. First it collapses an open panel or
        // keyboard. Next, if the chat bar is not shown, it hides the input panel. Next, in screen
        // mode 2, it posts message 20481. Otherwise it asks for a second press to exit.
        if (isPanelShowing || isKeyboardShowing) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
            setInputPanelVisible(false);
            isPanelShowing = false;
            isKeyboardShowing = false;
        } else if (!chatBarLayout.isShown()) {
            setInputPanelVisible(false);
        } else if (2 == screenMode) {
            sendEmptyMsg(20481);
        } else {
            // The first press shows a toast and stamps the time. A second press within 2000 ms
            // finishes the activity: presses at 0 ms and 1500 ms exit, while presses at 0 ms and
            // 2500 ms give two toasts.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                AppUtils.showToastRes(R.string.a_playing_exit_confirm);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BonusToast.cancel();
        if (intent != null) {
            // The old rid must be read before anchorInfo is replaced. This expects anchorInfo and
            // the new "anchor_rid" extra to both be present.
            String oldRid = anchorInfo.get("rid");
            anchorInfo = (Map<String, String>) intent.getSerializableExtra("anchor_rid");
            // isPrivateRoom is updated before resetRoom, which passes it to hideAnchorPanel. When
            // the rid has not changed, the room is kept and only this flag changes.
            isPrivateRoom = Utils.getBooleanFlag(anchorInfo.get("anchor_private"));
            if (!oldRid.equals(anchorInfo.get("rid"))) {
                resetRoom();
            }
        }
    }

    @Override
    public void onDestroy() {
        cancelTimer();
        unregisterNetworkReceiver();
        clearRoomState();
        if (socketHandler != null && socketHandler.isRunning()) {
            socketHandler.stop();
        }

        extraDanmakuHandler.release();
        danmakuHandler.release();
        // Pending callbacks are removed before the handler reference is dropped, so queued
        // messages do not run after the views are released.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        favorLayout.removeAllViews();
        dismissAlert();
        releaseViews();

        BonusToast.cancel();

        if (hotRankPopup != null) {
            hotRankPopup.resetRank();
            hotRankPopup = null;
        }

        presenter.beforeInit();

        // Removing the dismiss listener keeps a dismissal during teardown from calling back into
        // this activity.
        if (saveBoxDialog != null) {
            saveBoxDialog.setOnDismissListener(null);
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        VoiceChatFreezeHelper.getInstance().scheduleRestart();
        pkView.stopAll();
        boxLayout.release();
        // Both sockets are disconnected last, after EventBus unregistration and the PK and box
        // views are stopped.
        socketClient.disconnect();
        secondSocketClient.disconnect();
    }

    /**
     * 关闭当前房间，准备进入另一个房间
     */
    protected void resetRoom() {
        // Drops the old room's info and state, then clears the gift package, both queues, pending
        // handler messages, chat and danmaku, so nothing from the previous room is drawn.
        roomInfo = null;
        roomState = 0;
        giftPanel.clearPackage();
        messageQueue.clear();
        giftQueue.clear();
        mHandler.removeCallbacksAndMessages(null);
        clearRoomState();
        chatFragment.clearChat();
        giftBannerLayout.setVisibility(View.GONE);
        extraDanmakuHandler.clear();
        danmakuHandler.clear();
        popupLayout.setVisibility(View.GONE);

        // Hides each gift row and clears its animation, so a half-finished animation does not
        // carry over into the new room.
        for (RelativeLayout rl : giftItemLayouts) {
            rl.clearAnimation();
            rl.setVisibility(View.GONE);
        }

        tipText.setVisibility(View.GONE);
        if (hotRankPopup.isShowing()) {
            hotRankPopup.dismiss();
        }

        saveBoxDialog.dismiss();

        // The effect view is emptied, released and hidden until the new room shows effects again.
        effectView.removeAllViews();
        effectView.release();
        effectView.setVisibility(View.GONE);

        // Applies the private flag that onNewIntent just read for the new room.
        hideAnchorPanel(isPrivateRoom);
        boxLayout.restoreBoxes();
        fansMedalLayout.clearData();
        pkView.reset();
        activityLayout.clearActivities();

        iconView.setVisibility(View.GONE);
        roomTipLayout.setVisibility(View.GONE);
        driverLayout.setVisibility(View.GONE);

        // The full-screen dialog queue is a shared singleton, so resetting it drops dialogs queued
        // for the old room.
        LiveFullDialogQueue dialogQueue = LiveFullDialogQueue.INSTANCE;
        dialogQueue.reset();
    }

    /**
     * This method hides the panel for a private room and shows it again for a public room.
     */
    protected void hideAnchorPanel(boolean b) {
        if (b) {
            anchorPanelLayout.setVisibility(View.GONE);
        } else {
            anchorPanelLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 全屏的处理
     */
    protected void switchToFullscreen() {
        // The value 1 is stored through onSaveInstanceState and restored on recreation.
        screenOrientation = 1;
        // topInfoLayout has to leave its current parent before it can be added to another, because
        // an Android view can only have one parent.
        ViewGroup parent = (ViewGroup) topInfoLayout.getParent();
        parent.removeView(topInfoLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.BELOW, R.id.live_top_layout);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.playing_ranking_layout_show);
        RelativeLayout screen = cameraPreviewView;
        RelativeLayout removeLayout = topInfoLayout;
        // Index 0 places the block first among the preview's children, so later children draw over
        // it.
        screen.addView(removeLayout, 0, params);

        RelativeLayout.LayoutParams rankLl = (RelativeLayout.LayoutParams) rankLayout.getLayoutParams();
        rankLl.topMargin = Utils.dpToPx(130.66f);
        rankLayout.setLayoutParams(rankLl);

        // In fullscreen the chat bar runs horizontally across the bottom, up to the gift button,
        // and shows its extra view.
        RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams) chatBarLayout.getLayoutParams();
        chatParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        chatParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        chatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        chatParams.addRule(RelativeLayout.LEFT_OF, R.id.live_gift_btn_layout);
        chatBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        chatBarExtraView.setVisibility(View.VISIBLE);
        chatBarLayout.setLayoutParams(chatParams);

        RelativeLayout.LayoutParams giftPlateParams = (RelativeLayout.LayoutParams) giftBannerLayout.getLayoutParams();
        giftPlateParams.addRule(RelativeLayout.ABOVE, R.id.live_chat_fragment);
        giftPlateParams.leftMargin = 0;
        giftBannerLayout.setLayoutParams(giftPlateParams);

        RelativeLayout.LayoutParams advertLayoutParams = (RelativeLayout.LayoutParams) advertLayout.getLayoutParams();
        advertLayoutParams.addRule(RelativeLayout.ABOVE, R.id.item_user_entry_layout);
        advertLayoutParams.leftMargin = 0;
        advertLayoutParams.rightMargin = 0;
        advertLayout.setLayoutParams(advertLayoutParams);

        RelativeLayout.LayoutParams danmuParams = (RelativeLayout.LayoutParams) danmuContainer.getLayoutParams();
        danmuParams.leftMargin = 0;

        danmuParams.addRule(RelativeLayout.ABOVE, R.id.danmu_layout);
        danmuContainer.setLayoutParams(danmuParams);

        effectView.setVisibility(View.GONE);

        chatInputBackground.setVisibility(View.VISIBLE);

        // Resets the scale to 1 and sets a 100 dp top margin, undoing the 0.7 scale that
        // switchToPortrait applies.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) scalableLayout.getLayoutParams();
        rl.topMargin = Utils.dpToPx(100);
        scalableLayout.setScaleX(1);
        scalableLayout.setScaleY(1);
        scalableLayout.setLayoutParams(rl);

        // The centre layout is pinned 130 dp from the top. CENTER_IN_PARENT has to go, because
        // RelativeLayout.removeRule exists only from API 17, and older versions clear a rule by
        // adding it with anchor 0.
        RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) centerLayout.getLayoutParams();
        rl2.topMargin = Utils.dpToPx(130);
        rl2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            rl2.removeRule(RelativeLayout.CENTER_IN_PARENT);
        else rl2.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        centerLayout.setLayoutParams(rl2);

    }

    protected void switchToPortrait() {
        // 0 marks portrait, the same value onRestoreInstanceState falls back to.
        screenOrientation = 0;
        ViewGroup parent = (ViewGroup) topInfoLayout.getParent();
        parent.removeView(topInfoLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.live_anchor_info_layout);
        // Puts the top info block back in the anchor info container, to the right of the anchor
        // info view.
        anchorInfoContainer.addView(topInfoLayout, params);
        RelativeLayout.LayoutParams rankLl = (RelativeLayout.LayoutParams) rankLayout.getLayoutParams();
        rankLl.topMargin = Utils.dpToPx(94);
        rankLayout.setLayoutParams(rankLl);

        // In portrait the chat bar wraps its content, stacks vertically at the bottom left and
        // hides its extra view.
        RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams) chatBarLayout.getLayoutParams();
        chatParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        chatParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        chatParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        chatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        chatBarLayout.setOrientation(LinearLayout.VERTICAL);
        chatBarExtraView.setVisibility(View.GONE);
        chatBarLayout.setLayoutParams(chatParams);
        //清除礼物队列的数据
        giftQueue.clear();
        RelativeLayout.LayoutParams giftPlateParams = (RelativeLayout.LayoutParams) giftBannerLayout.getLayoutParams();
        giftPlateParams.addRule(RelativeLayout.ABOVE, R.id.sv_danmaku);
        giftPlateParams.leftMargin = Utils.dpToPx(55);
        giftBannerLayout.setLayoutParams(giftPlateParams);

        // Danmu and advert rows are pushed in from the left, by 95 dp and 55 dp, and stack above
        // the user-entry row and the danmaku view.
        RelativeLayout.LayoutParams danmuParams = (RelativeLayout.LayoutParams) danmuContainer.getLayoutParams();
        danmuParams.leftMargin = Utils.dpToPx(95);
        danmuParams.addRule(RelativeLayout.ABOVE, R.id.item_user_entry_layout);
        danmuContainer.setLayoutParams(danmuParams);
        RelativeLayout.LayoutParams advertLayoutParams = (RelativeLayout.LayoutParams) advertLayout.getLayoutParams();
        advertLayoutParams.addRule(RelativeLayout.ABOVE, R.id.sv_danmaku);
        advertLayoutParams.leftMargin = Utils.dpToPx(55);
        advertLayoutParams.rightMargin = Utils.dpToPx(55);
        advertLayout.setLayoutParams(advertLayoutParams);
        effectView.setVisibility(View.GONE);

        chatInputBackground.setVisibility(View.GONE);

        // A 0.7 scale changes only how the view is drawn, not its layout size: a 100 px wide view
        // draws at 70 px but still takes up 100 px.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) scalableLayout.getLayoutParams();
        scalableLayout.setScaleX(0.7f);
        scalableLayout.setScaleY(0.7f);
        rl.topMargin = Utils.dpToPx(50);
        scalableLayout.setLayoutParams(rl);

        // The centre layout returns to centred placement with no top margin. As in fullscreen, API
        // 17 and later use removeRule, and older versions clear the rule with anchor 0.
        RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) centerLayout.getLayoutParams();
        rl2.topMargin = 0;
        if (Build.VERSION.SDK_INT >= 17) {
            rl2.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            rl2.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        }
        rl2.addRule(RelativeLayout.CENTER_IN_PARENT);
        centerLayout.setLayoutParams(rl2);
    }
}
