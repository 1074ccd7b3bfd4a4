/*
 * Finds the avatar ImageView of an OthersGalleryViewBinder.ViewHolder by its id in the item root
 * and stores it in the holder's field. unbind sets that field back to null.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class OthersGalleryViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private OthersGalleryViewBinder.ViewHolder target;

  @UiThread
  public OthersGalleryViewBinder$ViewHolder_ViewBinding(OthersGalleryViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OthersGalleryViewBinder.ViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
  }
}
