package com.lormedex.feizao.social.itemviewbinder;

import android.support.annotation.ar;
import android.support.annotation.i;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import com.lormedex.feizao.common.Utils;

import com.lormedex.feizao.R;

/**
 * Fills the holder's tvTag field from the view and clears it again on unbind.
 */
public class DeleteTagViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private DeleteTagViewBinder.ViewHolder target;

  @ar
  public DeleteTagViewBinder$ViewHolder_ViewBinding(DeleteTagViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.tvTag = Utils.b(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  @i
  public void unbind() {
    DeleteTagViewBinder.ViewHolder target = this.target;
    // Unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTag = null;
  }
}
