/*
 * Finds the medal image, anchor name, rank and wear-button views in a
 * FansMedalViewBinder.ViewHolder's item view and assigns them to the holder. unbind nulls all four
 * fields, and a second call throws.
 */
package com.lormedex.feizao.fansmedal.itembinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaolajiaozb.tv.R;

public class FansMedalViewBinder$ViewHolder_ViewBinding implements Unbinder {
    private FansMedalViewBinder.ViewHolder target;

    @UiThread
    public FansMedalViewBinder$ViewHolder_ViewBinding(FansMedalViewBinder.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, so the item layout
        // must provide all four ids with these widget classes.
        target.ivFansMedal = Utils.findRequiredViewAsType(source, R.id.ivFansMedal, "field 'ivFansMedal'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, com.sobot.chat.R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvRank = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.tv_rank, "field 'tvRank'", TextView.class);
        target.tvWearFansMedal = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.tv_wear_fans_medal, "field 'tvWearFansMedal'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FansMedalViewBinder.ViewHolder target = this.target;
        // target is cleared first, so any later unbind call fails this check instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivFansMedal = null;
        target.tvName = null;
        target.tvRank = null;
        target.tvWearFansMedal = null;
    }
}
