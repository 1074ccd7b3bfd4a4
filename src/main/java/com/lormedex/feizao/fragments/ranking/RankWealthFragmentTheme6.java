/*
 * Theme6 wealth ranking page that behaves like the plain wealth page but fills its tabs with
 * RankInternalFragmentTheme6 instances. The pager holds day, week and total tabs in that order.
 * onPageSelected logs the same analytics events and sets the same explanation strings by position,
 * so both styles report identical events for identical tabs.
 */
package com.lormedex.feizao.fragments.ranking;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.model.RankUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 财富排行（Theme6 样式）
 */
public class RankWealthFragmentTheme6 extends BaseRankFragment {

    @Override
    protected BaseRankPagerAdapter createPagerAdapter() {
        // The child fragment manager keeps the tab fragments nested in this page, so they are
        // created and destroyed with it.
        return new WealthTheme6PagerAdapter(getChildFragmentManager());
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is day, 1 is week and 2 is total. Other positions are ignored, leaving the
        // last text in place.
        switch (position) {
            case 0:
                StatLogger.getInstance().logPlainEvent("clickUserIconInDayRankingListOfTreasure");
                mRankInstruction.setText(R.string.rank_wealth_day_explain);
                break;
            case 1:
                StatLogger.getInstance().logPlainEvent("clickUserIconInWeekRankingListOfTreasure");
                mRankInstruction.setText(R.string.rank_wealth_week_explain);
                break;
            case 2:
                StatLogger.getInstance().logPlainEvent("clickUserIconInAllRankingListOfTreasure");
                mRankInstruction.setText(R.string.rank_wealth_total_explain);
                break;
        }
    }

    private static class WealthTheme6PagerAdapter extends BaseRankFragment.BaseRankPagerAdapter {

        WealthTheme6PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected List<Fragment> createFragments(ArrayList<RankUserBean> dayRanks, ArrayList<RankUserBean> weekRanks, ArrayList<RankUserBean> totalRanks) {
            List<Fragment> fragments = new ArrayList<>();
            RankInternalFragmentTheme6 dayInternal = RankInternalFragmentTheme6.newInstance(dayRanks, false, false, false);
            RankInternalFragmentTheme6 weekInternal = RankInternalFragmentTheme6.newInstance(weekRanks, false, false, false);
            RankInternalFragmentTheme6 totalInternal = RankInternalFragmentTheme6.newInstance(totalRanks, false, false, false);
            fragments.add(dayInternal);
            fragments.add(weekInternal);
            fragments.add(totalInternal);
            return fragments;
        }

    }

}
