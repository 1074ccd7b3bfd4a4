/*
 * Turns a list of string maps into rank tabs. Each map supplies the fragment's rid and rankType
 * and the tab title rankTypeName. A key missing from a map gives null to the fragment or to the
 * title.
 */
package com.lormedex.feizao.live.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lormedex.feizao.live.ui.LiveRankFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The room rank's pages: one LiveRankFragment for each tab map ("rid", "rankType", "rankTypeName").
 */
public class LiveRankFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Map<String, String>> ranks = new ArrayList<>();

    public LiveRankFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is stored by reference and must be non-null, since getCount calls size on it.
     * FragmentPagerAdapter keeps fragments it already created for a position, so existing pages
     * are not rebuilt by this call.
     */
    public void setData(List<Map<String, String>> ranks) {
        this.ranks = ranks;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Map<String, String> rank = ranks.get(position);
        return LiveRankFragment.newInstance(rank.get("rid"), rank.get("rankType"));
    }

    @Override
    public int getCount() {
        return ranks.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ranks.get(position).get("rankTypeName");
    }
}
