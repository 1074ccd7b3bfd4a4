/*
 * Finds the avatar, as a CornerImageView, and the check-mark ImageView of an
 * InterestUserViewBinder.ViewHolder by id in its item root. unbind clears both fields so the
 * holder no longer refers to those views.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.ui.widget.CornerImageView;

public class InterestUserViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private InterestUserViewBinder.ViewHolder target;

  @UiThread
  public InterestUserViewBinder$ViewHolder_ViewBinding(InterestUserViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CornerImageView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestUserViewBinder.ViewHolder target = this.target;
    // The first unbind nulls the target, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.ivCheck = null;
  }
}
