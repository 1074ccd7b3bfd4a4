/*
 * Shows the ranking screen: a ViewPager of ranking pages, a TabLayout bound to it, and a
 * SuperLoadingLayout that shows loading, error, empty or content state. initViews finds the views
 * and attaches a RankPagerAdapter. initData registers loadRankData as the loading layout's
 * data-load callback. loadRankData fetches a RankDataBean through UserApi and hands it to the
 * adapter. initData and the fetch callbacks use the views stored in initViews, so initViews must
 * run first.
 */
package com.lormedex.feizao.fragments;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lormedex.feizao.R;
import com.lormedex.feizao.adapters.RankPagerAdapter;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.model.RankDataBean;
import com.lormedex.feizao.ui.widget.SuperLoadingLayout;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * 排行榜
 */

public class RankFragment extends BaseFragment implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RankPagerAdapter pagerAdapter;
    private UserApi userManager;

    private SuperLoadingLayout loadingLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    protected void initViews() {
        //激活tab导航
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        loadingLayout = (SuperLoadingLayout) rootView.findViewById(com.xiaolajiaozb.tv.R.id.loadingPager);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false turns off smooth scrolling, so the pager jumps straight to the
                // picked tab's page.
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        pagerAdapter = new RankPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        rootView.findViewById(com.xiaolajiaozb.tv.R.id.rlBack).setVisibility(View.GONE);
    }


    @Override
    public void initWidgets() {

    }

    @Override
    protected void initListeners() {
        rootView.findViewById(com.xiaolajiaozb.tv.R.id.rlBack).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userManager = UserApi.getInstance();
        // The loading layout decides when to call this, and each call starts a new fetch.
        loadingLayout.setOnDataLoadListener(() -> loadRankData());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.xiaolajiaozb.tv.R.id.rlBack:
                goBack();
                break;
        }
    }

    private void loadRankData() {
        userManager.getRankData()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The cast assumes each emitted item is a RankDataBean; any other type
                        // throws ClassCastException here.
                        onDataLoaded((RankDataBean) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs ApiObserver's own error handling before the layout switches to its
                        // error state.
                        super.onError(e);
                        loadingLayout.setState(SuperLoadingLayout.STATE_ERROR);
                    }

                    public void onDataLoaded(RankDataBean result) {
                        // A null result shows the empty state, but it is still passed to setData
                        // below and the pager still moves to index 1.
                        if (result == null) {
                            loadingLayout.setState(SuperLoadingLayout.STATE_EMPTY);
                        } else {
                            loadingLayout.setState(SuperLoadingLayout.STATE_CONTENT);
                        }

                        pagerAdapter.setData(result);
                        // After each load, opens the second page (index 1) without animation.
                        viewPager.setCurrentItem(1, false);
                    }
                });
    }
}
