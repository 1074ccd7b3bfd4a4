/*
 * Binds the gift bottom fragment's panel container and outer gift view to its fields, and routes
 * clicks on the outer view to the fragment's onClick through a debouncing listener. The outer view
 * is also kept here so unbind can remove that listener. Unbind clears the fields and may run only
 * once; a second call throws IllegalStateException.
 */
package com.lormedex.feizao.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class LiveGiftBottomFragment_ViewBinding implements Unbinder {
    private LiveGiftBottomFragment target;

    private View viewRyGiftView;

    @UiThread
    public LiveGiftBottomFragment_ViewBinding(final LiveGiftBottomFragment target, View source) {
        this.target = target;

        View view;
        target.mFyGiftPanel = Utils.findRequiredViewAsType(source, R.id.fy_gift_panel, "field 'mFyGiftPanel'", FrameLayout.class);
        // Looked up once and used for both the field and the click hook; if the id is missing,
        // this fails with a message naming both.
        view = Utils.findRequiredView(source, R.id.ry_gift_view, "field 'mRyGiftView' and method 'onClick'");
        target.mRyGiftView = Utils.castView(view, R.id.ry_gift_view, "field 'mRyGiftView'", RelativeLayout.class);
        viewRyGiftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveGiftBottomFragment target = this.target;
        // A null target marks bindings as already cleared, which makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFyGiftPanel = null;
        target.mRyGiftView = null;

        viewRyGiftView.setOnClickListener(null);
        viewRyGiftView = null;
    }
}
