/*
 * Binds the four view fields of SocialLiveAnchorsGroupFragment by id with Butter Knife helpers;
 * the constructor fills them from the given root view and unbind sets them back to null.
 */
package com.lormedex.feizao.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.ui.widget.CornerImageView;

public class SocialLiveAnchorsGroupFragment_ViewBinding implements Unbinder {
  private SocialLiveAnchorsGroupFragment target;

  @UiThread
  public SocialLiveAnchorsGroupFragment_ViewBinding(SocialLiveAnchorsGroupFragment target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has a
    // different type.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CornerImageView.class);
    target.mTvApply = Utils.findRequiredViewAsType(source, R.id.tv_i_want_link, "field 'mTvApply'", TextView.class);
    target.mIvApply = Utils.findRequiredViewAsType(source, R.id.iv_apply, "field 'mIvApply'", ImageView.class);
    target.mLlApply = Utils.findRequiredViewAsType(source, R.id.ll_apply, "field 'mLlApply'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialLiveAnchorsGroupFragment target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvApply = null;
    target.mIvApply = null;
    target.mLlApply = null;
  }
}
