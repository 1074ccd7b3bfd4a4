/*
 * Runs the live room's bottom control bar: a row of menu buttons, plus a chat input area that
 * switchBottomPanel swaps in and out in place of that row. The soft keyboard and the emoji and
 * medal panels are coordinated through the KPSwitch helpers. Clicks and EventBus events come in;
 * actions leave as EventBus posts (gift panel, share, more, mic state, bar height) or as socket
 * sends through LiveSocketPool. Shared fields decide which send mode sendMessage uses and which
 * hint the input shows: targetUid, roomExtraInfo, the barrage toggle's checked state and the
 * broadcast-card icon's selected state. The EventBus registration made in initListeners is removed
 * in onDestroy, and the presenter is created while arguments are parsed.
 */
package com.lormedex.feizao.live.fragment;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.NetworkMonitor;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.gj.rong.emoji.EmojiPanel;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.live.api.SeatManager;
import com.lormedex.feizao.live.activities.GameActivity;
import com.lormedex.feizao.live.contract.LiveBroadcastCardContract;
import com.lormedex.feizao.live.model.LiveBroadcastCard;
import com.lormedex.feizao.live.model.LiveGame;
import com.lormedex.feizao.live.model.LiveRoomExtraInfo;
import com.lormedex.feizao.live.model.LiveRoomModeratorBean;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.live.model.event.BottomGiftRedShowEvent;
import com.lormedex.feizao.live.model.event.BoxToChatEvent;
import com.lormedex.feizao.live.model.event.BroadcastCartConfigEvent;
import com.lormedex.feizao.live.model.event.ChatToEvent;
import com.lormedex.feizao.live.model.event.LiveBottomMoreEvent;
import com.lormedex.feizao.live.model.event.LiveBottomUserMoreEvent;
import com.lormedex.feizao.live.model.event.LiveBottomUserMoreMessageEvent;
import com.lormedex.feizao.live.model.event.LiveRoomExtraInfoEvent;
import com.lormedex.feizao.live.model.event.OnBottomFragmentHeightChangedEvent;
import com.lormedex.feizao.live.model.event.OnKeyboardEvent;
import com.lormedex.feizao.live.model.event.OpenFirstChargeEvent;
import com.lormedex.feizao.live.model.event.ShareLiveEvent;
import com.lormedex.feizao.live.model.event.ShowCloseEffectHintPopupEvent;
import com.lormedex.feizao.live.model.event.SocialAudioAnchorMicStateChangedEvent;
import com.lormedex.feizao.live.presenter.LiveBottomControlPresenter;
import com.lormedex.feizao.live.ui.LiveFansMedalLayout;
import com.lormedex.feizao.websocket.live.LiveSocketPool;
import com.gj.basemodule.common.AppConfig;
import com.gj.rong.event.UnreadCountEvent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.util.AppUtils;

/**
 * <p>
 * 直播间-底部控制条fragment
 *
 */

public class LiveBottomControlFragment extends BaseFragment
                                       implements LiveBroadcastCardContract.CardPresenter{
    public static final int STATE_VISIBLE = 1;
    public static final int STATE_HIDDEN = 0;

    /**
     * Marks "no private target": the clear button and toggleBroadcastCard reset targetUid to it,
     * and BarrageSwitchListener changes the hint only while targetUid still equals it.
     */
    private static final String DEFAULT_TARGET_UID = "0";
    /**
     * Root of the keyboard/panel area; both KeyboardUtil.attach and KPSwitchConflictUtil.attach
     * are bound to it, and onBackPressed hides through it.
     */
    @BindView(R.id.panel_root)
    KPSwitchPanelLinearLayout mPanelRoot;
    @BindView(R.id.ry_medal_open)
    RelativeLayout mRyMedalOpen;
    @BindView(R.id.tv_medal_msg)
    TextView mTvMedalMsg;
    @BindView(R.id.iv_medal_point)
    ImageView mIvMedalPoint;
    @BindView(R.id.groupChat)
    LinearLayout mGroupChat;
    @BindView(R.id.face_viewpager)
    ViewPager mFaceViewpager;
    @BindView(R.id.playing_et_msg_content)
    EditText mPlayingEtMsgContent;
    @BindView(R.id.ll_broadcast_card)
    LinearLayout mLlBroadcastCard;
    @BindView(R.id.iv_broadcast_card)
    ImageView mIvBroadcastCard;
    @BindView(R.id.tv_broadcast_card_count)
    TextView mTvBroadcastCardCount;
    @BindView(R.id.iv_mic)
    ImageView mIvMic;
    @BindView(R.id.indicator_emoji)
    LinearLayout mIndicatorEmoji;
    @BindView(R.id.ivEmoji)
    ImageView mIvEmoji;
    @BindView(R.id.input_type_button)
    ToggleButton mInputTypeButton;
    @BindView(R.id.playing_btn_send_msg)
    Button mPlayingBtnSendMsg;
    @BindView(R.id.panel_emoji)
    RelativeLayout mPanelEmoji;
    @BindView(R.id.live_bottom_menu_layout)
    LinearLayout mLiveBottomMenuLayout;
    @BindView(R.id.ry_live_bottom)
    RelativeLayout mRyLiveBottom;
    @BindView(R.id.playing_iv_clear_msg_content)
    ImageView mPlayingIvClearMsgContent;
    @BindView(R.id.playing_ll_edt_input)
    LinearLayout mPlayingLlEdtInput;
    @BindView(R.id.live_chat)
    ImageView mLiveChat;
    @BindView(R.id.playing_rl_gift)
    ImageView mPlayingRlGift;
    @BindView(R.id.live_bottom_list)
    ImageView mLiveBottomList;
    @BindView(R.id.live_share)
    Button mLiveShare;
    @BindView(R.id.live_conversation_message)
    ImageView mLiveConversationMessage;
    @BindView(R.id.live_conversation_message_unread)
    TextView mLiveConversationMessageUnread;
    @BindView(R.id.live_conversation_message_layout)
    FrameLayout mLiveConversationMessageLayout;
    @BindView(R.id.live_conversation_more_unread)
    TextView mLiveConversationMoreUnread;
    @BindView(R.id.iv_unread_chat)
    ImageView mIvUnreadChat;
    @BindView(R.id.live_conversation_more_layout)
    FrameLayout mLiveConversationMoreLayout;
    @BindView(R.id.live_gift_unread)
    ImageView mLiveGiftUnread;
    @BindView(R.id.live_gift_btn_layout)
    FrameLayout mLiveGiftBtnLayout;
    @BindView(R.id.iv_game_unread)
    ImageView mIvGameUnread;
    @BindView(R.id.btn_game)
    ImageView mBtnGame;
    @BindView(R.id.rl_game)
    RelativeLayout mRlGame;
    @BindView(R.id.iv_medal_bg)
    ImageView mIvMedalBg;
    @BindView(R.id.panel_fans_medal)
    LiveFansMedalLayout mPanelFansMedal;
    @BindView(R.id.iv_first_charge)
    ImageView mIvFirstCharge;
    @BindView(R.id.live_bottom_list_new)
    ImageView mLiveBottomListNew;
    @BindView(R.id.live_btn_exit)
    Button mLiveBtnExit;
    @BindView(R.id.rl_pao_pao)
    RelativeLayout mRlPaopao;
    @BindView(R.id.rl_mic_pao_pao)
    RelativeLayout mRlMicPaopao;

    /**
     * Null until a LiveRoomExtraInfoEvent arrives. Every reader checks for null and falls back to
     * the default danmu hint or to sendFlower.
     */
    private LiveRoomExtraInfo roomExtraInfo;

    private GameListDialog gameListDialog;
    private GameContentDialog gameContentDialog;
    private EmojiPanel emojiPanel;

    /**
     * Written by the keyboard listener in setupKeyboardPanel, while panelShowing below comes from
     * the KPSwitch conflict callback. onBackPressed collapses both only when both are true.
     */
    private boolean keyboardShowing;
    private boolean panelShowing;
    /**
     * Created in showBroadcastHint; switchBottomPanel(false) dismisses it if it is still showing.
     */
    private PopupWindow broadcastHintPopup;
    private boolean broadcastCardSending;

    // 广播卡配置
    private int broadcastCardPrice;
    /**
     * Picks the mic drawable in refreshMicIcon. Each accepted mic click flips it, and setMicState
     * overwrites it.
     */
    private boolean micOpen; // 是否开始接麦
    private String roomId;
    private LiveBottomControlPresenter presenter;

    // 目标UID
    private String targetUid = DEFAULT_TARGET_UID;
    // 首充按钮是否开启
    private boolean firstChargeEnabled = true;
    // 麦克风是否开启
    private boolean micEnabled = false;
    /**
     * A copy of unreadCount taken in refreshUnreadBadge; it is sent with LiveBottomUserMoreEvent
     * only while the "more" badge is visible.
     */
    private int unreadMoreCount;
    /**
     * Last count received from the sticky UnreadCountEvent.
     */
    private int unreadCount;

    /**
     * The room id is stored under "EXTRA_RID", the same key parseArguments reads it back from.
     */
    public static LiveBottomControlFragment newInstance(String roomId) {
        LiveBottomControlFragment fragment = new LiveBottomControlFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_RID", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_bottom_control;
    }

    @Override
    protected void initData() { }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initListeners.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the back press is used here. There are three cases: keyboard and panel
        // both open, input open with the menu row hidden, or menu row showing.
        boolean consumed = false;
        // 优先收起键盘页面
        if (keyboardShowing && panelShowing) {
            // Closes the keyboard and panel together, returns the bar to its menu row, and clears
            // both flags, because the listeners may not report the change.
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
            switchBottomPanel(false);
            keyboardShowing = false;
            panelShowing = false;
            return true;
        }
        // 底部菜单未显示时收起输入框
        if (!mLiveBottomMenuLayout.isShown()) {
            switchBottomPanel(false);
            return consumed;
        }
        // With the menu row already showing, true is returned without changing anything.
        return true;
    }

    @Override
    protected void initViews() {
        // The bar always starts in its collapsed menu state. The background is not clickable until
        // the input opens.
        switchBottomPanel(false);
        mRyLiveBottom.setClickable(false);

        // The first-charge icon is shown only when the user config asks for it and hideFirstCharge
        // has not already turned firstChargeEnabled off.
        if (UserInfoConfig.getInstance().encourageFirstRechargeInfo != null
                && UserInfoConfig.getInstance().encourageFirstRechargeInfo.isShow
                && firstChargeEnabled){
            mIvFirstCharge.setVisibility(View.VISIBLE);
        }

        if (micEnabled){
            mIvMic.setVisibility(View.VISIBLE);
            refreshMicIcon();
        }
        
        mRyMedalOpen.setVisibility(View.GONE);

        // 增加清除监听
        mPlayingIvClearMsgContent.setOnClickListener(new ClearInputListener());

        // Posts the input area's height on each layout pass so listeners can follow it; for
        // example, top 0 and bottom 300 post 300.
        mGroupChat.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            EventBus.getDefault().post(new OnBottomFragmentHeightChangedEvent(bottom - top));
        });
    }

    private void refreshMicIcon(){
        // Open mic uses the "open" selector and anything else uses the "close" selector.
        @DrawableRes int res = micOpen ? R.drawable.btn_voice_open_selector : R.drawable.btn_voice_close_selector;
        mIvMic.setBackgroundResource(res);
    }

    @Override
    protected void initListeners() {
        mInputTypeButton.setOnCheckedChangeListener(new BarrageSwitchListener());
        // 输入框监听处理
        mPlayingEtMsgContent.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
            }
            return false;
        });
        // The keyboard listeners are attached before registering for events, so event handlers
        // that open the input find the panels already set up.
        setupKeyboardPanel();
        EventBus.getDefault().register(this);
    }


    @Override
    protected void parseArguments(Bundle args) {
        roomId = args.getString("EXTRA_RID");

        // The presenter must exist before sendMessage or refreshData call refreshCard on it.
        setPresenter(LiveBottomControlPresenter.create(this));

    }


    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    /**
     * Butterknife routes clicks to this method only for views whose ids are in this list. Each
     * case then maps one button to its action.
     */
    @OnClick(value = {2131756111, 2131756113, 2131756116, 2131756120, 2131756123, 2131756125, 2131756126, 2131756104,
            2131756136, 2131756130, 2131757079, 2131755861, 2131757076, 2131757075})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.playing_btn_send_msg: sendMessage(); break;
            // 直播间-关闭
            case R.id.live_btn_exit: getActivity().onBackPressed(); break;
            // 聊天-显示输入框
            case R.id.live_chat: hideChatBubbles(); showChatInput(); break;
            // 礼物-打开礼物面板
            case R.id.playing_rl_gift: EventBus.getDefault().post(new LiveGiftBottomFragment.OpenGiftPanelEvent()); break;
            // 私信-进入私信界面
            case R.id.live_conversation_message:
                MobclickAgent.onEvent(FeizaoApp.appContext, "privateMessageInButtomButton");
                openPrivateMessage();
                break;
            // 分享-点击分享
            case R.id.live_share: EventBus.getDefault().post(new ShareLiveEvent()); break;
            // 底部列表-更多
            case R.id.live_bottom_list: EventBus.getDefault().post(new LiveBottomMoreEvent()); break;
            // 首充按钮-点击
            case R.id.iv_first_charge: EventBus.getDefault().post(new OpenFirstChargeEvent()); break;
            // 广播卡-点击
            case R.id.iv_broadcast_card: toggleBroadcastCard(); break;
            // 麦克风-点击
            case R.id.iv_mic:
                // A fast double click is ignored. Each accepted click flips micOpen, redraws the
                // icon and posts the new state.
                if (!Utils.isFastDoubleClick()) {
                    micOpen = !micOpen;
                    refreshMicIcon();
                    EventBus.getDefault().post(new SocialAudioAnchorMicStateChangedEvent(micOpen));
                }
                break;
            case R.id.live_conversation_more_layout:
                // The unread count is passed only while the "more" badge is visible; otherwise 0
                // is sent.
                int unread = 0;
                if (mLiveConversationMoreUnread.getVisibility() == View.VISIBLE) {
                    unread = unreadMoreCount;
                }
                EventBus.getDefault().post(new LiveBottomUserMoreEvent(unread));
                break;
            // The background is clickable only while the input is open (see switchBottomPanel), so
            // this tap only closes the keyboard. The keyboard listener then collapses the bar if
            // no panel is showing.
            case R.id.ry_live_bottom :
                hideKeyboard();
                break;
        }
    }

    private void showChatInput() {
        // Marks live chat as read and hides its unread dot before opening the input and the
        // keyboard.
        UserInfoConfig.getInstance().updateIsReadLiveChat(true);
        mIvUnreadChat.setVisibility(View.GONE);
        switchBottomPanel(true);
        KeyboardUtil.showKeyboard(mPlayingEtMsgContent);
        // 是否显示过广播卡提示
        if(!UserInfoConfig.getInstance().isShowUseBroadcast){
            showBroadcastHint();
        }
    }

    private void showBroadcastHint(){
        broadcastHintPopup = new PopupWindow();
        broadcastHintPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        broadcastHintPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = View.inflate(AppUtils.getContext(), R.layout.dialog_broadcast_hint, null);
        broadcastHintPopup.setContentView(contentView);
        // Anchored to the broadcast-card icon, with offsets that move it 50dp left and 80dp up
        // from the normal drop-down position.
        broadcastHintPopup.showAsDropDown(mIvBroadcastCard, -AppUtils.dpToPx(50), -AppUtils.dpToPx(80));
        UserInfoConfig.getInstance().updateIsShowUseBroadcast(true);

        // Dismisses the hint after 5 seconds. AutoDispose tied to ON_DESTROY stops the callback
        // from running once the fragment is destroyed.
        Observable.timer(5L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
            .subscribe(aLong -> {
                if (broadcastHintPopup.isShowing()) {
                    broadcastHintPopup.dismiss();
                }
            });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCloseEffectHintPopupWindow(ShowCloseEffectHintPopupEvent event) {
        // Social type 2 together with the anchor flag picks the mic bubble; every other
        // combination shows the chat bubble.
        if (event.getSocialType() == 2 && event.isAnchor()) {
            // 语音主播
            showMicChatBubble();
        } else {
            showChatBubble();
        }
    }

    // 点麦聊天气泡（目前只用于语音房）
    private void showMicChatBubble() {
        // Shows the mic bubble through handler. It hides again via hideChatBubbles after 5 seconds
        // unless the fragment is destroyed first.
        handler.post(() -> {
            mRlMicPaopao.setVisibility(View.VISIBLE);

            Observable.timer(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(aLong -> {
                    hideChatBubbles();
                });
        });
    }

    // 聊天气泡
    private void showChatBubble() {
        // The bubble's right margin is 87dp only when both the "more" layout and the share button
        // are visible, and 35dp otherwise. This keeps it aligned with whichever buttons occupy the
        // right side.
        handler.post(() -> {
            // 如果消息按钮...是显示
            if (mLiveConversationMoreLayout.getVisibility() == View.VISIBLE) {
                // 如果又分享按钮
                if (mLiveShare.getVisibility() == View.VISIBLE) {
                    ((ViewGroup.MarginLayoutParams) mRlPaopao.getLayoutParams()).rightMargin = AppUtils.dpToPx(87);
                } else {
                    ((ViewGroup.MarginLayoutParams) mRlPaopao.getLayoutParams()).rightMargin = AppUtils.dpToPx(35);
                }
            } else  {
                ((ViewGroup.MarginLayoutParams) mRlPaopao.getLayoutParams()).rightMargin = AppUtils.dpToPx(35);
            }
            // The margin was changed directly on the existing LayoutParams, so a new layout pass
            // is requested for it to take effect.
            mRlPaopao.requestLayout();
            mRlPaopao.setVisibility(View.VISIBLE);

            Observable.timer(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(aLong -> {
                    hideChatBubbles();
                });
        });
    }

    /**
     * Hides both bubbles. It runs from the 5-second timers and also when chat is opened, so no
     * bubble stays over the input.
     */
    private void hideChatBubbles() {
        // 隐藏聊天气泡
        if (mRlPaopao.getVisibility() == View.VISIBLE) {
            mRlPaopao.setVisibility(View.GONE);
        }
        // 隐藏上麦提示气泡
        if (mRlMicPaopao.getVisibility() == View.VISIBLE) {
            mRlMicPaopao.setVisibility(View.GONE);
        }
    }

    public void sendMessage() {
        // A logged-out user gets a login prompt and nothing is sent.
        if (!AppLocalConfig.getInstance().isLogged) {
            Utils.requestLoginOrRegister(context, "在公聊大厅发言需要登录，请登录", AppConstants.MAX_COUNT);
            return;
        }

        // With no connection the method returns silently, and the typed text stays in the input.
        if (NetworkMonitor.getInstance(context).isNoConnection()) {
            return;
        }

        StatLogger.getInstance().logPlainEvent("clickSendButtonOfFreeMessageInChatPanelOfLivingRoom");

        String msg = mPlayingEtMsgContent.getText().toString();
        // The send mode is chosen in order. Barrage toggle on: sendGift if the room has barrage,
        // otherwise sendFlower. Broadcast card selected: sendText, then a card refresh. Otherwise
        // a normal message to targetUid. Empty text is not checked here and is passed on as is.
        if (mInputTypeButton.isChecked()) {
            if(roomExtraInfo != null && roomExtraInfo.hasBarrage) {
                LiveSocketPool.getInstance().sendGift(targetUid, msg);
            } else {
                LiveSocketPool.getInstance().sendFlower(targetUid, msg);
            }
            StatLogger.getInstance().logRoomEvent("SendBulletMessageInBroadcastRoom", roomId);
        } else if (mIvBroadcastCard.isSelected()) {
            // 广播前判断余数, 发送记录
            broadcastCardSending = getBroadcastCardCount() > 0;
            LiveSocketPool.getInstance().sendText(msg);
            // 刷新广播卡
            presenter.refreshCard();
            StatLogger.getInstance().logRoomEvent("SendBroadcastInBroadcastRoom", roomId);
        } else {
            StatLogger.getInstance().logRoomEvent("SendMessageInBroadcastRoom", roomId);
            LiveSocketPool.getInstance().sendMessage(targetUid, msg, false);
        }
        //清除聊天框输入信息
        mPlayingEtMsgContent.setText("");
    }

    EmojiPanel.EmojiSelectListener emojiListener = new EmojiPanel.EmojiSelectListener() {

        @Override
        public void onEmojiSelected(SpannableString ss) {
            if (ss != null) {
                // 获取输入框中上次光标的位置并添加表情
                mPlayingEtMsgContent.getText().insert(mPlayingEtMsgContent.getSelectionStart(), ss);
            }
        }

        @Override
        public void onDelete() {
            // Deletion works from the cursor backwards and does nothing at position 0.
            int start = mPlayingEtMsgContent.getSelectionStart();
            String content = mPlayingEtMsgContent.getText().toString();
            String subString = null;
            if (start > 0) {
                subString = content.substring(start - 1, start);
                // lastIndexOf searches backwards from the character just before the cursor.
                int index = content.lastIndexOf("[", start - 1);
                // 光标前为表情结尾时整体删除表情
                if ("]".equals(subString) && index >= 0) {
                    mPlayingEtMsgContent.getText().delete(index, start);
                } else {
                    mPlayingEtMsgContent.getText().delete(start - 1, start);
                }
            }

        }
    };

    // 设置键盘状态监听, 区分表情和键盘状态
    private void setupKeyboardPanel() {
        // 开始监听键盘状态
        KeyboardUtil.attach(
                activity,
                mPanelRoot,
                new KeyboardUtil.OnKeyboardShowingListener() {
                    @Override
                    public void onKeyboardShowing(boolean shown) {
                        Logger.e("onKeyboardShowing : " + shown + "" + mPanelEmoji.isShown() +"  mPanelFansMedal.isShown():"+ mPanelFansMedal.isShown(), new Object[0]);
                        // When the keyboard hides while neither the emoji nor the medal panel is
                        // showing, the bar collapses back to the menu row. If a panel is showing,
                        // the keyboard hid only to make room for it.
                        if (!shown && !mPanelEmoji.isShown() && !mPanelFansMedal.isShown()) {
                            Logger.d((Object) "");
                            switchBottomPanel(false);
                        }
                        keyboardShowing = shown;
                    }
                }
        );
        // The emoji panel is built once; later calls reuse it together with its listener.
        if (emojiPanel == null) {
            emojiPanel = new EmojiPanel(context, mPanelEmoji);
            emojiPanel.setListener(emojiListener);
        }
        // The conflict helper switches between keyboard and panel inside mPanelRoot and reports
        // each switch here. The empty sub-panel array means no extra panel triggers are
        // registered.
        KPSwitchConflictUtil.attach(mPanelRoot, mPlayingEtMsgContent, (v, panelShowing) -> {
                    Logger.w("点击 triggerView : " + mGroupChat.getHeight());
                    switch (v.getId()) {
                        // 点击房间荣誉
                        case R.id.ry_medal_open:
                            // Tapping the room medal entry clears its red dot, and also clears the
                            // saved flag if it is set, so the dot does not come back.
                            mIvMedalPoint.setVisibility(View.GONE);//关闭小红点
                            if (AppConfig.getInstance().isShowMedalRed){
                                AppConfig.getInstance().updateLiveMedalRed(false);
                            }
                            break;
                    }
                    // Stored for onBackPressed, which checks it together with keyboardShowing.
                    this.panelShowing = panelShowing;
                }
                , new KPSwitchConflictUtil.SubPanelAndTrigger[]{});
    }

    /** 切换键盘和面板的显示隐藏 */
    private void switchBottomPanel(boolean needShow) {
        if (needShow) {
            mPlayingLlEdtInput.requestFocus();
            mGroupChat.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the menu row's space and height, which the collapse branch later
            // reads to report the bar height.
            mLiveBottomMenuLayout.setVisibility(View.INVISIBLE);
            mLiveBtnExit.setVisibility(View.GONE);
        } else {
            mGroupChat.setVisibility(View.GONE);
            mLiveBottomMenuLayout.setVisibility(View.VISIBLE);
            mLiveBtnExit.setVisibility(View.VISIBLE);
            // 隐藏气泡
            if (broadcastHintPopup != null && broadcastHintPopup.isShowing()) {
                broadcastHintPopup.dismiss();
            }
            // 设置最后的高度
            EventBus.getDefault().post(new OnBottomFragmentHeightChangedEvent(mLiveBottomMenuLayout.getHeight() + AppUtils.dpToPx(10)));
        }
        // The background catches taps only while the input is open; those taps route to
        // hideKeyboard in onViewClicked.
        if(needShow){
            mRyLiveBottom.setClickable(true);
        }else{
            mRyLiveBottom.setClickable(false);
        }
        // Posted on every call, whether opening or closing, so listeners always get the current
        // input state.
        EventBus.getDefault().post(new OnKeyboardEvent(needShow));
    }

    // 隐藏键盘
    private void hideKeyboard() {
        // Hides only the keyboard. Collapsing the bar is left to the keyboard listener in
        // setupKeyboardPanel.
        KeyboardUtil.hideKeyboard(mPlayingEtMsgContent);
    }

    /**
     * 功能：清除聊天对象
     *
     */
    private class ClearInputListener implements View.OnClickListener {
        /**
         * Drops the private chat target, hides the clear icon, and restores the hint that matches
         * the current mode: barrage text, default danmu tip, or normal chat.
         */
        @Override
        public void onClick(View arg0) {
            targetUid = DEFAULT_TARGET_UID;
            mPlayingIvClearMsgContent.setVisibility(View.GONE);
            if (mInputTypeButton.isChecked()) {
                if(roomExtraInfo != null && roomExtraInfo.hasBarrage){
                    mPlayingEtMsgContent.setHint(roomExtraInfo.barrageTxt);
                } else {
                    mPlayingEtMsgContent.setHint(R.string.live_input_danmu_tip);
                }
            } else {
                mPlayingEtMsgContent.setHint(R.string.live_chat_hint);
            }
        }
    }

    private class BarrageSwitchListener implements ToggleButton.OnCheckedChangeListener {

        /**
         * Barrage and broadcast card are exclusive: turning barrage on deselects the card. The
         * hint changes only when no private target is set, so a hint naming a user is kept.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // 关闭广播按钮状态
            if (isChecked) {
                if (mIvBroadcastCard.isSelected()) {
                    mIvBroadcastCard.setSelected(false);
                }
                MobclickAgent.onEvent(FeizaoApp.appContext, "clickOpenBarrage");
            } else {
                MobclickAgent.onEvent(FeizaoApp.appContext, "clickCloseBarrage");
            }
            if (DEFAULT_TARGET_UID.equals(targetUid)) {
                if (isChecked){
                    if (roomExtraInfo != null && roomExtraInfo.hasBarrage) {
                        mPlayingEtMsgContent.setHint(roomExtraInfo.barrageTxt);
                    }else {
                        mPlayingEtMsgContent.setHint(R.string.live_input_danmu_tip);
                    }
                }else {
                    mPlayingEtMsgContent.setHint(R.string.live_chat_hint);
                }
            }
        }
    }

    @Override
    public void onResult(LiveBroadcastCardContract.CardView2 data) {
        // The data passed in is handed straight to setPresenter.
        setPresenter(data);
    }

    @Override
    public void setPresenter(LiveBroadcastCardContract.CardView2 presenter) {
        // The cast expects a LiveBottomControlPresenter; any other CardView2 implementation throws
        // ClassCastException here.
        this.presenter = (LiveBottomControlPresenter) presenter;
        this.presenter.release();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        // The fragment itself is the lifecycle scope the AutoDispose timers are bound to.
        return this;
    }

    public void hideFirstCharge() {
        // Can run before the views are bound. The flag stops initViews from showing the icon, and
        // the null check covers the unbound view.
        firstChargeEnabled = false;
        if (mIvFirstCharge != null) {
            mIvFirstCharge.setVisibility(View.GONE);
        }
    }

    public void setMicState(boolean open){
        // Can also run before binding; micEnabled lets initViews show the icon later with the
        // stored state.
        micEnabled = true;
        micOpen = open;
        if (mIvMic != null){
            mIvMic.setVisibility(View.VISIBLE);
            refreshMicIcon();
        }
    }


    @Override
    public void showBroadcastCard(LiveBroadcastCard card) {
        // The price is kept for the "no card" hint that setBroadcastCardCount and
        // toggleBroadcastCard format.
        broadcastCardPrice = card.price;
        setBroadcastCardCount(card.cardNum);
    }

    @Override
    public void setCardVisible(boolean needShow) {
        // Does nothing before room extra info has arrived. Hiding the card turns off barrage for
        // the room and resets the hint to the default danmu tip.
        if (null != roomExtraInfo){
            roomExtraInfo.hasBarrage = needShow;
            if (!needShow){
                mPlayingEtMsgContent.setHint(R.string.live_input_danmu_tip);
            }
        }

    }

    // 获取实际用的广播卡数量
    private int getBroadcastCardCount(){
        try {
            // Reads the count back from the badge text. Negative numbers become 0, and empty or
            // non-numeric text gives 0; for example, "3" returns 3 and "" returns 0.
            int count = Integer.parseInt(mTvBroadcastCardCount.getText().toString().trim());
            return count > 0 ? count : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // 刷新广播卡显示
    public void setBroadcastCardCount(int count){
        // The text is always set, but the badge is INVISIBLE when the count is 0 or less. The hint
        // changes only while card mode is selected.
        mTvBroadcastCardCount.setText(""+count);
        mTvBroadcastCardCount.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        if(mIvBroadcastCard.isSelected()) {
            // 更新提示
            if (count <= 0) {
                mPlayingEtMsgContent.setHint(getString(R.string.chat_tips_without_broadcast_card, broadcastCardPrice));
            } else {
                mPlayingEtMsgContent.setHint(R.string.chat_tips_with_broadcast_card);
            }
        }
    }

    public void toggleBroadcastCard() {
        // 取反开启状态
        boolean broadcastCardSelected = mIvBroadcastCard.isSelected();
        if (broadcastCardSelected) {
            mPlayingEtMsgContent.setHint(R.string.live_chat_hint);
        } else {// 如果是开启广播状态关闭弹幕
            if (mInputTypeButton.isChecked()) {
                // Unchecking fires BarrageSwitchListener, which may set a hint; the hint chosen
                // below replaces it.
                mInputTypeButton.setChecked(false);
            }
            // Broadcasting has no private target, so the target and its clear icon are reset.
            targetUid = DEFAULT_TARGET_UID;
            mPlayingIvClearMsgContent.setVisibility(View.GONE);
            if (getBroadcastCardCount() <= 0) {
                mPlayingEtMsgContent.setHint(getString(R.string.chat_tips_without_broadcast_card, broadcastCardPrice));
            } else {
                mPlayingEtMsgContent.setHint(R.string.chat_tips_with_broadcast_card);
            }
        }
        mIvBroadcastCard.setSelected(!broadcastCardSelected);
    }

    @Override
    public void showGames(List<LiveGame> games) {
        // A null or empty list hides the game entry.
        if (games == null || games.size() == 0) {
            mRlGame.setVisibility(View.GONE);
        } else {
            // The unread dot shows if games were never opened or if the list still has unread
            // games.
            if (!UserInfoConfig.getInstance().isOpenGame
                    || GameListDialog.hasUnreadGames(games)) {
                mIvGameUnread.setVisibility(View.VISIBLE);
            }
            mRlGame.setVisibility(View.VISIBLE);
            mRlGame.setOnClickListener(v -> {
                if (!Utils.isFastDoubleClick()) {
                    StatLogger.getInstance().logEvent("ClickBroadcastRoom_GameButton");
                    UserInfoConfig.getInstance().updateIsOpenGame(true);
                    if (!GameListDialog.hasUnreadGames(games)) {
                        mIvGameUnread.setVisibility(View.GONE);
                    }
                    // The captured list is cast to ArrayList; a list of another type would throw
                    // ClassCastException here.
                    gameListDialog = GameListDialog.newInstance((ArrayList<LiveGame>) games);
                    gameListDialog.show(getChildFragmentManager(), "GameListDialogFragment");
                    gameListDialog.setItemClickListener(game -> {
                        gameListDialog.dismiss();
                        if (!Utils.isFastDoubleClick()) {
                            if (game != null) {
                                if (!GameListDialog.hasUnreadGames(games)
                                        && mIvGameUnread.isShown()) {
                                    mIvGameUnread.setVisibility(View.GONE);
                                }
                                // Games without a url are ignored. A widthHeight of exactly 0
                                // opens the full GameActivity; any other value opens the content
                                // dialog.
                                if (game.url != null) {
                                    StatLogger.getInstance().logEvent("ClickBroadcastRoom_Game_" + game.type);
                                    if (game.widthHeight == 0.0f) {
                                        GameActivity.start(context, game);
                                    } else {
                                        gameContentDialog = GameContentDialog.newInstance(game);
                                        gameContentDialog.show(getChildFragmentManager(), "GameContentDialogFragment");
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageItemClickEvent(LiveBottomUserMoreMessageEvent event) {
        // A message item in the user "more" menu opens the same private-message flow as the bottom
        // button.
        openPrivateMessage();
    }

    // 私信-进入私信界面
    public void openPrivateMessage() {
        StatLogger.getInstance().logPlainEvent("privateMessageInPersonalCard");
        LiveRoomModeratorBean anchor = null;
        // If the anchor seat has no mid, or any step throws, anchor stays null and the
        // private-message screen opens without an anchor.
        try {
            SocialLiveAnchorCameraInfoBean anchorSeat = SeatManager.getAnyInstance().getAnchorSeat();
            String mid = anchorSeat.mid;
            String nickname = anchorSeat.nickname;
            String modHeadPic = anchorSeat.modHeadPic;
            if (!TextUtils.isEmpty(mid)) {
                anchor = new LiveRoomModeratorBean(mid,nickname,modHeadPic);
            }
        } catch (Exception e) {
        }
        NavigationUtils.openPrivateMessage(context, anchor);
    }

    /**
     * true shows the list button and private-message button and hides share and "more"; false
     * reverses all four. The badge is refreshed so the count moves into whichever layout is now
     * visible.
     */
    public void switchConversationLayout(boolean need) {
        if (need) {
            mLiveBottomList.setVisibility(View.VISIBLE);
            mLiveShare.setVisibility(View.GONE);

            mLiveConversationMoreLayout.setVisibility(View.GONE);
            mLiveConversationMessageLayout.setVisibility(View.VISIBLE);
        } else {
            mLiveBottomList.setVisibility(View.GONE);
            mLiveShare.setVisibility(View.VISIBLE);

            mLiveConversationMoreLayout.setVisibility(View.VISIBLE);
            mLiveConversationMessageLayout.setVisibility(View.GONE);
        }
        refreshUnreadBadge();
    }

    public void setShareVisible(boolean visiable) {
        // Only toggles the share button; showChatBubble reads this visibility to place its bubble.
        if(visiable) {
            mLiveShare.setVisibility(View.VISIBLE);
        } else {
            mLiveShare.setVisibility(View.GONE);
        }
    }

    // 处理聊天界面跳转到聊天框
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatToEvent(ChatToEvent event){
        // 关闭广播状态
        if(mIvBroadcastCard.isSelected()) {
            // A private reply cannot go out as a broadcast, so card mode is turned off first.
            mIvBroadcastCard.setSelected(false);
        }
        // 显示聊天框
        switchBottomPanel(true);
        // 设置value
        mPlayingIvClearMsgContent.setVisibility(View.VISIBLE);
        // Later normal messages go to this user until the clear icon or broadcast mode resets
        // targetUid.
        targetUid = event.getUid();
        mPlayingEtMsgContent.setHint("" + event.getUserName() + "");
        mPlayingEtMsgContent.setText("");
        // The keyboard is requested 100 ms after the input is made visible.
        AppUtils.runOnMainThreadDelayed(() -> {
            // 自动聚焦到输入框
            KeyboardUtil.showKeyboard(mPlayingEtMsgContent);
        }, 100L);
    }

    // 处理搜宝盒板跳转到聊天框
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void boxToChatEvent(BoxToChatEvent event){
        // 关闭广播状态
        if(mIvBroadcastCard.isSelected()) {
            mIvBroadcastCard.setSelected(false);
        }
        // 显示聊天框
        switchBottomPanel(true);
        // The clear icon is shown, but unlike chatToEvent this path does not change targetUid; the
        // content replaces any typed text.
        mPlayingIvClearMsgContent.setVisibility(View.VISIBLE);
        // 设置内容
        mPlayingEtMsgContent.setText(event.getContent());
        AppUtils.runOnMainThreadDelayed(() -> {
            // 自动聚焦到输入框
            KeyboardUtil.showKeyboard(mPlayingEtMsgContent);
        }, 100L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShowGiftRedEvent(BottomGiftRedShowEvent event){
        mLiveGiftUnread.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BroadcastCartConfigEvent event) {
        // Updates only the badge: it is hidden with GONE when there are no cards, and the input
        // hint is not touched.
        if (event.getConfig().cardNum > 0){
            mTvBroadcastCardCount.setVisibility(View.VISIBLE);
            mTvBroadcastCardCount.setText(""+event.getConfig().cardNum);
        }else {
            mTvBroadcastCardCount.setVisibility(View.GONE);
        }
    }

    // 刷新广播卡
    public void refreshData() {
        // Requires the presenter set in parseArguments.
        presenter.refreshCard();
    }

    /**
     * Being sticky, this also delivers the last posted count as soon as the fragment registers.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadCountEvent event) {
        unreadCount = event.count;
        refreshUnreadBadge();
    }

    private void refreshUnreadBadge() {
        // The null check skips updates before views are bound; the count is still kept in
        // unreadCount. Counts above 99 show "99+"; for example, 150 gives "99+", 5 gives "5", and
        // 0 hides the badge.
        if (mLiveConversationMoreLayout != null) {
            unreadMoreCount = unreadCount;
            String count;
            if (unreadMoreCount > 99) {
                count = "99+";
            } else {
                count = String.valueOf(unreadMoreCount);
            }
            // The count goes to the "more" badge when that layout is visible, and to the
            // private-message badge otherwise.
            if (mLiveConversationMoreLayout.getVisibility() == View.VISIBLE) {
                mLiveConversationMoreUnread.setText(count);
                mLiveConversationMoreUnread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
            } else {
                mLiveConversationMessageUnread.setText(count);
                mLiveConversationMessageUnread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(LiveRoomExtraInfoEvent event) {
        // Replaces the stored info; the hint is not refreshed until the next mode switch or clear.
        this.roomExtraInfo = event.getInfo();
    }
}
