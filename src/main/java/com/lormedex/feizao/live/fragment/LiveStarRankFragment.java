/*
 * Holds the ranking screen: a ViewPager with three tabs, day, week and all, each a
 * SocialLiveRankFragment built from the same rank type and rid taken from the arguments. initViews
 * builds the adapter, keeps every page alive and ties the tabs to the pager. After a 500 ms timer
 * it calls setupRetryListener on the first page, and selecting a tab does the same for that tab's
 * page. The timer is auto-disposed at ON_DESTROY, so it can't fire into a destroyed fragment.
 */
package com.lormedex.feizao.live.fragment;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 榜单容器：日榜、周榜、总榜
 */
public class LiveStarRankFragment extends BaseMvpFragment {

    /**
     * Built in initViews and read by the tab listener. Every getItem call returns one of the three
     * fragments the adapter built up front.
     */
    private RankPagerAdapter2 pagerAdapter;
    @BindView(R.id.tab_layout)
    public TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    public ViewPager mViewPager;

    /**
     * Argument keys shared by newInstance and initViews.
     */
    private static final String rankTypeKey = "RANK_TYPE";
    private static final String rankRidKey = "RANK_RID";

    public static LiveStarRankFragment newInstance(int rankType, String rankRid) {
        LiveStarRankFragment fragment = new LiveStarRankFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(rankTypeKey, rankType);
        bundle.putString(rankRidKey, rankRid);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_rank_container;
    }

    @Override
    protected void initViews() {
        // Arguments must come from newInstance; otherwise getArguments() returns null.
        int type = getArguments().getInt(rankTypeKey);
        String rid = getArguments().getString(rankRidKey);
        pagerAdapter = new RankPagerAdapter2(getChildFragmentManager(), type, rid);
        mViewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps all of them alive, so switching tabs never rebuilds
        // a ranking page.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mViewPager);

        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(tick -> {
                    // getItem(0) returns the day fragment stored in the list, the same instance
                    // the pager shows.
                    if (pagerAdapter.getItem(0) != null) {
                        ((SocialLiveRankFragment) pagerAdapter.getItem(0)).setupRetryListener();
                    }
                });
    }

    @Override
    protected void initListeners() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false jumps to the page without the scroll animation. The cast below
                // holds because every page is a SocialLiveRankFragment.
                mViewPager.setCurrentItem(tab.getPosition(), false);
                ((SocialLiveRankFragment) pagerAdapter.getItem(tab.getPosition())).setupRetryListener();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds all three pages eagerly in its constructor. getItem only indexes that list, so
     * positions 0 to 2 map to day, week and all.
     */
    private class RankPagerAdapter2 extends FragmentPagerAdapter {
        private int rankType;
        private String rankRid;

        private ArrayList<SocialLiveRankFragment> fragments;

        public RankPagerAdapter2(FragmentManager fm, int rankType, String rankRid) {
            super(fm);

            this.rankType = rankType;
            this.rankRid = rankRid;

            this.fragments = new ArrayList<>();
            // The period string is the only argument that differs between the three pages.
            SocialLiveRankFragment dayRankFragment = SocialLiveRankFragment.newInstance(rankRid, "day", rankType);
            SocialLiveRankFragment weekRankFragment = SocialLiveRankFragment.newInstance(rankRid, "week", rankType);
            SocialLiveRankFragment allRankFragment = SocialLiveRankFragment.newInstance(rankRid, "all", rankType);

            this.fragments.add(dayRankFragment);
            this.fragments.add(weekRankFragment);
            this.fragments.add(allRankFragment);
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Must match the three fragments added in the constructor; a larger count would make
            // getItem index past the list.
            return 3;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            String title;

            // Position 0 gets 日榜 and 1 gets 周榜. Any other position, 2 included, falls to 总榜.
            switch (position) {
                case 0:
                    title = "日榜";
                    break;
                case 1:
                    title = "周榜";
                    break;
                default:
                    title = "总榜";
                    break;
            }

            return title;
        }
    }
}
