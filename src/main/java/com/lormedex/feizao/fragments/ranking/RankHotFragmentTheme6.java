/*
 * Theme 6 hot-ranking page: builds three RankInternalFragmentTheme6 pages from the given user
 * lists. On each page selection it logs an analytics event and sets the explanation text, the same
 * as the default hot page. BaseRankFragment picks the theme 6 layout and skips the tab padding for
 * this theme.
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
 * 排行榜 热度
 */

public class RankHotFragmentTheme6 extends BaseRankFragment {

    @Override
    public void onPageSelected(int position) {
        // Only positions 0, 1 and 2 are handled. The call for position 0 from showRankData logs
        // the day event as soon as data arrives.
        switch (position) {
            case 0:
                StatLogger.getInstance().logPlainEvent("clickUserIconInDayRankingListOfHot");
                mRankInstruction.setText(R.string.rank_hot_day_explain);
                break;
            case 1:
                StatLogger.getInstance().logPlainEvent("clickUserIconInWeekRankingListOfHot");
                mRankInstruction.setText(R.string.rank_hot_week_explain);
                break;
            case 2:
                StatLogger.getInstance().logPlainEvent("clickUserIconInAllRankingListOfHot");
                mRankInstruction.setText(R.string.rank_hot_total_explain);
                break;
        }
    }

    @Override
    protected BaseRankPagerAdapter createPagerAdapter() {
        return new HotRankPagerAdapterTheme6(getChildFragmentManager());
    }

    private static class HotRankPagerAdapterTheme6 extends BaseRankFragment.BaseRankPagerAdapter {
        HotRankPagerAdapterTheme6(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        protected List<Fragment> createFragments(ArrayList<RankUserBean> users1, ArrayList<RankUserBean> users2, ArrayList<RankUserBean> users3) {
            List<Fragment> fragments = new ArrayList<>();
            // Each page receives one list and all three display flags set to true. The first list
            // goes to the first page, and so on.
            RankInternalFragmentTheme6 hotFragment1 = RankInternalFragmentTheme6.newInstance(users1, true, true, true);
            RankInternalFragmentTheme6 hotFragment2 = RankInternalFragmentTheme6.newInstance(users2, true, true, true);
            RankInternalFragmentTheme6 hotFragment3 = RankInternalFragmentTheme6.newInstance(users3, true, true, true);
            fragments.add(hotFragment1);
            fragments.add(hotFragment2);
            fragments.add(hotFragment3);
            return fragments;
        }

    }

}
