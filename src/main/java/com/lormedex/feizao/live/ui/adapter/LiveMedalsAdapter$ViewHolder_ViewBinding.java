/*
 * Fills the eight view fields of a LiveMedalsAdapter.ViewHolder by id when constructed, and nulls
 * them again in unbind. findRequiredViewAsType throws if an id is missing or has the wrong view
 * type. unbind may run only once, because it clears the holder reference and a second call throws
 * IllegalStateException.
 */
package com.lormedex.feizao.live.ui.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class LiveMedalsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveMedalsAdapter.ViewHolder viewHolder;

  @UiThread
  public LiveMedalsAdapter$ViewHolder_ViewBinding(LiveMedalsAdapter.ViewHolder viewHolder, View view) {
    // The holder is kept so unbind can later null the same fields it fills here.
    this.viewHolder = viewHolder;
    viewHolder.ivEmblemIcon = Utils.findRequiredViewAsType(view, R.id.iv_emblem_icon, "field 'ivEmblemIcon'", ImageView.class);
    viewHolder.tvEmblemTextUp = Utils.findRequiredViewAsType(view, R.id.tv_emblem_text_up, "field 'tvEmblemTextUp'", TextView.class);
    viewHolder.tvEmblemTextDown = Utils.findRequiredViewAsType(view, R.id.tv_emblem_text_down, "field 'tvEmblemTextDown'", TextView.class);
    viewHolder.ivEmblemTakeMark = Utils.findRequiredViewAsType(view, R.id.iv_emblem_take_mark, "field 'ivEmblemTakeMark'", ImageView.class);
    viewHolder.ivEmblemTakeIcon = Utils.findRequiredViewAsType(view, R.id.iv_emblem_take_icon, "field 'ivEmblemTakeIcon'", ImageView.class);
    viewHolder.ryEmblem = Utils.findRequiredViewAsType(view, R.id.ry_emblem, "field 'ryEmblem'", RelativeLayout.class);
    viewHolder.tvEmblemName = Utils.findRequiredViewAsType(view, R.id.tv_emblem_name, "field 'tvEmblemName'", TextView.class);
    viewHolder.tvCurrentRoom = Utils.findRequiredViewAsType(view, R.id.tv_current_room, "field 'tvCurrentRoom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveMedalsAdapter.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before the fields is what makes a repeat unbind fail the null check
    // above.
    this.viewHolder = null;
    viewHolder.ivEmblemIcon = null;
    viewHolder.tvEmblemTextUp = null;
    viewHolder.tvEmblemTextDown = null;
    viewHolder.ivEmblemTakeMark = null;
    viewHolder.ivEmblemTakeIcon = null;
    viewHolder.ryEmblem = null;
    viewHolder.tvEmblemName = null;
    viewHolder.tvCurrentRoom = null;
  }
}
