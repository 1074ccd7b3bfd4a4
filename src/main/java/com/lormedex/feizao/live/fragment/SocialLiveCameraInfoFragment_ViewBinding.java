/*
 * Binds the camera fragment's four views from the inflated source view and routes taps on the
 * follow button to onClickFollowHost through a debouncing listener; unbind undoes both.
 */
package com.lormedex.feizao.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class SocialLiveCameraInfoFragment_ViewBinding implements Unbinder {
  private SocialLiveCameraInfoFragment target;

  private View followHostView;

  @UiThread
  public SocialLiveCameraInfoFragment_ViewBinding(final SocialLiveCameraInfoFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_video_views, "field 'mRecyclerView'", RecyclerView.class);
    target.mHostView = Utils.findRequiredViewAsType(source, R.id.rl_host, "field 'mHostView'", RelativeLayout.class);
    target.mTvHostNickname = Utils.findRequiredViewAsType(source, R.id.tv_host_nickname, "field 'mTvHostNickname'", TextView.class);
    // The follow view is looked up once, cast into the field and kept in followHostView so unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_follow_host, "field 'mIvFollowHost' and method 'onClickFollowHost'");
    target.mIvFollowHost = Utils.castView(view, R.id.iv_follow_host, "field 'mIvFollowHost'", ImageView.class);
    followHostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFollowHost();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialLiveCameraInfoFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mHostView = null;
    target.mTvHostNickname = null;
    target.mIvFollowHost = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    followHostView.setOnClickListener(null);
    followHostView = null;
  }
}
