/*
 * Hot-ranking page: builds three RankInternalFragment pages (day, week, total) from the given user
 * lists. When a page is selected, it logs a matching analytics event and sets the explanation
 * text. BaseRankFragment supplies the pager, the tabs and the data loading.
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

public class RankHotFragment extends BaseRankFragment {

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 2 log nothing and leave the instruction text unchanged. Position
        // 0 also runs once from showRankData, so the day event is logged without a user swipe.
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
        return new HotRankPagerAdapter(getChildFragmentManager());
    }

    private static class HotRankPagerAdapter extends BaseRankFragment.BaseRankPagerAdapter {
        HotRankPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        protected List<Fragment> createFragments(ArrayList<RankUserBean> users1, ArrayList<RankUserBean> users2, ArrayList<RankUserBean> users3) {
            List<Fragment> fragments = new ArrayList<>();
            // All three pages enable the anchor level, count and hot flags. List order follows
            // page order: day, week, total.
            RankInternalFragment hotFragment1 = RankInternalFragment.newInstance(users1, true, true, true);
            RankInternalFragment hotFragment2 = RankInternalFragment.newInstance(users2, true, true, true);
            RankInternalFragment hotFragment3 = RankInternalFragment.newInstance(users3, true, true, true);
            fragments.add(hotFragment1);
            fragments.add(hotFragment2);
            fragments.add(hotFragment3);
            return fragments;
        }
    }

}
