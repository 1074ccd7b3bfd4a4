/*
 * Holds the gift page fragments for the panel's ViewPager and titles them by position.
 * setFragments replaces the whole list and notifies the pager.
 */
package com.lormedex.feizao.live.gift;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lormedex.feizao.R;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

final class GiftPagerAdapter extends FragmentPagerAdapter {

    private List<LiveGiftInternalFragment> fragments = new ArrayList<>();

    public GiftPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<LiveGiftInternalFragment> fragments) {
        // The fragments are copied into the adapter's own list, so later changes to the caller's
        // list are not seen.
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /*静态title*/
    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        if (position == 0) return AppUtils.getString(R.string.gift_hot);
        if (position == 1) return AppUtils.getString(R.string.gift_package);
        if (position == 2) return AppUtils.getString(R.string.gift_guard);
        // Positions 3 and above all get the fans title. With the two receiver pages, only the
        // first two titles are used.
        return AppUtils.getString(R.string.gift_fans);
    }
}
