/*
 * Pager adapter over prebuilt page views. Each page view is its own key object: instantiateItem
 * adds it and returns it, isViewFromObject compares by identity, and destroyItem removes it from
 * the container.
 */
package com.gj.rong.emoji;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情面板的页：每页一个已建好的 View
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<View> pages;

    public ViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page view must not already have a parent, because addView throws for a view that is
        // attached elsewhere.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
