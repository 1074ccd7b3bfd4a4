/*
 * Builds the shared view layer of a live-room screen. beforeInit looks up the room's views, binds
 * three gift-effect rows and attaches the chat fragment. initViews then builds two danmaku
 * handlers, two socket clients and the room presenter, and initListeners wires clicks, keyboard
 * switching and the network receiver. Both later methods dereference views that beforeInit
 * assigns, so beforeInit has to run first. Chat events from the fragment pass through
 * ChatMessageListener into a personal card dialog. A touch-up on the chat list, or dismissing the
 * gift dialog, hides the input panel on API 28 and above.
 */
package com.lormedex.feizao.live.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.danmu.DanmuBase.BroadcastDanmakuChannel;
import com.lormedex.feizao.danmu.DanmuBase.DanmakuChannel;
import com.lormedex.feizao.danmu.DanmuBase.DanmakuHandler;
import com.lormedex.feizao.live.fragment.LiveChatFragment;
import com.lormedex.feizao.live.pk.LivePKView;
import com.lormedex.feizao.live.presenter.LiveRoomPresenter;
import com.lormedex.feizao.live.ui.CameraPreviewRelativeView;
import com.lormedex.feizao.live.ui.GiftPanelView;
import com.lormedex.feizao.live.ui.HotRankPopup;
import com.lormedex.feizao.live.ui.LiveActivityLayout;
import com.lormedex.feizao.live.ui.LiveAudienceDialog;
import com.lormedex.feizao.live.ui.LiveDriverLayout;
import com.lormedex.feizao.live.ui.LiveFansMedalLayout;
import com.lormedex.feizao.live.ui.LiveWelfareLayout;
import com.lormedex.feizao.live.ui.livebox.LiveBoxLayout;
import com.lormedex.feizao.ui.FavorLayout;
import com.lormedex.feizao.ui.RippleBackground;
import com.lormedex.feizao.ui.SwipeBackLayout;
import com.lormedex.feizao.ui.TypeTextView;
import com.lormedex.feizao.websocket.LiveSocketClient;
import com.lormedex.feizao.websocket.live.FlowerSocketWrapper;
import com.lormedex.feizao.websocket.live.LiveMessageListener;
import com.lormedex.feizao.websocket.live.MessageSocketListener;
import com.gj.effect.GJEffectView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import tv.zenlemex.core.util.AppUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * The annotation silences lint's check that every Activity subclass is registered in the manifest.
 */
@SuppressLint("Registered")
public class LiveBaseActivity extends BaseFragmentActivity implements View.OnClickListener,
        LiveRoomPresenter.FansMedalCallback, CameraPreviewRelativeView.CameraPreviewCallback,
        LiveFansMedalLayout.FansEmblemCallback, LiveMessageListener {
    /**
     * Created in beforeInit and passed to the LiveChatFragment constructor, so the fragment
     * reports name taps and chat commands back to this activity.
     */
    protected ChatMessageListener chatListener;

    public static class Placeholder {}
    /**
     * This channel and broadcastDanmakuB are the two channels of danmuView in initViews, and both
     * share tagClickListener.
     */
    protected BroadcastDanmakuChannel danmakuChannel;
    protected BroadcastDanmakuChannel broadcastDanmakuB;

    /**
     * Receives callbacks from LiveChatFragment and turns them into dialogs on the activity, using
     * roomInfo and adminIds to classify the sender.
     */
    class ChatMessageListener implements LiveChatFragment.ChatCallback {

        @Override
        public void onChatMessage(String html, String uid, String nick, String level) {
            // A null uid, roomInfo or adminIds throws here. The catch only prints the stack trace,
            // so no card is shown in that case.
            try {
                String type = "1";
                // The moderator test runs first, so a moderator who is also listed in adminIds
                // still gets "2".
                if (uid.equals(roomInfo.moderator.id)) {
                    type = "2";
                } else if (adminIds.contains(uid)) {
                    type = "3";
                }
                if (TextUtils.isEmpty(level) ||
                        !(level.equals("6") || level.equals("7"))) {
                    level = type;
                }
                // Empty html passes null as the message; otherwise the markup is stripped to plain
                // text before it reaches the card.
                if (TextUtils.isEmpty(html)) {
                    showPersonalCardDialog(null, level, uid, nick);
                } else {
                    showPersonalCardDialog(Html.fromHtml(html).toString(), level, uid, nick);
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

    /**
     * Attached to broadcastIcon. A click resets the send mode to "0", hides the icon itself and
     * restores the input hint that matches the barrage toggle.
     */
    private class BarrageToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            barrageInput.setSendType("0");
            broadcastIcon.setVisibility(View.GONE);
            if (barrageToggle.isChecked()) {
                // A room with its own barrage text shows that as the hint. A null roomExtraInfo
                // falls back to the default danmaku hint.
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

    /**
     * Touch callback from the chat list. It returns false, so the list still receives the event
     * and keeps scrolling normally.
     */
    private class ChatTouchListener implements LiveChatFragment.ChatTouchCallback {
        @Override
        public boolean onChatTouch(View v, MotionEvent event) {
            // Only the finger-up action closes panels; down and move events pass through
            // untouched.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideChatPanels();
                // On API 28 and above the input panel is also hidden, matching the gift dialog's
                // dismiss handling.
                if (Build.VERSION.SDK_INT >= 28) {
                    setInputPanelVisible(false);
                }

            }
            return false;
        }
    }

    private LinearLayout chatPanel;// 聊天栏
    private EditText chatInput;// 消息输入框
    /**
     * Its checked state selects danmaku input, and BarrageToggleListener reads it to choose the
     * hint.
     */
    protected ToggleButton barrageToggle;// Emoji
    private Button mSendTextButton;// Emoji面板
    /**
     * Placed into live_chat_fragment by the transaction in beforeInit.
     */
    protected LiveChatFragment chatFragment;
    /**
     * Uids that ChatMessageListener treats as admins (role code "3"). It must be non-null when a
     * chat callback arrives, or the exception path is taken.
     */
    protected List<String> adminIds;
    /**
     * Holds the three gift rows in order group1, group2, group3, so index 0 is group1.
     */
    protected List<RelativeLayout> giftEffectLayouts;
    private TextView anchorNameView;
    private TextView earnCoinView;
    private RelativeLayout mTicketLayout;// Fragment管理
    private LinearLayout danmuLayout;// 弹幕布局
    /**
     * danmakuA and danmakuB form barrageView's channels, and both use tagClickListener for clicks.
     */
    private DanmakuChannel danmakuA;// 弹幕A
    private DanmakuChannel danmakuB;// 弹幕B
    protected FrameLayout chatContainer;//直播间内主播等级 动画
    private FavorLayout favorLayout;//未读消息提示
    LinearLayout bottomLayout2;
    private LiveBoxLayout boxLayout;
    private RippleBackground bonusRipple;
    // 礼物面板
    private GiftPanelView giftPanel;// 直播礼物面板
    private SwipeBackLayout swipeBackLayout;
    private RelativeLayout gameEntryLayout;
    private RelativeLayout welfareBoxLayout;
    /**
     * Bottom panel root located in beforeInit by id panel_root.
     */
    private KPSwitchPanelLinearLayout keyboardPanel;


    /**
     * Looks up every view field by id. It must run before initViews and initListeners, which call
     * methods on these fields.
     */
    @Override
    protected void beforeInit() {
        pkView =new LivePKView(LiveBaseActivity.this);
        swipeBackLayout = findViewById(R.id.swipebacklayout);
        // Attaches the swipe-back container to the activity; the pkView just above is created on
        // the same activity.
        swipeBackLayout.attachToActivity(mActivity);
        batterEffectLayout = findViewById(R.id.live_batter_effect_layout);
        entryEffectView = findViewById(R.id.live_entry_effect);
        giftEffectView = findViewById(R.id.live_gift_effect);
        giftBanner = findViewById(R.id.live_gift_gifview_info);
        avatarView = findViewById(R.id.item_gif_user_photo);
        giftUserName = findViewById(R.id.item_gif_user_name);
        giftNameView = findViewById(R.id.item_gif_gift_name);
        giftEffectLayouts = new ArrayList<>();
        // Each add is followed by a bind on the index just filled; the index equals the list size
        // before that add, giving 0, 1 and 2.
        giftEffectLayouts.add(((RelativeLayout) findViewById(R.id.item_gift_group1)));
        bindGiftEffectHolder(giftEffectLayouts.get(0));
        giftEffectLayouts.add(((RelativeLayout) findViewById(R.id.item_gift_group2)));
        bindGiftEffectHolder(giftEffectLayouts.get(1));
        giftEffectLayouts.add(((RelativeLayout) findViewById(R.id.item_gift_group3)));
        bindGiftEffectHolder(giftEffectLayouts.get(2));
        // 弹幕
        danmuLayout = findViewById(R.id.danmu_layout);
        danmakuA = findViewById(R.id.danA);
        danmakuB = findViewById(R.id.danB);
        danmakuChannel = findViewById(R.id.broadcastDanmuA);
        broadcastDanmakuB = findViewById(R.id.broadcastDanmuB);
        // ------------------进场消息--------------------
        chatContainer = findViewById(R.id.item_user_entry_layout);
        // Entry-message views are looked up inside chatContainer rather than the whole window, so
        // their ids resolve within that layout.
        entryBackground = chatContainer.findViewById(R.id.item_user_entry_bg);
        effectIcon = chatContainer.findViewById(R.id.item_effect_background);
        entryLevelView = chatContainer.findViewById(R.id.item_level);
        guardEntryTextView = chatContainer.findViewById(R.id.item_user_guard_entry_text);
        entryText = chatContainer.findViewById(R.id.item_user_entry_text);
        activityLayout = findViewById(R.id.activity_layout);
        bottomBar = findViewById(R.id.playing_activity_left_layout);
        bottomLayout = findViewById(R.id.playing_activity_linearlayout);
        cameraPreview = findViewById(R.id.play_main_layout);
        anchorInfoLayout = findViewById(R.id.live_anchor_info_layout);
        exitButton = findViewById(R.id.live_btn_exit);
        anchorAvatar = findViewById(R.id.fragment_playing_other_anchor_iv_photo);
        mEffectContainer = findViewById(R.id.fragment_playing_other_anchor_layout_photo);
        mEffectIcon = findViewById(R.id.fragment_playing_other_anchor_iv_photo_v);
        anchorNameView = findViewById(R.id.fragment_playing_other_anchor_tv_nickname);
        anchorUidView = findViewById(R.id.playing_activity_tv_uid);
        audienceCountView = findViewById(R.id.live_audience);// 在线人数
        mTimerText = findViewById(R.id.roomId);
        earnCoinView = findViewById(R.id.playing_p_total);
        mTicketLayout = findViewById(R.id.playing_ranking_layout_show);

    // 聊天室
        chatPanel = findViewById(R.id.groupChat);// 聊天面板
        chatFragmentContainer = findViewById(R.id.live_chat_fragment);
        actionButton = findViewById(R.id.live_chat);// 文字消息
        chatBadge = findViewById(R.id.iv_unread_chat);
        actionButton2 = findViewById(R.id.playing_rl_gift);// 礼物按钮
        actionButton3 = findViewById(R.id.live_share);// 分享按钮
        conversationButton = findViewById(R.id.live_conversation_message);// 聊天
        conversationUnreadView = findViewById(R.id.live_conversation_message_unread);
        giftUnreadView = findViewById(R.id.live_gift_unread);
        favorLayout = findViewById(R.id.favorLayout);
        bonusLayout = findViewById(R.id.live_gift_rl_count_bonus_times);
        bonusContainer = findViewById(R.id.live_gift_rl_bonus_times);
        bonusGlow = findViewById(R.id.live_gift_bonus_times_num_bg);
        bonusIcon = findViewById(R.id.live_gift_bonus_times_num);
        bonusRipple = findViewById(R.id.live_gift_rl_bonus_times_count_time);
        bonusTimesButton = findViewById(R.id.live_gift_bonus_times_btn_count_time);
        bonusCountText = findViewById(R.id.live_gift_bonus_times_tv_count_time);
        broadcastIcon = findViewById(R.id.playing_iv_clear_msg_content);
        barrageToggle = findViewById(R.id.input_type_button);
        // 消息输入
        chatInput = findViewById(R.id.playing_et_msg_content);
        // 表情
        emojiButton = findViewById(R.id.ivEmoji);// Emoji 按钮
        // 发送文字消息
        mSendTextButton = findViewById(R.id.playing_btn_send_msg);
        // Emoji面板
        emojiPanel = findViewById(R.id.panel_emoji);

        // 粉丝勋章
        fansMedalLayout = findViewById(R.id.panel_fans_medal);
        fansMedalPanel = findViewById(R.id.ry_medal_open);
        mBoxIcon = findViewById(R.id.iv_medal_bg);
        medalRedDot = findViewById(R.id.iv_medal_point);
        mGameText = findViewById(R.id.tv_medal_msg);
        bottomLayout2 = findViewById(R.id.live_bottom_menu_layout);
        giftButtonLayout = findViewById(R.id.menu_line_2);
        anchorInfoContainer = findViewById(R.id.live_top_layout);
        // The listener exists before the fragment is constructed, since the constructor takes it.
        chatListener = new ChatMessageListener();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        chatFragment = new LiveChatFragment(chatListener);
        chatFragment.setChatTouchCallback(new ChatTouchListener());
        fragmentTransaction.replace(R.id.live_chat_fragment, chatFragment);
        // commitAllowingStateLoss does not throw if the activity state is already saved, but then
        // the transaction can be lost when the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
        // 主播等级提升提示
        levelUpLine1 = findViewById(R.id.anchor_level_up_tip1);
        levelUpLine2 = findViewById(R.id.anchor_level_up_tip2);
        levelUpLine3 = findViewById(R.id.anchor_level_up_tip3);
        anchorLevelView = findViewById(R.id.anchor_level);
        anchorLevelAnim = findViewById(R.id.anchor_level_anim);
        levelUpBg = findViewById(R.id.anchor_level_up_bg);
        levelUpLayout = findViewById(R.id.anchor_level_up_layout);
        hotRankTextView = findViewById(R.id.hot_rank_now_rank);
        hotRankPopup = new HotRankPopup(this);
        // The gift panel is built from mActivity here, while hotRankPopup just above receives
        // this.
        giftPanel = new GiftPanelView(mActivity);// 礼物面板
        // Builds giftDialog, which needs mActivity to be set before this call.
        initDialog();
        boxLayout = findViewById(R.id.live_box_layout);// 宝箱
        broadcastCardIcon = findViewById(R.id.iv_broadcast_card);
        broadcastCardCountText = findViewById(R.id.tv_broadcast_card_count);
        anchorPanel = findViewById(R.id.ll_broadcast_card);
        initGuardViews();
        chatHintImage = findViewById(R.id.iv_first_charge);
        gameEntryLayout = findViewById(R.id.rl_game);
        gameRedDot = findViewById(R.id.iv_game_unread);
        driverEntryLayout = findViewById(R.id.rl_driver);
        driverBadge = findViewById(R.id.tv_driver_unread);
        welfareBoxLayout = findViewById(R.id.rl_welfare_box);
        // Explicit cast to the keyboard-switch panel type for the layout with id panel_root.
        keyboardPanel = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
        driverLayout = findViewById(R.id.driverLayout);
        welfareLayout = findViewById(R.id.welfare_layout);
    }

    /**
     * Creates an empty gift dialog. Its only setup is a dismiss listener that hides the input
     * panel on API 28 and above, the same rule as ChatTouchListener.
     */
    private void initDialog() {
        giftDialog = new AlertDialog.Builder(mActivity).create();
        giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (Build.VERSION.SDK_INT >= 28) {
                    setInputPanelVisible(false);
                }
            }
        });
    }

    @Override
    public void initViews() {
        audienceCountView.setText("0");// 人数
        // INVISIBLE keeps the chat panel's layout space while hiding it.
        chatPanel.setVisibility(View.INVISIBLE);// 隐藏聊天面板
        barrageView = new DanmakuHandler();//弹幕处理类
        tagClickListener = new DanmakuClickListener();
        // danmakuB is added to barrageView before danmakuA, so the handler holds B first.
        barrageView.addChannel(danmakuB);
        barrageView.addChannel(danmakuA);
        danmakuA.setOnClickListener(tagClickListener);
        danmakuB.setOnClickListener(tagClickListener);
        // A second handler drives the broadcast channels separately from barrageView.
        danmuView = new DanmakuHandler();// 弹幕处理类
        danmuView.addChannel(danmakuChannel);
        danmuView.addChannel(broadcastDanmakuB);
        danmakuChannel.setOnClickListener(tagClickListener);
        broadcastDanmakuB.setOnClickListener(tagClickListener);
        // The main socket reports messages to this activity through MessageSocketListener.
        // backupSocket wraps mFlowerCallback instead, so the two connections deliver to different
        // receivers.
        MessageSocketListener socketListener = new MessageSocketListener(this);
        socketClient = new LiveSocketClient.SocketBuilder(socketListener).build();
        backupSocket = new LiveSocketClient.SocketBuilder(new FlowerSocketWrapper(mFlowerCallback)).build();
        // Passes this activity for both constructor arguments.
        presenter = new LiveRoomPresenter(this, this);
        fansMedalLayout.setFansEmblemCallBack(this);
        // The audience dialog opens only when roomInfo, its id and mFlagShowWelfare are all
        // present. With mNetError set, a toast is shown instead.
        audienceCountView.setOnClickListener(view -> {
            if (null != roomInfo && roomInfo.id != null && mFlagShowWelfare) {
                if (mNetError) {
                    AppUtils.showToastRes(R.string.net_err_not_force);
                } else{
                    LiveAudienceDialog.newInstance(roomInfo.id).show(getSupportFragmentManager(), "LiveOnlineUsersDialog");
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        // Returns true only for key events with the Enter key code, which consumes them. Editor
        // actions that arrive with a null event return false and keep their default handling.
        chatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handleAction = false;
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    handleAction = true;
                }
                return handleAction;
            }
        });
        initKeyboardSwitch();
        anchorInfoLayout.setOnClickListener(this);
        mTicketLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);// 退出直播界面
        broadcastIcon.setOnClickListener(new BarrageToggleListener());
        // The send button's clicks go to barrageInput, which BarrageToggleListener also switches
        // to send type "0".
        mSendTextButton.setOnClickListener(barrageInput);// 发送消息
        barrageToggle.setOnCheckedChangeListener(new BarrageCheckedListener());// 弹幕开关按钮
        broadcastCardIcon.setOnClickListener(new BroadcastToggleListener());
        chatFragmentContainer.setOnClickListener(this);
        bonusLayout.setOnClickListener(this);
        bonusTimesButton.setOnClickListener(this);
        // bonusTimesButton gets both the activity click handler and mTouchListener, so touch
        // handling sees events before the click is delivered.
        bonusTimesButton.setOnTouchListener(mTouchListener);
        // The preview callback is attached unless the page source equals "2"; a null source still
        // attaches it.
        if (getPageSource() == null || !"2".equals(getPageSource())) {
            cameraPreview.setListener(this);
        }
        actionButton.setOnClickListener(this);// 弹出聊天面板
        actionButton2.setOnClickListener(new GiftButtonClickListener());// 赠送礼物
        actionButton3.setOnClickListener(this);
        conversationButton.setOnClickListener(this);// 聊天消息
        avatarView.setOnClickListener(this);
        guardArrow.setOnClickListener(this);
        guardEmptyIcon.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        hotRankTextView.setOnClickListener(this);// 热度榜
        // Welfare clicks forward their url and type directly to the half-height web view dialog.
        welfareLayout.setOnWelfareClickListener((url, type) -> {
            showHalfWebViewDialog(url, type);
        });
        // Registered last, after every view listener is in place.
        registerNetworkReceiver();
    }
}
