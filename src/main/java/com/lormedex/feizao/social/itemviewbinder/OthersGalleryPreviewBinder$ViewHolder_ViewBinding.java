/*
 * Looks up the photo-count TextView and the CornerImageView avatar of an
 * OthersGalleryPreviewBinder.ViewHolder by id in its item root, and fails if either is missing or
 * has another type. unbind clears both fields.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.ui.widget.CornerImageView;

public class OthersGalleryPreviewBinder$ViewHolder_ViewBinding implements Unbinder {
  private OthersGalleryPreviewBinder.ViewHolder target;

  @UiThread
  public OthersGalleryPreviewBinder$ViewHolder_ViewBinding(OthersGalleryPreviewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.tvPhotoCount = Utils.findRequiredViewAsType(source, R.id.tv_photo_count, "field 'tvPhotoCount'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CornerImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OthersGalleryPreviewBinder.ViewHolder target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhotoCount = null;
    target.ivAvatar = null;
  }
}
