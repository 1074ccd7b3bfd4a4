/*
 * Shows a tabbed ranking screen for a live room, with a TabLayout linked to a ViewPager whose
 * pages come from a pager adapter fed a list of string maps. newInstance stores a room id and a
 * cost-rank flag in the arguments. initData(Bundle) reads them and builds one map per ranking
 * type. It then passes the list to the adapter and wires tab clicks to page changes. That method
 * uses pagerAdapter and tabLayout, so it relies on initViews having run first.
 */
package com.lormedex.feizao.live.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.live.ui.adapter.LiveRankFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveConRankFagment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Pages in tab order; each map carries rid, rankTypeName (the tab label) and rankType.
     */
    private List<Map<String, String>> rankList = new ArrayList<>();

    private LiveRankFragmentPagerAdapter pagerAdapter;

    //排行常量
    public static final String rankTypeDay = "day";
    /**
     * These keys fill the rankType entry of the page maps, together with rankTypeDay above.
     */
    public static final String rankTypeWeek = "week";
    public static final String rankTypeAll = "all";
    public static final String rankTypeFans = "fans";
    /**
     * Stays null when the fragment has no arguments.
     */
    private String rid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_rank;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);

        // The child fragment manager is used because the pages live inside this fragment.
        pagerAdapter = new LiveRankFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tab titles come from the adapter, so tabs appear once setData supplies pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // 房间ID
            rid = arguments.getString("EXTRA_RID");
            // 是否消费排行
            int costRank = arguments.getInt("EXTRA_COST_RANK", 1);

            Map<String, String> dayMap = new HashMap<>();
            dayMap.put("rid", rid);
            dayMap.put("rankTypeName", getResources().getString(R.string.rank_dayP));
            dayMap.put("rankType", rankTypeDay);

            Map<String, String> weekMap = new HashMap<>();
            weekMap.put("rid", rid);
            weekMap.put("rankTypeName", getResources().getString(R.string.rank_weekP));
            weekMap.put("rankType", rankTypeWeek);

            Map<String, String> totalMap = new HashMap<>();
            totalMap.put("rid", rid);
            totalMap.put("rankTypeName", getResources().getString(R.string.rank_totalP));
            totalMap.put("rankType", rankTypeAll);

            Map<String, String> favMap = new HashMap<>();
            favMap.put("rid", rid);
            favMap.put("rankTypeName", getResources().getString(R.string.rank_fansP));
            favMap.put("rankType", rankTypeFans);

            rankList.add(dayMap);
            rankList.add(weekMap);
            // For example, costRank 0 gives three tabs (day, week, fans), while 1 gives four with
            // total in third place.
            if (costRank == 1) {
                rankList.add(totalMap);
            }
            rankList.add(favMap);

            // Without arguments nothing is added and setData is skipped, leaving the pager without
            // pages.
            pagerAdapter.setData(rankList);
        }

        Utils.setTabLayoutIndicatorPadding(tabLayout, 20, 20);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false jumps straight to the page instead of animating through the pages
                // in between.
                viewPager.setCurrentItem(tab.getPosition(), false);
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
     * 实例化一个fragment
     * @param rid 房间ID
     * @param costRank 是否消费排行
     */
    public final static LiveConRankFagment newInstance(String rid, int costRank) {
        LiveConRankFagment fragment = new LiveConRankFagment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_RID", rid);
        bundle.putInt("EXTRA_COST_RANK", costRank);
        // These keys must match the ones read in initData(Bundle).
        fragment.setArguments(bundle);
        return fragment;
    }
}
