/*
 * Shows a room's rankings as two tabs, contribution first and star second, each a
 * LiveStarRankFragment for the room id read from the Intent. beforeInit wires the ViewPager,
 * TabLayout and an empty adapter. initData reads the room id and then registers a load listener on
 * the loading layout. Pages appear only when that listener runs reloadPages, which fills the
 * adapter, selects the first tab and shows content.
 */
package com.lormedex.feizao.social.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.live.fragment.LiveStarRankFragment;
import com.lormedex.feizao.ui.widget.SuperLoadingLayout;
import com.lormedex.feizao.user.api.UserApi;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 房间内排行榜页面（贡献榜、明星榜）
 */
public class SocialLiveRankActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String EXTRA_TYPE_KEY = "EXTRA_TYPE";
    public static final String EXTRA_RID_KEY = "EXTRA_RID";

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RankPagerAdapter2 pagerAdapter;

    private SuperLoadingLayout loadingLayout;
    private UserApi userInfo;

    private String rid;

    /**
     * Adapter whose page list starts empty, so getCount is 0 and no page is built until reloadTabs
     * runs.
     */
    class RankPagerAdapter2 extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public RankPagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        /**
         * Clears the list and rebuilds it with types 1 and 2 for the current rid, so repeated
         * calls still give exactly two pages, then notifies the pager of the change.
         */
        public void reloadTabs() {
            fragments.clear();

            LiveStarRankFragment fm1 = LiveStarRankFragment.newInstance(1, rid);
            fragments.add(fm1);
            LiveStarRankFragment fm2 = LiveStarRankFragment.newInstance(2, rid);
            fragments.add(fm2);

            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            // Example: position 0 gives the contribution title, and any other position, here 1,
            // gives the star title, matching the order in which reloadTabs adds pages.
            return position == 0 ? AppUtils.getString(R.string.social_live_rank_contribution) : AppUtils.getString(R.string.social_live_rank_star);
        }
    }


    public static void start(Context context, String rid) {
        Intent intent = new Intent(context, SocialLiveRankActivity.class);
        intent.putExtra(EXTRA_RID_KEY, rid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_social_rank;
    }

    @Override
    protected void beforeInit() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // 保持Fragment
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        loadingLayout = (SuperLoadingLayout) findViewById(com.xiaolajiaozb.tv.R.id.loadingPager);


        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager already links the two; this extra listener switches pages with
        // smoothScroll false, so tapping a tab jumps without the slide animation.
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


        pagerAdapter = new RankPagerAdapter2(getSupportFragmentManager());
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
        // Assigned here, after beforeInit has built the adapter and before the load listener is
        // set, so reloadTabs sees the room id.
        rid = getIntent().getStringExtra(EXTRA_RID_KEY);
        userInfo = UserApi.getInstance();

        loadingLayout.setOnDataLoadListener(() -> reloadPages());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back control is handled; clicks on any other view fall through and do
            // nothing.
            case com.xiaolajiaozb.tv.R.id.rlBack:
                onBackPressed();
                break;
            default:

        }
    }

    private void reloadPages() {
        pagerAdapter.reloadTabs();
        // Jumps to the first tab without animation, so a reload always starts on the contribution
        // list.
        viewPager.setCurrentItem(0, false);
        loadingLayout.setState(SuperLoadingLayout.STATE_CONTENT);
    }
}
