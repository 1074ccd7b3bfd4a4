package com.lormedex.feizao.social.itemviewbinder;

import android.support.annotation.ar;
import android.support.annotation.i;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import com.lormedex.feizao.common.Utils;

import com.lormedex.feizao.R;

/**
 * Copies ivAvatar from the row view and nulls it again on unbind.
 */
public class OthersGalleryViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private OthersGalleryViewBinder.ViewHolder target;

  @ar
  public OthersGalleryViewBinder$ViewHolder_ViewBinding(OthersGalleryViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.b(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  @i
  public void unbind() {
    OthersGalleryViewBinder.ViewHolder target = this.target;
    // Unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
  }
}
