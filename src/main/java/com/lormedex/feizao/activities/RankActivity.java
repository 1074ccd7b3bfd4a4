/*
 * Shows ranking data in tabs backed by a ViewPager. beforeInit wires the TabLayout, the pager and
 * RankPagerAdapter. initData registers loadRankData as the data-load callback of
 * SuperLoadingLayout. The fetched RankDataBean is passed to the adapter, and the loading layout
 * switches to content, empty or error depending on the outcome. The request is disposed at
 * ON_DESTROY.
 */
package com.lormedex.feizao.activities;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lormedex.feizao.R;
import com.lormedex.feizao.adapters.RankPagerAdapter;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.model.RankDataBean;
import com.lormedex.feizao.ui.widget.SuperLoadingLayout;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * 排行榜
 * 
 */
public class RankActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SuperLoadingLayout loadingLayout;
    private RankPagerAdapter pagerAdapter;
    private UserApi userRepository;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    protected void beforeInit() {
        viewPager = findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild nearby pages.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = findViewById(R.id.tab_layout);
        loadingLayout = findViewById(com.xiaolajiaozb.tv.R.id.loadingPager);

        // Linking first lets the TabLayout take its tabs from the pager adapter. The listener
        // below then jumps to the chosen page without a smooth scroll.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                
            }
        });

        pagerAdapter = new RankPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initViews() {
        
    }

    @Override
    protected void initListeners() {
        findViewById(com.xiaolajiaozb.tv.R.id.rlBack).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userRepository = UserApi.getInstance();
        // No request is made from initData itself. Data loads only when the loading layout invokes
        // this callback.
        loadingLayout.setOnDataLoadListener(() -> {
            loadRankData();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.xiaolajiaozb.tv.R.id.rlBack:
                onBackPressed();
                break;
        }
    }

    private void loadRankData() {
        
        userRepository.getRankData().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<RankDataBean>() {
                    @Override
                    public void onNext(RankDataBean result) {
                        // A null result selects the empty state and a non-null one selects
                        // content. In both cases the result, null included, is still passed to
                        // setData.
                        if (result == null) {
                            loadingLayout.setState(SuperLoadingLayout.STATE_EMPTY);
                        } else {
                            loadingLayout.setState(SuperLoadingLayout.STATE_CONTENT);
                        }
                        pagerAdapter.setData(result);
                        // Every successful load returns the pager to the first tab.
                        viewPager.setCurrentItem(0, false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // On failure the adapter keeps whatever data it already had, and only the
                        // loading layout changes to its error state.
                        loadingLayout.setState(SuperLoadingLayout.STATE_ERROR);
                    }
                });
    }
    
}
