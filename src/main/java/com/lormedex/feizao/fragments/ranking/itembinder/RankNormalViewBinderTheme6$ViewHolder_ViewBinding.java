/*
 * Fills the five view fields of a RankNormalViewBinderTheme6.ViewHolder from its row view and
 * nulls them on unbind. Unlike the RankNormalViewBinder binding, it looks up no ivPlusV. The
 * constructor must run before the fields are read, and unbind works only once.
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

public class RankNormalViewBinderTheme6$ViewHolder_ViewBinding implements Unbinder {
    private RankNormalViewBinderTheme6.ViewHolder target;

    @UiThread
    public RankNormalViewBinderTheme6$ViewHolder_ViewBinding(RankNormalViewBinderTheme6.ViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws, naming the quoted field, when the id is missing from the
        // row or the view has another type.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.item_rank_iv_photo, "field 'ivAvatar'", CornerImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.item_rank_tv_nickname, "field 'tvNickname'", TextView.class);
        target.ivLevel = Utils.findRequiredViewAsType(source, R.id.item_rank_iv_user_level, "field 'ivLevel'", ImageView.class);
        target.tvOrder = Utils.findRequiredViewAsType(source, R.id.item_rank_tv_order_num, "field 'tvOrder'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.item_rank_tv_num, "field 'tvCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankNormalViewBinderTheme6.ViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind throw at the check above.
        this.target = null;

        target.ivAvatar = null;
        target.tvNickname = null;
        target.ivLevel = null;
        target.tvOrder = null;
        target.tvCount = null;
    }
}
