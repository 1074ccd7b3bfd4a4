/*
 * Binds RankPkFragment's four annotated fields to views in its layout after the base binding has
 * set the inherited ones. unbind nulls them and then lets the base clear its own.
 */
package com.lormedex.feizao.fragments.ranking;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lormedex.feizao.R;

/**
 * 对局榜
 */
public class RankPkFragment_ViewBinding extends BaseRankFragment_ViewBinding {
    private RankPkFragment target;

    @UiThread
    public RankPkFragment_ViewBinding(RankPkFragment target, View source) {
        super(target, source);
        this.target = target;

        // The views are required: a missing id or a wrong view type fails at bind time, naming the
        // field.
        target.mTvWinP = Utils.findRequiredViewAsType(source, R.id.tv_win_p, "field 'mTvWinP'", TextView.class);
        target.mTvWin = Utils.findRequiredViewAsType(source, R.id.tv_win, "field 'mTvWin'", TextView.class);
        target.mTvLost = Utils.findRequiredViewAsType(source, R.id.tv_lost, "field 'mTvLost'", TextView.class);
        target.mRyPkInfo = Utils.findRequiredViewAsType(source, R.id.ry_pk_info, "field 'mRyPkInfo'", LinearLayout.class);
    }


    @Override
    public void unbind() {
        RankPkFragment target = this.target;
        // Calling unbind twice throws, since the first call nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTvWinP = null;
        target.mTvWin = null;
        target.mTvLost = null;
        target.mRyPkInfo = null;

        super.unbind();
    }
}
