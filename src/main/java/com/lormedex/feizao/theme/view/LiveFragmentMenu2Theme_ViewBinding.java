/*
 * Connects LiveFragmentMenu2Theme's annotated fields and click method to views in its inflated
 * layout, and undoes that in unbind. The constructor looks up each required view, stores it on the
 * target and sets a debouncing click listener that calls onViewClicked. The two clickable views
 * are kept so unbind can remove their listeners.
 */
package com.lormedex.feizao.theme.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class LiveFragmentMenu2Theme_ViewBinding implements Unbinder {
    private LiveFragmentMenu2Theme target;

    private View searchView;
    private View liveView;

    @UiThread
    public LiveFragmentMenu2Theme_ViewBinding(final LiveFragmentMenu2Theme target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the error raised when the layout
        // lacks this id.
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onViewClicked'");
        target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageButton.class);
        searchView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the main thread
        // re-enables it, so a fast double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRecyclerViewMenu = Utils.findRequiredViewAsType(source, R.id.recyclerView_menu, "field 'mRecyclerViewMenu'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_live, "field 'mIvLive' and method 'onViewClicked'");
        target.mIvLive = Utils.castView(view, R.id.iv_live, "field 'mIvLive'", ImageButton.class);
        liveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveFragmentMenu2Theme target = this.target;
        // A second unbind call fails here, because target is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvSearch = null;
        target.mRecyclerViewMenu = null;
        target.mIvLive = null;

        searchView.setOnClickListener(null);
        searchView = null;
        liveView.setOnClickListener(null);
        liveView = null;
    }
}
