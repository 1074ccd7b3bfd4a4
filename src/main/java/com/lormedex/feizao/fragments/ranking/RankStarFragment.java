/*
 * Star ranking screen built on BaseRankFragment. It supplies an adapter whose three pages hold the
 * day, week and total lists. On each page change it logs an analytics event and swaps the
 * explanation text. The page order in createFragments must match the case numbers in
 * onPageSelected.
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
 * 明星（主播）排行
 */
public class RankStarFragment extends BaseRankFragment {

    @Override
    protected BaseRankPagerAdapter createPagerAdapter() {
        return new StarPagerAdapter(getChildFragmentManager());
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 2 log nothing and leave the text unchanged.
        switch (position) {
            case 0:
                StatLogger.getInstance().logPlainEvent("clickAnchorIconInDayRankingListOfStar");
                mRankInstruction.setText(R.string.rank_star_day_explain);
                break;
            case 1:
                StatLogger.getInstance().logPlainEvent("clickAnchorIconInWeekRankingListOfStar");
                mRankInstruction.setText(R.string.rank_star_week_explain);
                break;
            case 2:
                StatLogger.getInstance().logPlainEvent("clickAnchorIconInAllRankingListOfStar");
                mRankInstruction.setText(R.string.rank_star_total_explain);
                break;
        }
    }

    /**
     * Being a static nested class, it holds no reference to the fragment and gets only the child
     * FragmentManager.
     */
    private static class StarPagerAdapter extends BaseRankFragment.BaseRankPagerAdapter {

        StarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected List<Fragment> createFragments(ArrayList<RankUserBean> dayRanks, ArrayList<RankUserBean> weekRanks, ArrayList<RankUserBean> totalRanks) {
            List<Fragment> fragments = new ArrayList<>();
            // All three pages use the same three flags; only the ranking list differs.
            fragments.add(RankInternalFragment.newInstance(dayRanks, true, false, false));
            fragments.add(RankInternalFragment.newInstance(weekRanks, true, false, false));
            fragments.add(RankInternalFragment.newInstance(totalRanks, true, false, false));
            return fragments;
        }
    }
}
