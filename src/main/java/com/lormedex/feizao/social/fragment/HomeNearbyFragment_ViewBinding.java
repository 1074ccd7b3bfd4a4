/*
 * Fills the fragment's recycler view and refresh layout from the inflated view after the base
 * binding has run, and clears them again on unbind. Each lookup is required, so a missing id or
 * wrong view type fails while binding.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.lormedex.feizao.base.SuperBaseFragment_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xiaolajiaozb.tv.R;

public class HomeNearbyFragment_ViewBinding extends SuperBaseFragment_ViewBinding {
    private HomeNearbyFragment target;

    @UiThread
    public HomeNearbyFragment_ViewBinding(HomeNearbyFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.refresh_layout, "field 'mRefreshLayout'",
                SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        HomeNearbyFragment target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        // Child fields are cleared before super.unbind clears the fields of the base class.
        target.mRefreshLayout = null;

        super.unbind();
    }
}
