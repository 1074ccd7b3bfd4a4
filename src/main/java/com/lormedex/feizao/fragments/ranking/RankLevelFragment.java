/*
 * Level ranking screen with two tabs. It requests rank types 1 and 2 in parallel and appends each
 * response to its own list. Once both lists hold users, it hands them to the pager adapter and
 * jumps to the second tab. Each page is a RankInternalFragment built from one of the two lists.
 */
package com.lormedex.feizao.fragments.ranking;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.model.RankBean;
import com.lormedex.feizao.model.RankUserBean;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

public class RankLevelFragment extends BaseRankFragment {
    /**
     * Type 1 responses are appended to dayUsers and all others to weekUsers. Neither list is
     * cleared in this class.
     */
    private ArrayList<RankUserBean> dayUsers = new ArrayList<>();
    private ArrayList<RankUserBean> weekUsers = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The two requests are independent, so either response may arrive first.
        loadRankList(1);
        loadRankList(2);
    }

    @Override
    public void onPageSelected(int position) {
        // Tab 0 shows the user level text and tab 1 the anchor level text. Any other position
        // changes nothing.
        switch (position) {
            case 0:
                StatLogger.getInstance().logPlainEvent("clickUserIconInDayRankingListOfHot");
                mRankInstruction.setText(R.string.rank_level_user);
                break;
            case 1:
                StatLogger.getInstance().logPlainEvent("clickUserIconInWeekRankingListOfHot");
                mRankInstruction.setText(R.string.rank_level_anchor);
                break;
        }
    }

    @Override
    protected void showRankData(RankBean data) {
        super.showRankData(data);
    }

    private void loadRankList(final int type) {
        // The subscription is disposed on ON_DESTROY, so a response that arrives later does not
        // touch the views.
        UserApi.getInstance().fetchRankUsers(type)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<List<RankUserBean>>() {
                    @Override
                    public void onNext(List<RankUserBean> data) {
                        onUsersLoaded(data);
                    }

                    void onUsersLoaded(List<RankUserBean> users) {
                        if (1 == type) {
                            dayUsers.addAll(users);
                        } else {
                            weekUsers.addAll(users);
                        }
                        // The pager is filled only when both lists are non-empty. If either
                        // response is empty, the pages stay unfilled. If both arrive with data,
                        // the second arrival triggers the update.
                        if (dayUsers != null && weekUsers != null && dayUsers.size() > 0 && weekUsers.size() > 0) {
                            onUserListsChanged(dayUsers, weekUsers);
                            // Switches to the second tab without animation.
                            mViewPager.setCurrentItem(1, false);
                        }
                    }
                });
    }

    @Override
    protected void onUserListsChanged(ArrayList<RankUserBean> list1, ArrayList<RankUserBean> list2) {
        pagerAdapter.setUserPair(list1, list2);
        // Sets the tab 1 instruction text directly to match the tab chosen just after this call.
        onPageSelected(1);
        Utils.setTabLayoutIndicatorPadding(mTabLayout, 50, 50);
    }

    @Override
    protected BaseRankPagerAdapter createPagerAdapter() {
        return new RankLevelPagerAdapter(getChildFragmentManager());
    }

    /**
     * The pager receives three lists but builds pages only from the first two.
     */
    private static class RankLevelPagerAdapter extends BaseRankPagerAdapter {
        RankLevelPagerAdapter(FragmentManager fm) {
            super(fm);
            // Tag kept by the base adapter; its use is in BaseRankPagerAdapter.
            rankType = "extra_level_data";
        }

        @Override
        protected List<Fragment> createFragments(ArrayList<RankUserBean> pureHostList, ArrayList<RankUserBean> userList, ArrayList<RankUserBean> anchorList) {
            List<Fragment> fragments = new ArrayList<>();
            // The first page gets flags (false, false, true) and the second (true, false, true).
            // Only the level-icon flag differs between them.
            RankInternalFragment pureHostFragment = RankInternalFragment.newInstance(pureHostList, false, false, true);
            RankInternalFragment userFragment = RankInternalFragment.newInstance(userList, true, false, true);
            fragments.add(pureHostFragment);
            fragments.add(userFragment);
            return fragments;
        }
    }
}
