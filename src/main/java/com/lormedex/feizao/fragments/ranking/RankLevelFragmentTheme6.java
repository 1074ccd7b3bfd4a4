/*
 * Keeps all of RankLevelFragment's loading and tab logic and swaps in a pager that builds
 * RankInternalFragmentTheme6 pages. As in the parent, only the first two lists become pages and
 * the third is ignored.
 */
package com.lormedex.feizao.fragments.ranking;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormedex.feizao.model.RankUserBean;

import java.util.ArrayList;
import java.util.List;

public class RankLevelFragmentTheme6 extends RankLevelFragment {

    @Override
    protected BaseRankPagerAdapter createPagerAdapter() {
        return new RankLevelThemePagerAdapter(getChildFragmentManager());
    }

    private static class RankLevelThemePagerAdapter extends BaseRankPagerAdapter {

        RankLevelThemePagerAdapter(FragmentManager fm) {
            super(fm);
            rankType = "extra_level_data";
        }

        @Override
        protected List<Fragment> createFragments(ArrayList<RankUserBean> pureHostList, ArrayList<RankUserBean> userList, ArrayList<RankUserBean> anchorList) {
            List<Fragment> fragments = new ArrayList<>();
            // First page uses user level icons and second anchor level icons. Counts are hidden on
            // both, so the hot flag has no visible effect in RankInternalFragmentTheme6.
            RankInternalFragmentTheme6 pureHostFragment = RankInternalFragmentTheme6.newInstance(pureHostList, false, false, true);
            RankInternalFragmentTheme6 userFragment = RankInternalFragmentTheme6.newInstance(userList, true, false, true);

            fragments.add(pureHostFragment);
            fragments.add(userFragment);

            return fragments;
        }
    }

}
