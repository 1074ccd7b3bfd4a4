/*
 * Looks up ChestResultDialog's six annotated views under a source view, which defaults to the
 * dialog window's decor view, and routes the close button's clicks to onViewClicked through a
 * debouncing listener. unbind sets those fields to null and detaches the listener; it may run only
 * once.
 */
package com.lormedex.feizao.live.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class ChestResultDialog_ViewBinding implements Unbinder {
    private ChestResultDialog target;

    /**
     * Kept so unbind can detach the click listener after the target's button field has been
     * cleared.
     */
    private View sendChestView;

    @UiThread
    public ChestResultDialog_ViewBinding(ChestResultDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChestResultDialog_ViewBinding(final ChestResultDialog target, View source) {
        this.target = target;

        View view;
        target.mTvChestTitle = Utils.findRequiredViewAsType(source, R.id.tv_chest_title, "field 'mTvChestTitle'", TextView.class);
        target.mTvChestNoMsg = Utils.findRequiredViewAsType(source, R.id.tv_chest_no_msg, "field 'mTvChestNoMsg'", TextView.class);
        // findRequiredView plus castView, instead of a single typed lookup, keeps the plain View
        // for the listener and for sendChestView.
        view = Utils.findRequiredView(source, R.id.btn_send_chest, "field 'mBtnSendChest' and method 'onViewClicked'");
        target.mBtnSendChest = Utils.castView(view, R.id.btn_send_chest, "field 'mBtnSendChest'", Button.class);
        sendChestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mLySus = Utils.findRequiredViewAsType(source, R.id.ly_sus, "field 'mLySus'", LinearLayout.class);
        target.mRyChestResult = Utils.findRequiredViewAsType(source, R.id.ry_chest_result, "field 'mRyChestResult'", RelativeLayout.class);
        target.mTvResultName = Utils.findRequiredViewAsType(source, R.id.tv_result_name, "field 'mTvResultName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChestResultDialog target = this.target;
        // Unbinding twice is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvChestTitle = null;
        target.mTvChestNoMsg = null;
        target.mBtnSendChest = null;
        target.mLySus = null;
        target.mRyChestResult = null;
        target.mTvResultName = null;

        // Detaching the listener drops the anonymous listener's hold on the dialog.
        sendChestView.setOnClickListener(null);
        sendChestView = null;
    }
}
