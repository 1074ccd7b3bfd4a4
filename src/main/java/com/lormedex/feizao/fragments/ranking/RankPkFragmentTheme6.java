/*
 * Theme 6 variant of the PK ranking screen with its own layout and RankInternalFragmentTheme6
 * pages. showRankData stores the bean, shows the own-stats panel only for moderators, passes the
 * data to the pager and applies tab 0. Tab changes refresh the instruction text and the stats from
 * myWeek for tab 0 or myAll for tab 1. Unlike RankPkFragment, it does not adjust the tab indicator
 * padding.
 */
package com.lormedex.feizao.fragments.ranking;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.model.RankBean;
import com.lormedex.feizao.model.RankUserBean;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

public class RankPkFragmentTheme6 extends BaseRankFragment {
    /**
     * Filled in by RankPkFragmentTheme6_ViewBinding.
     */
    @BindView(R.id.tv_win_p)
    TextView mTvWinP;
    @BindView(R.id.tv_win)
    TextView mTvWin;
    @BindView(R.id.tv_lost)
    TextView mTvLost;
    @BindView(R.id.ry_pk_info)
    LinearLayout mRyPkInfo;
    /**
     * Null until showRankData runs, and showPkStats does nothing while it is null.
     */
    private RankBean rankBean;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_pk_theme_6;
    }

    @Override
    public void onPageSelected(int position) {
        // Both cases log the same event name. Other positions leave the text and stats as they
        // are.
        switch (position) {
            case 0:
                // 周排行
                StatLogger.getInstance().logPlainEvent("clickAnchorIconInDayRankingListOfPK");
                mRankInstruction.setText(R.string.rank_pk_week_explain);
                showPkStats(0);
                break;
            case 1:
                // 月排行
                StatLogger.getInstance().logPlainEvent("clickAnchorIconInDayRankingListOfPK");
                mRankInstruction.setText(R.string.rank_pk_month_explain);
                showPkStats(1);
                break;
        }
    }

    private void showPkStats(int index) {
        switch (index) {
            case 0:
                //周
                if(rankBean != null) {
                    // A fraction scaled to a truncated percent, so 0.25 shows as "25%". When
                    // rankBean is set, myWeek must be non-null.
                    mTvWinP.setText(getString(R.string.rank_pk_win_p_week, (int)(rankBean.myWeek.winRate * 100) + "%"));
                    mTvWin.setText(getString(R.string.rank_pk_win, rankBean.myWeek.winner));
                    mTvLost.setText(getString(R.string.rank_pk_lost, rankBean.myWeek.loser));
                }
                break;
            case 1:
                //月
                if(rankBean != null) {
                    // The same conversion for myAll, which must also be non-null.
                    mTvWinP.setText(getString(R.string.rank_pk_win_p_month, (int)(rankBean.myAll.winRate * 100) + "%"));
                    mTvWin.setText(getString(R.string.rank_pk_win, rankBean.myAll.winner));
                    mTvLost.setText(getString(R.string.rank_pk_lost, rankBean.myAll.loser));
                }
                break;
        }
    }

    @Override
    protected void showRankData(RankBean data) {
        rankBean = data;
        // The panel may not be bound yet, in which case its visibility is left alone.
        if(mRyPkInfo != null) {
            if (rankBean != null && rankBean.isModerator) {
                mRyPkInfo.setVisibility(View.VISIBLE);
            } else {
                mRyPkInfo.setVisibility(View.GONE);
            }
        }
        // The pages are updated first, and then tab 0's text and stats are applied directly from
        // the same bean.
        pagerAdapter.setRankData(data);
        onPageSelected(0);
    }

    @Override
    protected BaseRankPagerAdapter createPagerAdapter() {
        return new RankPkThemePagerAdapter(getChildFragmentManager());
    }

    private static class RankPkThemePagerAdapter extends BaseRankPagerAdapter {

        RankPkThemePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is titled week and any other position total.
            return position == 0
                    ? AppUtils.getString(R.string.rank_weekP)
                    : AppUtils.getString(R.string.rank_totalP);
        }

        @Override
        protected List<Fragment> createFragments(ArrayList<RankUserBean> dayRankList, ArrayList<RankUserBean> weekRankList, ArrayList<RankUserBean> totalRankList) {
            List<Fragment> fragments = new ArrayList<>();
            RankInternalFragmentTheme6 weekFragment = RankInternalFragmentTheme6.newInstance(weekRankList, true, true, false);
            RankInternalFragmentTheme6 totalFragment = RankInternalFragmentTheme6.newInstance(totalRankList, true, true, false);
            fragments.add(weekFragment);
            fragments.add(totalFragment);
            return fragments;
        }

    }
}
