/*
 * Binding helper that looks up the loading view by id when constructed and clears the fragment's
 * reference on unbind. The held target also records whether the binding is still active.
 */
package com.lormedex.feizao.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.ui.widget.SuperLoadingLayout;
import com.xiaolajiaozb.tv.R;

/**
 * SuperBaseFragment 的 ViewBinding
 */
public class SuperBaseFragment_ViewBinding implements Unbinder {
  private SuperBaseFragment target;

  @UiThread
  public SuperBaseFragment_ViewBinding(SuperBaseFragment target, View source) {
    this.target = target;

    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingPager, "field 'mLoadingLayout'", SuperLoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperBaseFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingLayout = null;
  }
}
