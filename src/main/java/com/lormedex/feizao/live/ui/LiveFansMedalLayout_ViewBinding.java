/*
 * Connects LiveFansMedalLayout to its inflated views: the constructor finds each view by id under
 * source, casts it into the target's field and gives the four clickable views debouncing listeners
 * that forward to onViewClicked. References to those four views are kept so unbind can detach
 * their listeners; unbind also nulls every field and may run only once.
 */
package com.lormedex.feizao.live.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.viewpagerindicator.IconPageIndicator;

public class LiveFansMedalLayout_ViewBinding implements Unbinder {
  private LiveFansMedalLayout target;

  private View viewEmblemAnchor;

  private View viewEmblemHelp;

  private View viewEmblemTake;

  private View viewEmblemHelp2;

  /**
   * The target serves as its own source, which works because the layout inflates its children into
   * itself before binding.
   */
  @UiThread
  public LiveFansMedalLayout_ViewBinding(LiveFansMedalLayout target) {
    this(target, target);
  }

  @UiThread
  public LiveFansMedalLayout_ViewBinding(final LiveFansMedalLayout target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw; the description string names the field and method in
    // that error message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.medalsViewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_emblem_anchor, "field 'mTvEmblemAnchor' and method 'onViewClicked'");
    target.mTvEmblemAnchor = Utils.castView(view, R.id.tv_emblem_anchor, "field 'mTvEmblemAnchor'", TextView.class);
    viewEmblemAnchor = view;
    // The debouncing listener ignores repeated clicks in quick succession; the layout's init later
    // replaces this listener on the anchor and both help views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_emblem_help, "field 'mTvEmblemHelp' and method 'onViewClicked'");
    target.mTvEmblemHelp = Utils.castView(view, R.id.tv_emblem_help, "field 'mTvEmblemHelp'", TextView.class);
    viewEmblemHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_emblem_take, "field 'mBtnEmblemTake' and method 'onViewClicked'");
    target.mBtnEmblemTake = Utils.castView(view, R.id.btn_emblem_take, "field 'mBtnEmblemTake'", Button.class);
    viewEmblemTake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mPageIndicator'", IconPageIndicator.class);
    view = Utils.findRequiredView(source, R.id.tv_emblem_help2, "field 'mTvEmblemHelp2' and method 'onViewClicked'");
    target.mTvEmblemHelp2 = Utils.castView(view, R.id.tv_emblem_help2, "field 'mTvEmblemHelp2'", TextView.class);
    viewEmblemHelp2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLyNoMedal = Utils.findRequiredViewAsType(source, R.id.ly_no_medal, "field 'mLyNoMedal'", LinearLayout.class);
    target.mTvNoFansMsg = Utils.findRequiredViewAsType(source, R.id.tv_no_fans_msg, "field 'mTvNoFansMsg'", TextView.class);
    // This id comes from a different R class than the other bindings.
    target.mIvFansMedal = Utils.findRequiredViewAsType(source, com.xiaolajiaozb.tv.R.id.ivFansMedal, "field 'mIvFansMedal'", ImageView.class);
  }

  /**
   * Clearing target first makes a second call fail the null check with IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    LiveFansMedalLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTvEmblemAnchor = null;
    target.mTvEmblemHelp = null;
    target.mBtnEmblemTake = null;
    target.mPageIndicator = null;
    target.mTvEmblemHelp2 = null;
    target.mLyNoMedal = null;
    target.mTvNoFansMsg = null;
    target.mIvFansMedal = null;

    // Detaching the listeners stops the kept views from holding the layout through them.
    viewEmblemAnchor.setOnClickListener(null);
    viewEmblemAnchor = null;
    viewEmblemHelp.setOnClickListener(null);
    viewEmblemHelp = null;
    viewEmblemTake.setOnClickListener(null);
    viewEmblemTake = null;
    viewEmblemHelp2.setOnClickListener(null);
    viewEmblemHelp2 = null;
  }
}
