/*
 * Connects a LiveBottomControlFragment to the views of its layout and later disconnects it. The
 * constructor looks up each view by resource id under the given root, casts it to the type of the
 * matching fragment field and stores it there. For fourteen of those views it also keeps its own
 * reference and installs a click listener that forwards to the fragment's onViewClicked. unbind is
 * meant to run once after construction: it drops the fragment reference, nulls each field the
 * constructor filled, then removes the fourteen listeners and forgets those views; a second call
 * throws.
 */
package com.lormedex.feizao.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.ui.LiveFansMedalLayout;

/**
 * Links one fragment to one inflated view tree; an instance serves a single bind followed by a
 * single unbind.
 */
public class LiveBottomControlFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; non-null from construction until unbind, and its null state is what
   * marks the bindings as cleared.
   */
  private LiveBottomControlFragment target;

  /**
   * Each view field of this kind keeps a clickable view apart from the fragment's own field, so
   * unbind can still clear its listener after the fragment's fields are nulled or reassigned.
   */
  private View viewLiveBtnExit;

  private View viewLiveChat;

  private View viewIvFirstCharge;

  private View viewRlGame;

  private View viewPlayingRlGift;

  private View viewLiveConversationMessage;

  private View viewLiveConversationMoreLayout;

  private View viewLiveShare;

  private View viewLiveBottomList;

  private View viewIvBroadcastCard;

  private View viewPlayingBtnSendMsg;

  private View viewPanelFansMedal;

  private View viewRyLiveBottom;

  private View viewIvMic;

  /**
   * Touches views, so it must run on the main thread. Every lookup is required: if an id is absent
   * under source, findRequiredView throws IllegalStateException using the description string, and
   * castView throws if the view is not of the expected class. Fields assigned before the failing
   * lookup stay set on the fragment.
   */
  @UiThread
  public LiveBottomControlFragment_ViewBinding(final LiveBottomControlFragment target, View source) {
    // Stored so unbind can reach the fragment; the listeners below capture the constructor
    // parameter rather than this field.
    this.target = target;

    // Scratch variable reused for each clickable view between its lookup and its listener setup.
    View view;
    // The description string is only used in the error message when the id is missing.
    view = Utils.findRequiredView(source, R.id.live_btn_exit, "field 'mLiveBtnExit' and method 'onViewClicked'");
    // castView checks the found view against Button, so a different widget under live_btn_exit
    // makes binding fail here rather than later inside the fragment.
    target.mLiveBtnExit = Utils.castView(view, R.id.live_btn_exit, "field 'mLiveBtnExit'", Button.class);
    viewLiveBtnExit = view;
    // DebouncingOnClickListener filters clicks that arrive in quick succession before calling
    // doClick, so a fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All fourteen listeners call the same handler with the clicked view, so onViewClicked has
        // to tell them apart from the view it receives, for example by its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_chat, "field 'mLiveChat' and method 'onViewClicked'");
    target.mLiveChat = Utils.castView(view, R.id.live_chat, "field 'mLiveChat'", ImageView.class);
    viewLiveChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one step and are not remembered by the
    // binding, since unbind only needs to null the fragment's field for them.
    target.mIvUnreadChat = Utils.findRequiredViewAsType(source, R.id.iv_unread_chat, "field 'mIvUnreadChat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_first_charge, "field 'mIvFirstCharge' and method 'onViewClicked'");
    target.mIvFirstCharge = Utils.castView(view, R.id.iv_first_charge, "field 'mIvFirstCharge'", ImageView.class);
    viewIvFirstCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBtnGame = Utils.findRequiredViewAsType(source, R.id.btn_game, "field 'mBtnGame'", ImageView.class);
    target.mIvGameUnread = Utils.findRequiredViewAsType(source, R.id.iv_game_unread, "field 'mIvGameUnread'", ImageView.class);
    // Clicks are handled on the rl_game layout; btn_game and iv_game_unread above get no listener
    // of their own.
    view = Utils.findRequiredView(source, R.id.rl_game, "field 'mRlGame' and method 'onViewClicked'");
    target.mRlGame = Utils.castView(view, R.id.rl_game, "field 'mRlGame'", RelativeLayout.class);
    viewRlGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.playing_rl_gift, "field 'mPlayingRlGift' and method 'onViewClicked'");
    // The expected class here is ImageView, so the layout must provide an ImageView under
    // playing_rl_gift.
    target.mPlayingRlGift = Utils.castView(view, R.id.playing_rl_gift, "field 'mPlayingRlGift'", ImageView.class);
    viewPlayingRlGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLiveGiftUnread = Utils.findRequiredViewAsType(source, R.id.live_gift_unread, "field 'mLiveGiftUnread'", ImageView.class);
    target.mLiveGiftBtnLayout = Utils.findRequiredViewAsType(source, R.id.live_gift_btn_layout, "field 'mLiveGiftBtnLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.live_conversation_message, "field 'mLiveConversationMessage' and method 'onViewClicked'");
    target.mLiveConversationMessage = Utils.castView(view, R.id.live_conversation_message, "field 'mLiveConversationMessage'", ImageView.class);
    viewLiveConversationMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLiveConversationMessageUnread = Utils.findRequiredViewAsType(source, R.id.live_conversation_message_unread, "field 'mLiveConversationMessageUnread'", TextView.class);
    target.mLiveConversationMoreUnread = Utils.findRequiredViewAsType(source, R.id.live_conversation_more_unread, "field 'mLiveConversationMoreUnread'", TextView.class);
    target.mLiveConversationMessageLayout = Utils.findRequiredViewAsType(source, R.id.live_conversation_message_layout, "field 'mLiveConversationMessageLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.live_conversation_more_layout, "field 'mLiveConversationMoreLayout' and method 'onViewClicked'");
    target.mLiveConversationMoreLayout = Utils.castView(view, R.id.live_conversation_more_layout, "field 'mLiveConversationMoreLayout'", FrameLayout.class);
    viewLiveConversationMoreLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_share, "field 'mLiveShare' and method 'onViewClicked'");
    target.mLiveShare = Utils.castView(view, R.id.live_share, "field 'mLiveShare'", Button.class);
    viewLiveShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRlPaopao = Utils.findRequiredViewAsType(source, R.id.rl_pao_pao, "field 'mRlPaopao'", RelativeLayout.class);
    target.mRlMicPaopao = Utils.findRequiredViewAsType(source, R.id.rl_mic_pao_pao, "field 'mRlMicPaopao'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.live_bottom_list, "field 'mLiveBottomList' and method 'onViewClicked'");
    target.mLiveBottomList = Utils.castView(view, R.id.live_bottom_list, "field 'mLiveBottomList'", ImageView.class);
    viewLiveBottomList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLiveBottomListNew = Utils.findRequiredViewAsType(source, R.id.live_bottom_list_new, "field 'mLiveBottomListNew'", ImageView.class);
    target.mLiveBottomMenuLayout = Utils.findRequiredViewAsType(source, R.id.live_bottom_menu_layout, "field 'mLiveBottomMenuLayout'", LinearLayout.class);
    // The input type toggle is bound only as a field; no listener is attached here, so toggling it
    // does not reach onViewClicked.
    target.mInputTypeButton = Utils.findRequiredViewAsType(source, R.id.input_type_button, "field 'mInputTypeButton'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.iv_broadcast_card, "field 'mIvBroadcastCard' and method 'onViewClicked'");
    target.mIvBroadcastCard = Utils.castView(view, R.id.iv_broadcast_card, "field 'mIvBroadcastCard'", ImageView.class);
    viewIvBroadcastCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvBroadcastCardCount = Utils.findRequiredViewAsType(source, R.id.tv_broadcast_card_count, "field 'mTvBroadcastCardCount'", TextView.class);
    target.mLlBroadcastCard = Utils.findRequiredViewAsType(source, R.id.ll_broadcast_card, "field 'mLlBroadcastCard'", LinearLayout.class);
    target.mIvMedalBg = Utils.findRequiredViewAsType(source, R.id.iv_medal_bg, "field 'mIvMedalBg'", ImageView.class);
    target.mTvMedalMsg = Utils.findRequiredViewAsType(source, R.id.tv_medal_msg, "field 'mTvMedalMsg'", TextView.class);
    target.mIvMedalPoint = Utils.findRequiredViewAsType(source, R.id.iv_medal_point, "field 'mIvMedalPoint'", ImageView.class);
    target.mRyMedalOpen = Utils.findRequiredViewAsType(source, R.id.ry_medal_open, "field 'mRyMedalOpen'", RelativeLayout.class);
    target.mPlayingIvClearMsgContent = Utils.findRequiredViewAsType(source, R.id.playing_iv_clear_msg_content, "field 'mPlayingIvClearMsgContent'", ImageView.class);
    // The message EditText and the clear icon are plain field bindings; of the input row, only the
    // send button below forwards clicks.
    target.mPlayingEtMsgContent = Utils.findRequiredViewAsType(source, R.id.playing_et_msg_content, "field 'mPlayingEtMsgContent'", EditText.class);
    target.mIvEmoji = Utils.findRequiredViewAsType(source, R.id.ivEmoji, "field 'mIvEmoji'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.playing_btn_send_msg, "field 'mPlayingBtnSendMsg' and method 'onViewClicked'");
    target.mPlayingBtnSendMsg = Utils.castView(view, R.id.playing_btn_send_msg, "field 'mPlayingBtnSendMsg'", Button.class);
    viewPlayingBtnSendMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPlayingLlEdtInput = Utils.findRequiredViewAsType(source, R.id.playing_ll_edt_input, "field 'mPlayingLlEdtInput'", LinearLayout.class);
    target.mIndicatorEmoji = Utils.findRequiredViewAsType(source, R.id.indicator_emoji, "field 'mIndicatorEmoji'", LinearLayout.class);
    target.mFaceViewpager = Utils.findRequiredViewAsType(source, R.id.face_viewpager, "field 'mFaceViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.panel_fans_medal, "field 'mPanelFansMedal' and method 'onViewClicked'");
    // The field type is LiveFansMedalLayout, so castView fails if the layout declares
    // panel_fans_medal with any other class.
    target.mPanelFansMedal = Utils.castView(view, R.id.panel_fans_medal, "field 'mPanelFansMedal'", LiveFansMedalLayout.class);
    viewPanelFansMedal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The panel root is a KPSwitchPanelLinearLayout from the kpswitch library, bound like any
    // other view.
    target.mPanelRoot = Utils.findRequiredViewAsType(source, R.id.panel_root, "field 'mPanelRoot'", KPSwitchPanelLinearLayout.class);
    target.mGroupChat = Utils.findRequiredViewAsType(source, R.id.groupChat, "field 'mGroupChat'", LinearLayout.class);
    target.mPanelEmoji = Utils.findRequiredViewAsType(source, R.id.panel_emoji, "field 'mPanelEmoji'", RelativeLayout.class);
    // This layout also forwards its clicks to onViewClicked, sharing the handler with the twelve
    // controls bound before it and iv_mic after it.
    view = Utils.findRequiredView(source, R.id.ry_live_bottom, "field 'mRyLiveBottom' and method 'onViewClicked'");
    target.mRyLiveBottom = Utils.castView(view, R.id.ry_live_bottom, "field 'mRyLiveBottom'", RelativeLayout.class);
    viewRyLiveBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last binding; if this lookup throws, every earlier field and listener is already in place.
    view = Utils.findRequiredView(source, R.id.iv_mic, "field 'mIvMic' and method 'onViewClicked'");
    target.mIvMic = Utils.castView(view, R.id.iv_mic, "field 'mIvMic'", ImageView.class);
    viewIvMic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * CallSuper requires any override to call this implementation, so the fields and listeners are
   * still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so this.target can be cleared first while the fragment's fields are still
    // reachable.
    LiveBottomControlFragment target = this.target;
    // A null target means unbind already ran, so a second call fails fast instead of touching
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every fragment field set in the constructor, letting the view tree be released while
    // the fragment object itself lives on.
    target.mLiveBtnExit = null;
    target.mLiveChat = null;
    target.mIvUnreadChat = null;
    target.mIvFirstCharge = null;
    target.mBtnGame = null;
    target.mIvGameUnread = null;
    target.mRlGame = null;
    target.mPlayingRlGift = null;
    target.mLiveGiftUnread = null;
    target.mLiveGiftBtnLayout = null;
    target.mLiveConversationMessage = null;
    target.mLiveConversationMessageUnread = null;
    target.mLiveConversationMoreUnread = null;
    target.mLiveConversationMessageLayout = null;
    target.mLiveConversationMoreLayout = null;
    target.mLiveShare = null;
    target.mRlPaopao = null;
    target.mRlMicPaopao = null;
    target.mLiveBottomList = null;
    target.mLiveBottomListNew = null;
    target.mLiveBottomMenuLayout = null;
    target.mInputTypeButton = null;
    target.mIvBroadcastCard = null;
    target.mTvBroadcastCardCount = null;
    target.mLlBroadcastCard = null;
    target.mIvMedalBg = null;
    target.mTvMedalMsg = null;
    target.mIvMedalPoint = null;
    target.mRyMedalOpen = null;
    target.mPlayingIvClearMsgContent = null;
    target.mPlayingEtMsgContent = null;
    target.mIvEmoji = null;
    target.mPlayingBtnSendMsg = null;
    target.mPlayingLlEdtInput = null;
    target.mIndicatorEmoji = null;
    target.mFaceViewpager = null;
    target.mPanelFansMedal = null;
    target.mPanelRoot = null;
    target.mGroupChat = null;
    target.mPanelEmoji = null;
    target.mRyLiveBottom = null;
    target.mIvMic = null;

    // Listeners are removed because each captures the fragment; leaving them would keep it
    // reachable from the views and let late clicks call onViewClicked on a fragment whose view
    // fields are now null.
    viewLiveBtnExit.setOnClickListener(null);
    viewLiveBtnExit = null;
    viewLiveChat.setOnClickListener(null);
    viewLiveChat = null;
    viewIvFirstCharge.setOnClickListener(null);
    viewIvFirstCharge = null;
    viewRlGame.setOnClickListener(null);
    viewRlGame = null;
    viewPlayingRlGift.setOnClickListener(null);
    viewPlayingRlGift = null;
    viewLiveConversationMessage.setOnClickListener(null);
    viewLiveConversationMessage = null;
    viewLiveConversationMoreLayout.setOnClickListener(null);
    viewLiveConversationMoreLayout = null;
    viewLiveShare.setOnClickListener(null);
    viewLiveShare = null;
    viewLiveBottomList.setOnClickListener(null);
    viewLiveBottomList = null;
    viewIvBroadcastCard.setOnClickListener(null);
    viewIvBroadcastCard = null;
    viewPlayingBtnSendMsg.setOnClickListener(null);
    viewPlayingBtnSendMsg = null;
    viewPanelFansMedal.setOnClickListener(null);
    viewPanelFansMedal = null;
    viewRyLiveBottom.setOnClickListener(null);
    viewRyLiveBottom = null;
    // After this the binding holds no views and no fragment, and any further unbind ends in the
    // IllegalStateException above.
    viewIvMic.setOnClickListener(null);
    viewIvMic = null;
  }
}
