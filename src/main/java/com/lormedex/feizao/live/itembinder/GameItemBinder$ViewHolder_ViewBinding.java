/*
 * Attaches and detaches the three views of a game-list row holder. The constructor looks up each
 * view by id in the row and stores it in the holder's field, and unbind nulls those fields again.
 */
package com.lormedex.feizao.live.itembinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.chat.R;

public class GameItemBinder$ViewHolder_ViewBinding implements Unbinder {
  private GameItemBinder.ViewHolder target;

  @UiThread
  public GameItemBinder$ViewHolder_ViewBinding(GameItemBinder.ViewHolder target, View source) {
    this.target = target;

    // The name view's id comes from a different R class than the other two ids, matching the
    // holder's annotation, so a change to that id must be made in both places.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivUnread = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.iv_unread, "field 'ivUnread'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameItemBinder.ViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivIcon = null;
    target.ivUnread = null;
  }
}
