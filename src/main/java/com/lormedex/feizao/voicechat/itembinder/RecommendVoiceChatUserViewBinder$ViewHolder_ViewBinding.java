/*
 * Connects the six views of a recommended voice chat user row to the fields of a
 * RecommendVoiceChatUserViewBinder.ViewHolder, and later releases them. The constructor looks up
 * each view by id in the inflated row and stores it in the matching holder field. unbind sets
 * those fields and the stored target to null, so a second unbind throws IllegalStateException.
 */
package com.lormedex.feizao.voicechat.itembinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class RecommendVoiceChatUserViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private RecommendVoiceChatUserViewBinder.ViewHolder target;

  @UiThread
  public RecommendVoiceChatUserViewBinder$ViewHolder_ViewBinding(RecommendVoiceChatUserViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field in the message, if the id is absent from source or the
    // view found there has another type.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.btnVoiceCall = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btnVoiceCall'", Button.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendVoiceChatUserViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvUserInfo = null;
    target.tvSign = null;
    target.btnVoiceCall = null;
    target.tvPrice = null;
  }
}
