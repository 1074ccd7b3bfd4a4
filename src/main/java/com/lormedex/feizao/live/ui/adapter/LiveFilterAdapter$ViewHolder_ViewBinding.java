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

public class LiveFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveFilterAdapter.ViewHolder viewHolder;

  @ar
  public LiveFilterAdapter$ViewHolder_ViewBinding(LiveFilterAdapter.ViewHolder viewHolder, View view) {
    this.viewHolder = viewHolder;
    viewHolder.mIvFilterIcon = d.b(view, R.id.iv_filter_icon, "field 'mIvFilterIcon'", ImageView.class);
    viewHolder.mIvFilterChoose = d.b(view, R.id.iv_filter_choose, "field 'mIvFilterChoose'", ImageView.class);
    viewHolder.mTvBeautyName = d.b(view, R.id.tv_beauty_name, "field 'mTvBeautyName'", TextView.class);
    viewHolder.mRyFilter = d.b(view, R.id.ry_filter, "field 'mRyFilter'", RelativeLayout.class);
  }

  @Override
  @i
  public void unbind() {
    // The holder reference is dropped on the first call, so a second unbind throws instead of
    // silently doing nothing.
    LiveFilterAdapter.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.viewHolder = null;
    // Nulling the fields stops the holder from keeping the item views reachable after unbinding.
    viewHolder.mIvFilterIcon = null;
    viewHolder.mIvFilterChoose = null;
    viewHolder.mTvBeautyName = null;
    viewHolder.mRyFilter = null;
  }
}
