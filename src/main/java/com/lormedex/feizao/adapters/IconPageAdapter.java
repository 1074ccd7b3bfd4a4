/*
 * Page adapter for a view pager indicator that returns the same icon resource for every page
 * index. Any difference between pages on the indicator comes from that one resource.
 */
package com.lormedex.feizao.adapters;

import android.view.View;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

/**
 * 带指示器图标的 PageAdapter：每页都用同一个图标（选中态由 selector 区分）
 */

public class IconPageAdapter<T extends View> extends BasePageAdapter<T> implements IconPagerAdapter {

    private int mIconResId;

    public IconPageAdapter(List<T> listViews, int iconResId) {
        super(listViews);
        this.mIconResId = iconResId;
    }

    @Override
    public int getIconResId(int index) {
        return mIconResId;
    }
}
