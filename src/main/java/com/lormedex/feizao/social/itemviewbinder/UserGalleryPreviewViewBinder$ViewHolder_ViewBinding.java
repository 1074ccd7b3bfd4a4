/*
 * Binds R.id.iv_avatar in a gallery item to the ivAvatar field of a
 * UserGalleryPreviewViewBinder.ViewHolder, and releases it on unbind. The lookup in the
 * constructor throws if that view is missing or is not an ImageView. unbind nulls its target
 * first, so it can run only once and a repeat call throws.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class UserGalleryPreviewViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private UserGalleryPreviewViewBinder.ViewHolder target;

  @UiThread
  public UserGalleryPreviewViewBinder$ViewHolder_ViewBinding(
      UserGalleryPreviewViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGalleryPreviewViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
  }
}
