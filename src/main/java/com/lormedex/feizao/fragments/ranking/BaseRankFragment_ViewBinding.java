/*
 * Binds BaseRankFragment's instruction text, pager and tab layout fields to views found by id in
 * the source view, and clears them on unbind. Binding fails if a required view is missing or has
 * another type.
 */
package com.lormedex.feizao.fragments.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class BaseRankFragment_ViewBinding implements Unbinder {
    private BaseRankFragment target;

    @UiThread
    public BaseRankFragment_ViewBinding(BaseRankFragment target, View source) {
        this.target = target;

        target.mRankInstruction = Utils.findRequiredViewAsType(source, R.id.rank_instruction, "field 'mRankInstruction'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.rank_viewPager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseRankFragment target = this.target;
        // A second unbind call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting these fields to null lets the view references go; BaseRankFragment.onDestroy
        // checks for null for this reason.
        target.mRankInstruction = null;
        target.mViewPager = null;
        target.mTabLayout = null;
    }
}
