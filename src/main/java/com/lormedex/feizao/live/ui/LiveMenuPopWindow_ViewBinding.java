/*
 * Fills the six menu view fields of a LiveMenuPopWindow from its inflated content view and nulls
 * them again on unbind. Unlike the filter popup binding, it attaches no click listeners, because
 * clicks are wired later through setMenuClickListener. unbind can run only once, since it clears
 * the stored target first.
 */
package com.lormedex.feizao.live.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class LiveMenuPopWindow_ViewBinding implements Unbinder {
    private LiveMenuPopWindow target;

    @UiThread
    public LiveMenuPopWindow_ViewBinding(LiveMenuPopWindow target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // type, and the quoted field name appears in that error.
        target.mTvMenuShare = Utils.findRequiredViewAsType(source, R.id.tv_menu_share, "field 'mTvMenuShare'", TextView.class);
        target.mTvMenuManage = Utils.findRequiredViewAsType(source, R.id.tv_menu_manage, "field 'mTvMenuManage'", TextView.class);
        target.mTvMenuBeauty = Utils.findRequiredViewAsType(source, R.id.tv_menu_beauty, "field 'mTvMenuBeauty'", TextView.class);
        target.mTvMenuReversal = Utils.findRequiredViewAsType(source, R.id.tv_menu_reversal, "field 'mTvMenuReversal'", TextView.class);
        target.mTvMenuPk = Utils.findRequiredViewAsType(source, R.id.tv_menu_pk, "field 'mTvMenuPk'", TextView.class);
        target.mIvMenuPkNew = Utils.findRequiredViewAsType(source, R.id.iv_menu_pk_new, "field 'mIvMenuPkNew'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveMenuPopWindow target = this.target;
        // A null target means the bindings were already cleared, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the target's references are dropped; the views and any listeners set through
        // setMenuClickListener stay attached to the layout.
        target.mTvMenuShare = null;
        target.mTvMenuManage = null;
        target.mTvMenuBeauty = null;
        target.mTvMenuReversal = null;
        target.mTvMenuPk = null;
        target.mIvMenuPkNew = null;
    }
}
