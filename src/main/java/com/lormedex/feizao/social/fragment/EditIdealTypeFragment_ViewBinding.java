/*
 * Connects EditIdealTypeFragment's six view fields and two click handlers to a root view. The
 * constructor looks up each id, and a missing view or wrong type fails there. The two clickable
 * layouts are kept so unbind can detach their listeners. unbind clears the fields and listeners,
 * and a second call throws.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class EditIdealTypeFragment_ViewBinding implements Unbinder {
  private EditIdealTypeFragment target;

  private View backView;

  private View saveView;

  @UiThread
  public EditIdealTypeFragment_ViewBinding(final EditIdealTypeFragment target, View source) {
    this.target = target;

    View view;
    target.mTvCountTip = Utils.findRequiredViewAsType(source, R.id.tv_count_tip, "field 'mTvCountTip'", TextView.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_ideal_type, "field 'mEtInput'", EditText.class);
    // The back layout is both a field and a click source, so one lookup feeds the cast and the
    // listener.
    view = Utils.findRequiredView(source, com.xiaolajiaozb.tv.R.id.rlBack, "field 'mRlLeft' and method 'onBackClick'");
    target.mRlLeft = Utils.castView(view, com.xiaolajiaozb.tv.R.id.rlBack, "field 'mRlLeft'", RelativeLayout.class);
    backView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one is handled,
    // so a double tap cannot run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.sobot.chat.R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTopRightText = Utils.findRequiredViewAsType(source, com.xiaolajiaozb.tv.R.id.tvRightText, "field 'mTopRightText'", TextView.class);
    view = Utils.findRequiredView(source, com.xiaolajiaozb.tv.R.id.rlRightText, "field 'mTopRight' and method 'onSaveIdealType'");
    target.mTopRight = Utils.castView(view, com.xiaolajiaozb.tv.R.id.rlRightText, "field 'mTopRight'", RelativeLayout.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveIdealType();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditIdealTypeFragment target = this.target;
    // target is cleared right after this check, so a repeated unbind is caught here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCountTip = null;
    target.mEtInput = null;
    target.mRlLeft = null;
    target.mTvTitle = null;
    target.mTopRightText = null;
    target.mTopRight = null;

    // Removing the listeners drops the anonymous classes' reference to the fragment.
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
