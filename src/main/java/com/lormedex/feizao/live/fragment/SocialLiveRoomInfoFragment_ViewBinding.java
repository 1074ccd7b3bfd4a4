/*
 * Binds the room info fragment's four views from the inflated source view and routes taps on the
 * audience label and the back button to the fragment's single onClick(View), which switches on the
 * view id. Both clicks use debouncing listeners. unbind nulls the fields and detaches both
 * listeners.
 */
package com.lormedex.feizao.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class SocialLiveRoomInfoFragment_ViewBinding implements Unbinder {
  private SocialLiveRoomInfoFragment target;

  private View audienceView;

  private View goBackView;

  @UiThread
  public SocialLiveRoomInfoFragment_ViewBinding(final SocialLiveRoomInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each clickable view is cast into its field and also kept here so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.live_audience, "field 'mTvAudience' and method 'onClick'");
    target.mTvAudience = Utils.castView(view, R.id.live_audience, "field 'mTvAudience'", TextView.class);
    audienceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_newest_user, "field 'mRecyclerView'", RecyclerView.class);
    // The star label's id comes from a different R class than the other ids.
    target.mTvStar = Utils.findRequiredViewAsType(source, com.xiaolajiaozb.tv.R.id.tv_star, "field 'mTvStar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_go_back, "field 'mGoBack' and method 'onClick'");
    target.mGoBack = Utils.castView(view, R.id.btn_go_back, "field 'mGoBack'", Button.class);
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialLiveRoomInfoFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAudience = null;
    target.mRecyclerView = null;
    target.mTvStar = null;
    target.mGoBack = null;

    // Detaching the listeners drops the anonymous classes' references to the fragment.
    audienceView.setOnClickListener(null);
    audienceView = null;
    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}
