/*
 * Connects VoiceChatOutFragment's header, two message lines, close button, ripple layout and
 * effect view to the layout, and sends close-button clicks to onViewClicked. unbind clears each of
 * these fields and removes the listener, and a second unbind throws.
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

public class VoiceChatOutFragment_ViewBinding implements Unbinder {
  private VoiceChatOutFragment target;

  private View closeView;

  @UiThread
  public VoiceChatOutFragment_ViewBinding(final VoiceChatOutFragment target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the view is absent or has
    // another type.
    target.mIvUserHeader = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'mIvUserHeader'", ImageView.class);
    target.mTvChatMsg1 = Utils.findRequiredViewAsType(source, R.id.tv_chat_msg1, "field 'mTvChatMsg1'", TextView.class);
    target.mTvChatMsg2 = Utils.findRequiredViewAsType(source, R.id.tv_chat_msg2, "field 'mTvChatMsg2'", TextView.class);
    View view;
    // Looked up once as a View, so the same reference serves both the field, after the cast, and
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn_chat_close, "field 'mBtnChatClose' and method 'onViewClicked'");
    target.mBtnChatClose = Utils.castView(view, R.id.btn_chat_close, "field 'mBtnChatClose'", Button.class);
    // Kept only so that unbind can remove the listener.
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is not passed on, because onViewClicked takes no argument.
        target.onViewClicked();
      }
    });
    target.mRippleLayout = Utils.findRequiredViewAsType(source, R.id.ripple_layout, "field 'mRippleLayout'", CircleRippleLayout.class);
    target.mGevGift = Utils.findRequiredViewAsType(source, R.id.gev_gift, "field 'mGevGift'", GJEffectView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceChatOutFragment target = this.target;
    // Clearing target first makes a repeated unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvUserHeader = null;
    target.mTvChatMsg1 = null;
    target.mTvChatMsg2 = null;
    target.mBtnChatClose = null;
    target.mRippleLayout = null;
    target.mGevGift = null;

    // Removing the listener stops the close button from keeping the fragment reachable through the
    // anonymous listener.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
