/*
 * Fills the four view fields of a LiveFilterAdapter.ViewHolder by id when constructed, and nulls
 * them again in unbind. findRequiredViewAsType throws if an id is missing or has the wrong view
 * type. unbind may run only once: a second call throws IllegalStateException.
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

public class LiveFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveFilterAdapter.ViewHolder viewHolder;

  @UiThread
  public LiveFilterAdapter$ViewHolder_ViewBinding(LiveFilterAdapter.ViewHolder viewHolder, View view) {
    this.viewHolder = viewHolder;
    viewHolder.mIvFilterIcon = Utils.findRequiredViewAsType(view, R.id.iv_filter_icon, "field 'mIvFilterIcon'", ImageView.class);
    viewHolder.mIvFilterChoose = Utils.findRequiredViewAsType(view, R.id.iv_filter_choose, "field 'mIvFilterChoose'", ImageView.class);
    viewHolder.mTvBeautyName = Utils.findRequiredViewAsType(view, R.id.tv_beauty_name, "field 'mTvBeautyName'", TextView.class);
    viewHolder.mRyFilter = Utils.findRequiredViewAsType(view, R.id.ry_filter, "field 'mRyFilter'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFilterAdapter.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The holder reference is dropped before the fields are nulled, so a repeat call fails the
    // check above.
    this.viewHolder = null;
    viewHolder.mIvFilterIcon = null;
    viewHolder.mIvFilterChoose = null;
    viewHolder.mTvBeautyName = null;
    viewHolder.mRyFilter = null;
  }
}
