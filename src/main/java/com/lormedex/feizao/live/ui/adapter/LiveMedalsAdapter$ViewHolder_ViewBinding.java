package com.lormedex.feizao.live.ui.adapter;

import android.support.annotation.ar;
import android.support.annotation.i;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.d;

import com.lormedex.feizao.R;

public class LiveMedalsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveMedalsAdapter.ViewHolder viewHolder;

  @ar
  public LiveMedalsAdapter$ViewHolder_ViewBinding(LiveMedalsAdapter.ViewHolder viewHolder, View view) {
    this.viewHolder = viewHolder;
    viewHolder.ivEmblemIcon = d.b(view, R.id.iv_emblem_icon, "field 'ivEmblemIcon'", ImageView.class);
    viewHolder.tvEmblemTextUp = d.b(view, R.id.tv_emblem_text_up, "field 'tvEmblemTextUp'", TextView.class);
    viewHolder.tvEmblemTextDown = d.b(view, R.id.tv_emblem_text_down, "field 'tvEmblemTextDown'", TextView.class);
    viewHolder.ivEmblemTakeMark = d.b(view, R.id.iv_emblem_take_mark, "field 'ivEmblemTakeMark'", ImageView.class);
    viewHolder.ivEmblemTakeIcon = d.b(view, R.id.iv_emblem_take_icon, "field 'ivEmblemTakeIcon'", ImageView.class);
    viewHolder.ryEmblem = d.b(view, R.id.ry_emblem, "field 'ryEmblem'", RelativeLayout.class);
    viewHolder.tvEmblemName = d.b(view, R.id.tv_emblem_name, "field 'tvEmblemName'", TextView.class);
    viewHolder.tvCurrentRoom = d.b(view, R.id.tv_current_room, "field 'tvCurrentRoom'", TextView.class);
  }

  @Override
  @i
  public void unbind() {
    // The holder reference is dropped on the first call, so calling unbind twice throws.
    LiveMedalsAdapter.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.viewHolder = null;
    // All eight view fields are nulled so the holder no longer holds on to the inflated item
    // views.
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
