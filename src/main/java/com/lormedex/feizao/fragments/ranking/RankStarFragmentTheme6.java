/*
 * Star ranking screen with day, week and total tabs. Each tab change logs its own event and sets
 * its explanation text. The pager builds one RankInternalFragmentTheme6 page per list, all using
 * anchor level icons and no counts. Loading and rank data handling are inherited unchanged from
 * BaseRankFragment.
 */
package com.lormedex.feizao.fragments.ranking;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.model.RankUserBean;

import java.util.ArrayList;
import java.util.List;

public class RankStarFragmentTheme6 extends BaseRankFragment {

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 2 leave the instruction text unchanged.
        switch (position) {
            case 0:    // 日
                StatLogger.getInstance().logPlainEvent("clickAnchorIconInDayRankingListOfStar");
                mRankInstruction.setText(R.string.rank_star_day_explain);
                break;
            case 1:      // 周
                StatLogger.getInstance().logPlainEvent("clickAnchorIconInWeekRankingListOfStar");
                mRankInstruction.setText(R.string.rank_star_week_explain);
                break;
            case 2:      // 总
                StatLogger.getInstance().logPlainEvent("clickAnchorIconInAllRankingListOfStar");
                mRankInstruction.setText(R.string.rank_star_total_explain);
                break;
        }
    }

    @Override
    protected BaseRankPagerAdapter createPagerAdapter() {
        return new RankStarThemePagerAdapter(getChildFragmentManager());
    }

    private static class RankStarThemePagerAdapter extends BaseRankPagerAdapter {

        private RankStarThemePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The list order decides the tab order: day, week, then total, matching the positions in
         * onPageSelected.
         */
        @Override
        protected List<Fragment> createFragments(
                ArrayList<RankUserBean> dayRankList,
                ArrayList<RankUserBean> weekRankList,
                ArrayList<RankUserBean> totalRankList) {
            List<Fragment> fragments = new ArrayList<>();
            // Flags (true, false, false) show anchor level icons and hide the count, so the hot
            // flag does not matter.
            RankInternalFragmentTheme6 dayFragment = RankInternalFragmentTheme6.newInstance(dayRankList, true, false, false);
            RankInternalFragmentTheme6 weekFragment = RankInternalFragmentTheme6.newInstance(weekRankList, true, false, false);
            RankInternalFragmentTheme6 totalFragment = RankInternalFragmentTheme6.newInstance(totalRankList, true, false, false);
            fragments.add(dayFragment);
            fragments.add(weekFragment);
            fragments.add(totalFragment);
            return fragments;
        }
    }
}
