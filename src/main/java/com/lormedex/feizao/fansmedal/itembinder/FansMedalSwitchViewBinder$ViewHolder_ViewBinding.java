/*
 * Puts a FansMedalSwitchViewBinder.ViewHolder's notification switch and its surrounding frame into
 * the holder's fields. unbind clears both fields and throws if it is called a second time.
 */
package com.lormedex.feizao.fansmedal.itembinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class FansMedalSwitchViewBinder$ViewHolder_ViewBinding implements Unbinder {
    private FansMedalSwitchViewBinder.ViewHolder target;

    @UiThread
    public FansMedalSwitchViewBinder$ViewHolder_ViewBinding(FansMedalSwitchViewBinder.ViewHolder target,
                                                            View source) {
        this.target = target;

        // Each lookup is required and typed, so the item layout must hold switch_notification as a
        // SwitchCompat and fl_area as a FrameLayout, or binding throws.
        target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'switchNotification'", SwitchCompat.class);
        target.flArea = Utils.findRequiredViewAsType(source, R.id.fl_area, "field 'flArea'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FansMedalSwitchViewBinder.ViewHolder target = this.target;
        // target is cleared before the fields, so any later unbind reaches this check and fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchNotification = null;
        target.flArea = null;
    }
}
