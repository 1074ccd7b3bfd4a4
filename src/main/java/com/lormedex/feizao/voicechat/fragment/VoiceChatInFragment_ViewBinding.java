/*
 * Connects VoiceChatInFragment's fields to the views in its layout and sends clicks on the hang-up
 * and answer buttons to the fragment's single onViewClicked handler. unbind clears every field,
 * removes both click listeners, and can run only once.
 */
package com.lormedex.feizao.voicechat.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.voicechat.view.CircleRippleLayout;
import com.gj.effect.GJEffectView;

public class VoiceChatInFragment_ViewBinding implements Unbinder {
  private VoiceChatInFragment target;

  private View handUpView;

  private View answerView;

  @UiThread
  public VoiceChatInFragment_ViewBinding(final VoiceChatInFragment target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the view is missing or has
    // another type, so a layout mismatch shows up when binding rather than later.
    target.mTvChatName = Utils.findRequiredViewAsType(source, R.id.tv_chat_name, "field 'mTvChatName'", TextView.class);
    target.mTvChatComing = Utils.findRequiredViewAsType(source, R.id.tv_chat_coming, "field 'mTvChatComing'", TextView.class);
    target.mIvUserHeader = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'mIvUserHeader'", ImageView.class);
    target.mTvChatPayMsg = Utils.findRequiredViewAsType(source, R.id.tv_chat_pay_msg, "field 'mTvChatPayMsg'", TextView.class);
    View view;
    // The button is looked up once as a plain View. That reference serves both the listener and,
    // after the cast, the typed field.
    view = Utils.findRequiredView(source, R.id.btn_chat_hand_up, "field 'mBtnChatHandUp' and method 'onViewClicked'");
    target.mBtnChatHandUp = Utils.castView(view, R.id.btn_chat_hand_up, "field 'mBtnChatHandUp'", Button.class);
    // Kept so that unbind can remove the listener; the fragment's button field is cleared
    // separately.
    handUpView = view;
    // The clicked view is passed on so onViewClicked can switch on its id. The debouncing listener
    // filters out taps that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chat_answer, "field 'mBtnChatAnswer' and method 'onViewClicked'");
    target.mBtnChatAnswer = Utils.castView(view, R.id.btn_chat_answer, "field 'mBtnChatAnswer'", Button.class);
    answerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // mGevGift and mRippleLayout are set and cleared in the same binding, which the fragment's
    // null check on mGevGift relies on.
    target.mGevGift = Utils.findRequiredViewAsType(source, R.id.gev_gift, "field 'mGevGift'", GJEffectView.class);
    target.mRippleLayout = Utils.findRequiredViewAsType(source, R.id.ripple_layout, "field 'mRippleLayout'", CircleRippleLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceChatInFragment target = this.target;
    // target is cleared first, so a second unbind call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvChatName = null;
    target.mTvChatComing = null;
    target.mIvUserHeader = null;
    target.mTvChatPayMsg = null;
    target.mBtnChatHandUp = null;
    target.mBtnChatAnswer = null;
    target.mGevGift = null;
    target.mRippleLayout = null;

    // Removing the listeners stops the buttons from holding the fragment through the anonymous
    // listeners.
    handUpView.setOnClickListener(null);
    handUpView = null;
    answerView.setOnClickListener(null);
    answerView = null;
  }
}
