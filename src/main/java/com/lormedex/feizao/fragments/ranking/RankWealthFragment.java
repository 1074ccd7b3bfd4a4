/*
 * Wealth ranking page with day, week and total tabs, each a RankInternalFragment built over one of
 * the three ranking lists handed to the pager adapter. On each tab change it logs an analytics
 * event and swaps the explanation text in the inherited mRankInstruction. The tab order built in
 * createFragments must match positions 0, 1 and 2 as handled in onPageSelected.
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
 * 财富排行
 */
public class RankWealthFragment extends BaseRankFragment {

    @Override
    protected BaseRankPagerAdapter createPagerAdapter() {
        // Uses the child fragment manager, so the tab fragments are nested in this page and follow
        // its lifecycle rather than the activity's.
        return new WealthPagerAdapter(getChildFragmentManager());
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is day, 1 is week and 2 is total. Any other position logs nothing and leaves
        // the explanation text unchanged.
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

    private static class WealthPagerAdapter extends BaseRankFragment.BaseRankPagerAdapter {

        WealthPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected List<Fragment> createFragments(ArrayList<RankUserBean> dayRanks, ArrayList<RankUserBean> weekRanks, ArrayList<RankUserBean> totalRanks) {
            List<Fragment> fragments = new ArrayList<>();
            RankInternalFragment dayInternal = RankInternalFragment.newInstance(dayRanks, false, false, false);
            RankInternalFragment weekInternal = RankInternalFragment.newInstance(weekRanks, false, false, false);
            RankInternalFragment totalInternal = RankInternalFragment.newInstance(totalRanks, false, false, false);
            fragments.add(dayInternal);
            fragments.add(weekInternal);
            fragments.add(totalInternal);
            return fragments;
        }

    }

}
