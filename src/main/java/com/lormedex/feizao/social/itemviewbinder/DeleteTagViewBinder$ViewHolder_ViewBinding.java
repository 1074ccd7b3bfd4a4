/*
 * Wires the tag TextView of a DeleteTagViewBinder.ViewHolder to the view with id tv_tag inside the
 * given item root, and unbind later clears that reference.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class DeleteTagViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private DeleteTagViewBinder.ViewHolder target;

  @UiThread
  public DeleteTagViewBinder$ViewHolder_ViewBinding(DeleteTagViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteTagViewBinder.ViewHolder target = this.target;
    // The first unbind nulls the target, so a second call throws instead of clearing again;
    // clearing the holder's field drops its reference to the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTag = null;
  }
}
