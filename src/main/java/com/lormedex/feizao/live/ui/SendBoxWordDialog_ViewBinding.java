/*
 * Butter Knife binding for the chest-command dialog. It finds the title, input field and send
 * button in the source view, assigns them to the dialog's fields, and routes button clicks to
 * onViewClicked through a debouncing listener. unbind clears those fields and removes the click
 * listener.
 */
package com.lormedex.feizao.live.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class SendBoxWordDialog_ViewBinding implements Unbinder {

  private SendBoxWordDialog target;

  private View clickView;

  @UiThread
  public SendBoxWordDialog_ViewBinding(SendBoxWordDialog target) {
    // Here the window's decor view serves as the root to search, so the dialog's content view must
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendBoxWordDialog_ViewBinding(final SendBoxWordDialog target, View source) {
    this.target = target;

    target.mTvSendChestTitle = Utils.findRequiredViewAsType(source, R.id.tv_send_chest_title, "field 'mTvSendChestTitle'", TextView.class);
    target.mEtChestCommand = Utils.findRequiredViewAsType(source, R.id.et_chest_command, "field 'mEtChestCommand'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_send_chest, "field 'mBtnSendChest' and method 'onViewClicked'");
    target.mBtnSendChest = Utils.castView(view, R.id.btn_send_chest, "field 'mBtnSendChest'", Button.class);
    // The button is kept here so that unbind can detach its click listener later.
    clickView = view;
    // Butter Knife's DebouncingOnClickListener ignores clicks that come too soon after an earlier
    // one, so a rapid double tap sends only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendBoxWordDialog target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvSendChestTitle = null;
    target.mEtChestCommand = null;
    target.mBtnSendChest = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
