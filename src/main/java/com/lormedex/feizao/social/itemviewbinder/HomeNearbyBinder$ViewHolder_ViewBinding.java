/*
 * Looks up the six views of a HomeNearbyBinder.ViewHolder by id in its item root: the avatar, bio,
 * nickname, user info, distance and live badge. Each one is cast to an ImageView or a TextView.
 * unbind later sets all six fields to null.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class HomeNearbyBinder$ViewHolder_ViewBinding implements Unbinder {
  private HomeNearbyBinder.ViewHolder target;

  @UiThread
  public HomeNearbyBinder$ViewHolder_ViewBinding(HomeNearbyBinder.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and names the field in its message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvBio = Utils.findRequiredViewAsType(source, R.id.tv_bio, "field 'tvBio'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.ivLive = Utils.findRequiredViewAsType(source, R.id.iv_live, "field 'ivLive'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNearbyBinder.ViewHolder target = this.target;
    // The first unbind nulls the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvBio = null;
    target.tvNickname = null;
    target.tvUserInfo = null;
    target.tvDistance = null;
    target.ivLive = null;
  }
}
