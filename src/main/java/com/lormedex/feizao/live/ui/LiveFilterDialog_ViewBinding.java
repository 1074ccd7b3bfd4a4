/*
 * View binding for LiveFilterDialog. The constructor looks up each required view by id, stores it
 * in the dialog's package-visible fields and gives the three menu labels debounced click listeners
 * that call onViewClicked. unbind reverses all of this and can succeed only once per binding. The
 * description strings passed to the lookups appear in the error thrown when a view is missing or
 * has the wrong type.
 */
package com.lormedex.feizao.live.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

/**
 * LiveFilterDialog绑定视图的帮助类
 */
public class LiveFilterDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks this binding as already cleared.
     */
    private LiveFilterDialog target;
    /**
     * The menu views are kept so that unbind can remove their click listeners.
     */
    private View beautyMenuView;
    private View filterMenuView;
    private View effectMenuView;

    @UiThread
    public LiveFilterDialog_ViewBinding(final LiveFilterDialog liveFilterDialog, View view) {
        this.target = liveFilterDialog;
        liveFilterDialog.mSeekBarBigEye = Utils.findRequiredViewAsType(view, R.id.seek_bar_big_eye, "field 'mSeekBarBigEye'", SeekBar.class);
        liveFilterDialog.mSeekBarFace = Utils.findRequiredViewAsType(view, R.id.seek_bar_face, "field 'mSeekBarFace'", SeekBar.class);
        liveFilterDialog.mSeekBarBeauty = Utils.findRequiredViewAsType(view, R.id.seek_bar_beauty, "field 'mSeekBarBeauty'", SeekBar.class);
        liveFilterDialog.mSeekBarWhite = Utils.findRequiredViewAsType(view, R.id.seek_bar_white, "field 'mSeekBarWhite'", SeekBar.class);
        liveFilterDialog.mRyBeauty = Utils.findRequiredViewAsType(view, R.id.ry_beauty, "field 'mRyBeauty'", RelativeLayout.class);
        liveFilterDialog.mRvFilter = Utils.findRequiredViewAsType(view, R.id.rv_filter, "field 'mRvFilter'", RecyclerView.class);
        liveFilterDialog.mRvEffect = Utils.findRequiredViewAsType(view, R.id.rv_effect, "field 'mRvEffect'", RecyclerView.class);
        // A single lookup serves both the field and the click method, so the description names
        // both.
        View beautyMenu = Utils.findRequiredView(view, R.id.tv_menu_beauty, "field 'mTvMenuBeauty' and method 'onViewClicked'");
        liveFilterDialog.mTvMenuBeauty = Utils.castView(beautyMenu, R.id.tv_menu_beauty, "field 'mTvMenuBeauty'", TextView.class);
        this.beautyMenuView = beautyMenu;
        // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap calls
        // onViewClicked only once.
        beautyMenu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                liveFilterDialog.onViewClicked(view);
            }
        });
        View filterMenu = Utils.findRequiredView(view, R.id.tv_menu_filter, "field 'mTvMenuFilter' and method 'onViewClicked'");
        liveFilterDialog.mTvMenuFilter = Utils.castView(filterMenu, R.id.tv_menu_filter, "field 'mTvMenuFilter'", TextView.class);
        this.filterMenuView = filterMenu;
        filterMenu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                liveFilterDialog.onViewClicked(view);
            }
        });
        View effectMenu = Utils.findRequiredView(view, R.id.tv_menu_effect, "field 'mTvMenuEffect' and method 'onViewClicked'");
        liveFilterDialog.mTvMenuEffect = Utils.castView(effectMenu, R.id.tv_menu_effect, "field 'mTvMenuEffect'", TextView.class);
        this.effectMenuView = effectMenu;
        effectMenu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                liveFilterDialog.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveFilterDialog liveFilterDialog = this.target;
        // A second unbind finds target already null and throws instead of clearing fields again.
        if (liveFilterDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        liveFilterDialog.mSeekBarBigEye = null;
        liveFilterDialog.mSeekBarFace = null;
        liveFilterDialog.mSeekBarBeauty = null;
        liveFilterDialog.mSeekBarWhite = null;
        liveFilterDialog.mRyBeauty = null;
        liveFilterDialog.mRvFilter = null;
        liveFilterDialog.mRvEffect = null;
        liveFilterDialog.mTvMenuBeauty = null;
        liveFilterDialog.mTvMenuFilter = null;
        liveFilterDialog.mTvMenuEffect = null;
        // The anonymous click listeners capture the dialog, so removing them stops the views from
        // keeping it reachable.
        this.beautyMenuView.setOnClickListener(null);
        this.beautyMenuView = null;
        this.filterMenuView.setOnClickListener(null);
        this.filterMenuView = null;
        this.effectMenuView.setOnClickListener(null);
        this.effectMenuView = null;
    }
}
