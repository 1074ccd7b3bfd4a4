/*
 * Shows the theme 6 ranking screen, working the same way as the default ranking fragment but with
 * its own layout and RankPagerAdapterTheme6. initViews stores the pager, tabs and
 * SuperLoadingLayout and attaches the adapter. initData registers loadRankData as the loading
 * layout's data-load callback. The fetched RankDataBean is handed to the adapter. initViews must
 * run before initData because the callback and the fetch results use the stored views.
 */
package com.lormedex.feizao.fragments;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lormedex.feizao.R;
import com.lormedex.feizao.adapters.RankPagerAdapterTheme6;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.model.RankDataBean;
import com.lormedex.feizao.ui.widget.SuperLoadingLayout;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * 排行榜 theme6
 */

public class RankFragmentTheme6 extends BaseFragment implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RankPagerAdapterTheme6 pagerAdapter;
    private UserApi userManager;
    private SuperLoadingLayout loadingLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_theme_6;
    }

    @Override
    protected void initViews() {
        //激活tab导航
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // Up to three pages on each side stay alive, so moving between tabs does not recreate
        // their fragments.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        loadingLayout = (SuperLoadingLayout) rootView.findViewById(com.xiaolajiaozb.tv.R.id.loadingPager);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Jumps to the selected tab's page with no scroll animation.
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        pagerAdapter = new RankPagerAdapterTheme6(getChildFragmentManager());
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
        // The loading layout chooses when to call this, and every call issues a new request.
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
                        // Every emitted value is cast to RankDataBean; another type would throw
                        // ClassCastException.
                        onDataLoaded((RankDataBean) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ApiObserver's default error handling runs first, then the layout shows
                        // its error state.
                        super.onError(e);
                        loadingLayout.setState(SuperLoadingLayout.STATE_ERROR);
                    }

                    public void onDataLoaded(RankDataBean result) {
                        // A null result selects the empty state, yet null still reaches setData
                        // and the pager still jumps to index 1.
                        if (result == null) {
                            loadingLayout.setState(SuperLoadingLayout.STATE_EMPTY);
                        } else {
                            loadingLayout.setState(SuperLoadingLayout.STATE_CONTENT);
                        }

                        pagerAdapter.setData(result);
                        // After each load, the second page (index 1) is shown without animation.
                        viewPager.setCurrentItem(1, false);
                    }
                });
    }
}
