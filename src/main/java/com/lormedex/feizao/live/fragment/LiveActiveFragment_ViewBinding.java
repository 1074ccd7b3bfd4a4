/*
 * Binds LiveActiveFragment's two annotated views from an inflated view and clears them on unbind.
 * The constructor must run before unbind. A second unbind throws IllegalStateException because the
 * first one nulls the target reference.
 */
package com.lormedex.feizao.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.ui.SocialLiveActiveLayout;
import com.lormedex.feizao.live.ui.livebox.LiveBoxLayout;

public class LiveActiveFragment_ViewBinding implements Unbinder {
  private LiveActiveFragment target;

  @UiThread
  public LiveActiveFragment_ViewBinding(LiveActiveFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field when the id is missing or the
    // view has the wrong type.
    target.mLiveBoxLayout = Utils.findRequiredViewAsType(source, R.id.live_box_layout, "field 'mLiveBoxLayout'", LiveBoxLayout.class);
    target.mWelfareLayout = Utils.findRequiredViewAsType(source, R.id.welfare_layout, "field 'mWelfareLayout'", SocialLiveActiveLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveActiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLiveBoxLayout = null;
    target.mWelfareLayout = null;
  }
}
