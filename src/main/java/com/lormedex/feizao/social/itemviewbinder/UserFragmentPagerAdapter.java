/*
 * Supplies a ViewPager with fragments from a list the caller passes in, and titles the pages from
 * string resources. getItemPosition returns POSITION_NONE for every object, so
 * notifyDataSetChanged makes the pager drop and rebuild all its pages. The caller can therefore
 * change the shared list and then refresh the pager.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.lormedex.feizao.R;

import java.util.List;

import tv.zenlemex.core.util.AppUtils;

public class UserFragmentPagerAdapter extends FragmentStatePagerAdapter {
    List<Fragment> fragments;

    public UserFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Page 0 is titled user_achievement and every other position gets user_photo, so there are
        // only two distinct titles however long the list is.
        if(position == 0)
        {
            return AppUtils.getString(R.string.user_achievement);
        }
        else {
            return AppUtils.getString(R.string.user_photo);
        }
    }
}
