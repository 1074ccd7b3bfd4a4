/*
 * Fills the six view fields of a RankNormalViewBinder.ViewHolder from its row view and clears them
 * again on unbind. The constructor must run before the holder's fields are read, and unbind works
 * only once per instance.
 */
package com.lormedex.feizao.fragments.ranking.itembinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.ui.widget.CornerImageView;

public class RankNormalViewBinder$ViewHolder_ViewBinding implements Unbinder {
    private RankNormalViewBinder.ViewHolder target;

    @UiThread
    public RankNormalViewBinder$ViewHolder_ViewBinding(RankNormalViewBinder.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: if the id is missing from the row or the view has another type,
        // it throws with the quoted field name in the message.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.item_rank_iv_photo, "field 'ivAvatar'", CornerImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.item_rank_tv_nickname, "field 'tvNickname'", TextView.class);
        target.ivLevel = Utils.findRequiredViewAsType(source, R.id.item_rank_iv_user_level, "field 'ivLevel'", ImageView.class);
        target.tvOrder = Utils.findRequiredViewAsType(source, R.id.item_rank_tv_order_num, "field 'tvOrder'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.item_rank_tv_num, "field 'tvCount'", TextView.class);
        // This id comes from a different package's R class than the other five.
        target.ivPlusV = Utils.findRequiredViewAsType(source, com.xiaolajiaozb.tv.R.id.ivPlusV, "field 'ivPlusV'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankNormalViewBinder.ViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a second unbind call hits the null check above
        // and throws.
        this.target = null;

        target.ivAvatar = null;
        target.tvNickname = null;
        target.ivLevel = null;
        target.tvOrder = null;
        target.tvCount = null;
        target.ivPlusV = null;
    }
}
