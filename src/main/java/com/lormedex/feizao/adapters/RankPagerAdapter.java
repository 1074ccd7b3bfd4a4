/*
 * Builds the five ranking tabs from one RankDataBean. setData makes each fragment through
 * RankFragmentFactory, passing its ranking list together with a key, and stores the fragments in a
 * fixed order. getPageTitle maps positions to titles in that same order.
 */
package com.lormedex.feizao.adapters;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lormedex.feizao.R;
import com.lormedex.feizao.fragments.ranking.BaseRankFragment;
import com.lormedex.feizao.fragments.ranking.RankFragmentFactory;
import com.lormedex.feizao.model.RankDataBean;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

public class RankPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments=new ArrayList<>();
    public RankPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    /**
     * Until this runs the count is 0 and the pager shows no tabs; each call clears the list and
     * creates five new fragments.
     */
    public void setData(RankDataBean data){
        fragments.clear();
        BaseRankFragment starFragment= RankFragmentFactory.createFragmentWithArgs(data.moderatorIncomeRank,"extra_star_data");
        BaseRankFragment richFragment= RankFragmentFactory.createFragmentWithArgs(data.userConsumeRank,"extra_wealth_data");
        // The level tab takes no list from the bean, only its key.
        BaseRankFragment levelFragment= RankFragmentFactory.createFragment("extra_level_data");
        BaseRankFragment hotFragment= RankFragmentFactory.createFragmentWithArgs(data.hotRank,"extra_hot_data");
        BaseRankFragment pkFragment= RankFragmentFactory.createFragmentWithArgs(data.pk,"extra_pk_data");
        fragments.add(starFragment);
        fragments.add(richFragment);

        fragments.add(levelFragment);
        fragments.add(hotFragment);
        fragments.add(pkFragment);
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

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles rely on the order of the adds in setData: position 0 is star and 3 is popularity,
        // and every position from 4 up gets the pk title.
        return (position==0)? AppUtils.getString(R.string.rank_star):
                (position==1)?AppUtils.getString(R.string.rank_wealth):
                        (position==2)?AppUtils.getString(R.string.rank_level):
                                (position==3)?AppUtils.getString(R.string.rank_popularity):
                                AppUtils.getString(R.string.rank_pk);
    }
}
