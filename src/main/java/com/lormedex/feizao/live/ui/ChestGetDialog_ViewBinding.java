/*
 * Connects ChestGetDialog's annotated fields to views found under a source view and sends the
 * button's clicks to onViewClicked; unbind undoes both. The one-argument constructor searches the
 * dialog window's decor view, so the content view has to be set first.
 */
package com.lormedex.feizao.live.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class ChestGetDialog_ViewBinding implements Unbinder {
    private ChestGetDialog target;

    private View sendChestView;

    @UiThread
    public ChestGetDialog_ViewBinding(ChestGetDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChestGetDialog_ViewBinding(final ChestGetDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field in its message, when the id is absent or the view
        // has another type.
        target.mIvUserHeader = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'mIvUserHeader'", ImageView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mTvChestMsg = Utils.findRequiredViewAsType(source, R.id.tv_chest_msg, "field 'mTvChestMsg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_send_chest, "field 'mBtnSendChest' and method 'onViewClicked'");
        target.mBtnSendChest = Utils.castView(view, R.id.btn_send_chest, "field 'mBtnSendChest'", Button.class);
        sendChestView = view;
        // DebouncingOnClickListener drops clicks that come right after an accepted one, so a fast
        // double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mTvChestCommand = Utils.findRequiredViewAsType(source, R.id.tv_chest_command, "field 'mTvChestCommand'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChestGetDialog target = this.target;
        // A second unbind throws; target is cleared first so that any later call trips this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvUserHeader = null;
        target.mTvUserName = null;
        target.mTvChestMsg = null;
        target.mBtnSendChest = null;
        target.mTvChestCommand = null;

        // Detaching the listener drops the anonymous listener's hold on the dialog.
        sendChestView.setOnClickListener(null);
        sendChestView = null;
    }
}
