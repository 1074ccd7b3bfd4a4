/*
 * Butter Knife binding for the PK rules dialog. The constructor finds the required message
 * TextView in the source view and stores it on the dialog, and unbind clears that field and drops
 * the dialog reference.
 */
package com.lormedex.feizao.live.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

/**
 * pk规则弹框
 */
public class PkRulesDialog_ViewBinding implements Unbinder {

  private PkRulesDialog target;

  @UiThread
  public PkRulesDialog_ViewBinding(PkRulesDialog target, View source) {
    this.target = target;

    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkRulesDialog target = this.target;
    // A second unbind call finds the target already null and throws, so each binding can be
    // cleared only once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvMsg = null;
  }
}
