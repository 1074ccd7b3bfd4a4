/*
 * Connects the four views of a voice chat record row to the fields of a
 * VoiceChatRecordViewBinder.ViewHolder, and releases them again. The constructor finds each view
 * by id in the row and stores it in the holder. unbind sets those fields and the target to null,
 * and calling it a second time throws IllegalStateException.
 */
package com.lormedex.feizao.voicechat.itembinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class VoiceChatRecordViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private VoiceChatRecordViewBinder.ViewHolder target;

  @UiThread
  public VoiceChatRecordViewBinder$ViewHolder_ViewBinding(VoiceChatRecordViewBinder.ViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes the lookup throw with the field named in the
    // message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'tvStatistics'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceChatRecordViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvStatistics = null;
    target.tvDate = null;
  }
}
