/*
 * Connects PkAffirmDialog's annotated fields and click method to the views in its layout, and
 * undoes that connection. The constructor looks up each id in the source view and assigns it to
 * the matching field. For the three radio buttons and two dialog buttons it also installs a
 * debouncing listener that forwards to onViewClicked, keeping those views so unbind can detach
 * them. unbind clears the fields and listeners once; a second call throws.
 */
package com.lormedex.feizao.live.pk.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class PkAffirmDialog_ViewBinding implements Unbinder {
  private PkAffirmDialog target;

  private View time5View;
  private View time10View;
  private View time15View;
  private View positiveView;
  private View negativeView;

  @UiThread
  public PkAffirmDialog_ViewBinding(PkAffirmDialog target) {
    // With no source given, lookups search the dialog window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PkAffirmDialog_ViewBinding(final PkAffirmDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is absent from the layout,
    // and the typed variants also fail if the view has another class.
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    target.mFyTitle = Utils.findRequiredViewAsType(source, R.id.fy_title, "field 'mFyTitle'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_time_5, "field 'mRbTime5' and method 'onViewClicked'");
    target.mRbTime5 = Utils.castView(view, R.id.rb_time_5, "field 'mRbTime5'", RadioButton.class);
    time5View = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_time_10, "field 'mRbTime10' and method 'onViewClicked'");
    target.mRbTime10 = Utils.castView(view, R.id.rb_time_10, "field 'mRbTime10'", RadioButton.class);
    time10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_time_15, "field 'mRbTime15' and method 'onViewClicked'");
    target.mRbTime15 = Utils.castView(view, R.id.rb_time_15, "field 'mRbTime15'", RadioButton.class);
    time15View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRgTime = Utils.findRequiredViewAsType(source, R.id.rg_time, "field 'mRgTime'", RadioGroup.class);
    target.mLyTime = Utils.findRequiredViewAsType(source, R.id.ly_time, "field 'mLyTime'", LinearLayout.class);
    target.mTvSendPkMsg = Utils.findRequiredViewAsType(source, R.id.tv_send_pk_msg, "field 'mTvSendPkMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_btn_positive, "field 'mDialogBtnPositive' and method 'onViewClicked'");
    target.mDialogBtnPositive = Utils.castView(view, R.id.dialog_btn_positive, "field 'mDialogBtnPositive'", Button.class);
    // Kept apart from the dialog's field so unbind can still remove this listener after that field
    // is set to null.
    positiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_btn_negative, "field 'mDialogBtnNegative' and method 'onViewClicked'");
    target.mDialogBtnNegative = Utils.castView(view, R.id.dialog_btn_negative, "field 'mDialogBtnNegative'", Button.class);
    negativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBeautyDialogBottomLayout = Utils.findRequiredViewAsType(source, R.id.beauty_dialog_bottom_layout, "field 'mBeautyDialogBottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkAffirmDialog target = this.target;
    // The target is cleared first, so calling unbind twice fails here rather than touching the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessage = null;
    target.mFyTitle = null;
    target.mRbTime5 = null;
    target.mRbTime10 = null;
    target.mRbTime15 = null;
    target.mRgTime = null;
    target.mLyTime = null;
    target.mTvSendPkMsg = null;
    target.mDialogBtnPositive = null;
    target.mDialogBtnNegative = null;
    target.mBeautyDialogBottomLayout = null;

    // Removing the listeners drops the dialog reference that the anonymous listener classes hold
    // through these views.
    time5View.setOnClickListener(null);
    time5View = null;
    time10View.setOnClickListener(null);
    time10View = null;
    time15View.setOnClickListener(null);
    time15View = null;
    positiveView.setOnClickListener(null);
    positiveView = null;
    negativeView.setOnClickListener(null);
    negativeView = null;
  }
}
