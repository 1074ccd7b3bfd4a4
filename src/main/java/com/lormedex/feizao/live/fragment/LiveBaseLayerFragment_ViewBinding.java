/*
 * Copies the two FrameLayout containers of LiveBaseLayerFragment from the inflated view into its
 * fields; unbind() clears them again.
 */
package com.lormedex.feizao.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class LiveBaseLayerFragment_ViewBinding implements Unbinder {
    private LiveBaseLayerFragment target;

    @UiThread
    public LiveBaseLayerFragment_ViewBinding(LiveBaseLayerFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type.
        target.mFyLiveBottom = Utils.findRequiredViewAsType(source, R.id.fy_live_bottom, "field 'mFyLiveBottom'", FrameLayout.class);
        target.mFyGroup = Utils.findRequiredViewAsType(source, R.id.fy_group, "field 'mFyGroup'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveBaseLayerFragment target = this.target;
        // Because target is set to null on the first call, a second unbind() throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFyLiveBottom = null;
        target.mFyGroup = null;
    }
}
