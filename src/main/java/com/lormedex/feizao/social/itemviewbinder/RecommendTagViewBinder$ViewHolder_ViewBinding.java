/*
 * Looks up the tag TextView in an inflated item view and stores it in a
 * RecommendTagViewBinder.ViewHolder, then clears that field on unbind. The lookup throws if the
 * view is missing or is not a TextView. unbind nulls its target first, so it works once and a
 * second call throws.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class RecommendTagViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private RecommendTagViewBinder.ViewHolder target;

  @UiThread
  public RecommendTagViewBinder$ViewHolder_ViewBinding(RecommendTagViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendTagViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTag = null;
  }
}
