/*
 * Butter Knife binding for SocialLiveCameraInfoBottomFragment: the constructor fills its two
 * annotated views from source, and unbind clears them again.
 */
package com.lormedex.feizao.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class SocialLiveCameraInfoBottomFragment_ViewBinding implements Unbinder {
  private SocialLiveCameraInfoBottomFragment target;

  @UiThread
  public SocialLiveCameraInfoBottomFragment_ViewBinding(SocialLiveCameraInfoBottomFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the field
    // text names the field in that error.
    target.mTvRoomNum = Utils.findRequiredViewAsType(source, R.id.tv_room_num, "field 'mTvRoomNum'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_video_views, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialLiveCameraInfoBottomFragment target = this.target;
    // target is set to null first, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRoomNum = null;
    target.mRecyclerView = null;
  }
}
