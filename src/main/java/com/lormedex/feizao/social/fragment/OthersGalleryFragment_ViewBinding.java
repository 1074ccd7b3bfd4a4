/*
 * Binds the back button, grid and title of an OthersGalleryFragment and routes back-button taps to
 * clickBackUI. unbind() clears the fields and the one listener, and it may run only once.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaolajiaozb.tv.R;

public class OthersGalleryFragment_ViewBinding implements Unbinder {
    private OthersGalleryFragment target;

    private View topLeftView;

    @UiThread
    public OthersGalleryFragment_ViewBinding(final OthersGalleryFragment target, View source) {
        this.target = target;

        // rlBack is both the mTopLeft field and the click target. The raw View is therefore kept
        // so unbind() can detach its listener.
        View view = Utils.findRequiredView(source, R.id.rlBack, "field 'mTopLeft' and method 'clickBackUI'");
        target.mTopLeft = Utils.castView(view, R.id.rlBack, "field 'mTopLeft'", RelativeLayout.class);
        topLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBackUI();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The title id is resolved from com.sobot.chat.R, matching the @BindView on the fragment's
        // field.
        target.mTvTitle = Utils.findRequiredViewAsType(source, com.sobot.chat.R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OthersGalleryFragment target = this.target;
        // A second unbind() throws, because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTopLeft = null;
        target.mRecyclerView = null;
        target.mTvTitle = null;

        // The listener captures the fragment, so it is removed before the view reference is
        // dropped.
        topLeftView.setOnClickListener(null);
        topLeftView = null;
    }
}
