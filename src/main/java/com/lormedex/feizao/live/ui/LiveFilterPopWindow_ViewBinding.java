/*
 * Copies views out of an inflated layout into the fields of a LiveFilterPopWindow and connects
 * three menu text views to its onViewClicked method. The constructor does every lookup at once and
 * fails as soon as a required id is missing or has the wrong type. The three private view fields
 * keep the clickable views so that unbind can still reach them after the target's fields are
 * nulled. unbind works only once: it clears this.target first, so a second call throws
 * IllegalStateException.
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

public class LiveFilterPopWindow_ViewBinding implements Unbinder {
    private LiveFilterPopWindow target;

    /**
     * These keep the clickable views so unbind can remove their listeners even after the target's
     * own fields are nulled.
     */
    private View viewMenuBeauty;
    private View viewMenuFilter;
    private View viewMenuEffect;

    @UiThread
    public LiveFilterPopWindow_ViewBinding(final LiveFilterPopWindow target, View source) {
        this.target = target;

        View view;
        // Throws when source has no view with this id or the view has another type; the quoted
        // text names the field in that error.
        target.mSeekBarBigEye = Utils.findRequiredViewAsType(source, R.id.seek_bar_big_eye, "field 'mSeekBarBigEye'", SeekBar.class);
        target.mSeekBarFace = Utils.findRequiredViewAsType(source, R.id.seek_bar_face, "field 'mSeekBarFace'", SeekBar.class);
        target.mSeekBarBeauty = Utils.findRequiredViewAsType(source, R.id.seek_bar_beauty, "field 'mSeekBarBeauty'", SeekBar.class);
        target.mSeekBarWhite = Utils.findRequiredViewAsType(source, R.id.seek_bar_white, "field 'mSeekBarWhite'", SeekBar.class);
        target.mRyBeauty = Utils.findRequiredViewAsType(source, R.id.ry_beauty, "field 'mRyBeauty'", RelativeLayout.class);
        target.mRvFilter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'mRvFilter'", RecyclerView.class);
        target.mRvEffect = Utils.findRequiredViewAsType(source, R.id.rv_effect, "field 'mRvEffect'", RecyclerView.class);
        // The view is fetched untyped and cast separately because the same view both fills a field
        // and gets a click listener.
        view = Utils.findRequiredView(source, R.id.tv_menu_beauty, "field 'mTvMenuBeauty' and method 'onViewClicked'");
        target.mTvMenuBeauty = Utils.castView(view, R.id.tv_menu_beauty, "field 'mTvMenuBeauty'", TextView.class);
        viewMenuBeauty = view;
        // The debouncing base class forwards to doClick but drops repeat clicks that arrive in
        // quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three menu items share onViewClicked, so the target tells them apart by the
                // clicked view's id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_menu_filter, "field 'mTvMenuFilter' and method 'onViewClicked'");
        target.mTvMenuFilter = Utils.castView(view, R.id.tv_menu_filter, "field 'mTvMenuFilter'", TextView.class);
        viewMenuFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_menu_effect, "field 'mTvMenuEffect' and method 'onViewClicked'");
        target.mTvMenuEffect = Utils.castView(view, R.id.tv_menu_effect, "field 'mTvMenuEffect'", TextView.class);
        viewMenuEffect = view;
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
        LiveFilterPopWindow target = this.target;
        // A null target means unbind already ran, so bindings can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSeekBarBigEye = null;
        target.mSeekBarFace = null;
        target.mSeekBarBeauty = null;
        target.mSeekBarWhite = null;
        target.mRyBeauty = null;
        target.mRvFilter = null;
        target.mRvEffect = null;
        target.mTvMenuBeauty = null;
        target.mTvMenuFilter = null;
        target.mTvMenuEffect = null;

        // Listeners are removed through the kept views, because the target's matching fields were
        // already nulled above.
        viewMenuBeauty.setOnClickListener(null);
        viewMenuBeauty = null;
        viewMenuFilter.setOnClickListener(null);
        viewMenuFilter = null;
        viewMenuEffect.setOnClickListener(null);
        viewMenuEffect = null;
    }
}
