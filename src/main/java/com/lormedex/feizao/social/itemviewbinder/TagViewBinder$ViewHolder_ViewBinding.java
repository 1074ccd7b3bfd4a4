/*
 * Finds R.id.tv_tag in an item view and stores it in the tvTag field of a
 * TagViewBinder.ViewHolder, then releases it on unbind. The lookup throws if that view is absent
 * or is not a TextView. unbind nulls its target first, so a second call throws.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class TagViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private TagViewBinder.ViewHolder target;

  @UiThread
  public TagViewBinder$ViewHolder_ViewBinding(TagViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTag = null;
  }
}
