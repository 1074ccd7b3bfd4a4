/*
 * Pages a fixed list of views in a ViewPager, with each page object being the view itself.
 * instantiateItem adds the view for a position to the container and returns it, destroyItem
 * removes that same view, and isViewFromObject compares the two by identity. The list is kept as
 * passed in, so getCount reads its current size on each call. State saving and the update hooks do
 * nothing.
 */
package com.lormedex.feizao.adapters;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 通用的 PageAdapter
 */

public class BasePageAdapter<T extends View> extends PagerAdapter {

    private List<T> mListViews;

    public BasePageAdapter(List<T> mListViews) {
        this.mListViews = mListViews;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mListViews.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    public T getView(int pos) {
        return mListViews.get(pos);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(mListViews.get(position), 0);
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the list's view itself as the page
        // object.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no adapter state, and restoreState ignores whatever it receives.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
