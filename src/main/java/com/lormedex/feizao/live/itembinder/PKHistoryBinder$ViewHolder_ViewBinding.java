/*
 * Attaches and detaches the nickname and avatar views of a PK history row holder. The constructor
 * looks both views up by id in the row, and unbind nulls them again.
 */
package com.lormedex.feizao.live.itembinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.ui.widget.CornerImageView;

public class PKHistoryBinder$ViewHolder_ViewBinding implements Unbinder {
  private PKHistoryBinder.ViewHolder target;

  @UiThread
  public PKHistoryBinder$ViewHolder_ViewBinding(PKHistoryBinder.ViewHolder target, View source) {
    this.target = target;

    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CornerImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PKHistoryBinder.ViewHolder target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNickname = null;
    target.ivAvatar = null;
  }
}
