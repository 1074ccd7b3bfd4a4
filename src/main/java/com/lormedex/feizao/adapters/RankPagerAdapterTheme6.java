/*
 * Builds the same five ranking tabs as the default adapter, but uses the factory's Theme6 creation
 * method and places the pk tab first. setData creates all fragments from one RankDataBean, and
 * getPageTitle follows the order in which they were added.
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

public class RankPagerAdapterTheme6 extends FragmentPagerAdapter {
    private List<Fragment> fragments=new ArrayList<>();
    public RankPagerAdapterTheme6(FragmentManager fm) {
        super(fm);

    }

    /**
     * Count stays 0 until this is called; each call clears the list and builds fresh fragments.
     */
    public void setData(RankDataBean data){
        fragments.clear();

        // Unlike the default adapter, the level tab here also receives a list from the bean,
        // namely levelRank.
        BaseRankFragment pkFragment= RankFragmentFactory.createTheme6FragmentWithArgs(data.pk,"extra_pk_data");
        BaseRankFragment starFragment= RankFragmentFactory.createTheme6FragmentWithArgs(data.moderatorIncomeRank,"extra_star_data");
        BaseRankFragment richFragment= RankFragmentFactory.createTheme6FragmentWithArgs(data.userConsumeRank,"extra_wealth_data");
        BaseRankFragment levelFragment= RankFragmentFactory.createTheme6FragmentWithArgs(data.levelRank,"extra_level_data");
        BaseRankFragment hotFragment= RankFragmentFactory.createTheme6FragmentWithArgs(data.hotRank,"extra_hot_data");

        // The order here is pk, star, wealth, level, hot, and getPageTitle must match it.
        fragments.add(pkFragment);
        fragments.add(starFragment);
        fragments.add(richFragment);

        fragments.add(levelFragment);
        fragments.add(hotFragment);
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
        // Position 0 is pk and 3 is level; every position from 4 up gets the popularity title,
        // which matches the hot fragment added last.
        return (position==0)?
                AppUtils.getString(R.string.rank_pk):
                        (position==1)? AppUtils.getString(R.string.rank_star):
                                (position==2)?AppUtils.getString(R.string.rank_wealth):
                                        (position==3)?AppUtils.getString(R.string.rank_level):
                                                AppUtils.getString(R.string.rank_popularity);


    }
}
