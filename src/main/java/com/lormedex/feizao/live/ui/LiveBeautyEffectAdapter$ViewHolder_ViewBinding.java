/*
 * Binds the views of a LiveBeautyEffectAdapter.ViewHolder by id. The constructor looks up each
 * required view and assigns it to the holder's field, and unbind sets those fields back to null.
 * The holder's constructor builds this through ButterKnife.bind, so the lookups run once per
 * inflated row.
 */
package com.lormedex.feizao.live.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class LiveBeautyEffectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveBeautyEffectAdapter.ViewHolder target;

  @UiThread
  public LiveBeautyEffectAdapter$ViewHolder_ViewBinding(LiveBeautyEffectAdapter.ViewHolder target, View source) {
    this.target = target;
    
    // findRequiredViewAsType throws when the id is absent or the view is of another type; the
    // field description string names the field in that error.
    target.mIvEffectIcon = Utils.findRequiredViewAsType(source, R.id.iv_effect_icon, "field 'mIvEffectIcon'", ImageView.class);
    target.mIvEffectChoose = Utils.findRequiredViewAsType(source, R.id.iv_effect_choose, "field 'mIvEffectChoose'", ImageView.class);
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    target.mTvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'mTvDownload'", ImageView.class);
    target.mTvEffectName = Utils.findRequiredViewAsType(source, R.id.tv_effect_name, "field 'mTvEffectName'", TextView.class);
    target.mRyEffect = Utils.findRequiredViewAsType(source, R.id.ry_effect, "field 'mRyEffect'", RelativeLayout.class);
    target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveBeautyEffectAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding no longer holds the holder.
    this.target = null;

    target.mIvEffectIcon = null;
    target.mIvEffectChoose = null;
    target.mIvLoading = null;
    target.mTvDownload = null;
    target.mTvEffectName = null;
    target.mRyEffect = null;
    target.mIvRefresh = null;
  }
}
