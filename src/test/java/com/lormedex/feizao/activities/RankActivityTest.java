/*
 * Opens RankActivity logged in as seed anchor 13800000001 with theme 3, then taps board tabs and
 * period tabs and compares each list against the rank data that UserApi fetches from the server.
 * board(boards) gives the current board fragment. openBoard and openPeriod switch tabs and wait,
 * and assertPeriods walks a board's period pages, checking row order, row binders and the
 * explanation text. The expected orders come from the server's seed gifts and PK results, so any
 * change to that seed changes these assertions.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.value;
import static com.lormedex.feizao.activities.RankScreens.assertTabsWhole;
import static com.lormedex.feizao.activities.RankScreens.binders;
import static com.lormedex.feizao.activities.RankScreens.board;
import static com.lormedex.feizao.activities.RankScreens.list;
import static com.lormedex.feizao.activities.RankScreens.names;
import static com.lormedex.feizao.activities.RankScreens.nicknames;
import static com.lormedex.feizao.activities.RankScreens.tapTab;
import static com.lormedex.feizao.activities.RankScreens.text;
import static com.lormedex.feizao.activities.ThirdPartyLoginTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.gj.basemodule.common.AppConfig;
import com.lormedex.feizao.R;
import com.lormedex.feizao.fragments.ranking.BaseRankFragment;
import com.lormedex.feizao.fragments.ranking.RankHotFragment;
import com.lormedex.feizao.fragments.ranking.RankLevelFragment;
import com.lormedex.feizao.fragments.ranking.RankPkFragment;
import com.lormedex.feizao.fragments.ranking.RankStarFragment;
import com.lormedex.feizao.fragments.ranking.RankWealthFragment;
import com.lormedex.feizao.model.RankBean;
import com.lormedex.feizao.model.RankDataBean;
import com.lormedex.feizao.model.RankUserBean;
import com.lormedex.feizao.user.api.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job: the site ranks (stars, wealth, level, popularity, PK) on RankActivity, the non-theme pages,
 * against the server stand-in's boards computed from its seed gifts and PK results.
 */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    private RankActivity screen;
    private ViewPager boards;

    @Before
    public void openRanks() throws Exception {
        AccountScreens.openSession();
        // The theme is set before the activity is built, so the screen reads it while it is being
        // set up.
        AppConfig.getInstance().theme = 3;
        // an anchor is logged in: the PK board shows that anchor's own record
        value(UserApi.getInstance().resetLoginPassword("13800000001", "abc123"));
        screen = Robolectric.buildActivity(RankActivity.class).setup().get();
        boards = screen.findViewById(R.id.view_pager);
    }

    private BaseRankFragment openBoard(int tab) throws InterruptedException {
        // board is called once before the tap so the current board is in place, and once after it
        // to return the board the tap selected.
        board(boards);
        tapTab((TabLayout) screen.findViewById(R.id.tab_layout), tab);
        return board(boards);
    }

    private static RecyclerView openPeriod(BaseRankFragment board, int tab) throws InterruptedException {
        tapTab(board.mTabLayout, tab);
        // Waits up to 10 s for the inner pager to reach the tapped period before its list is read.
        idleUntil(() -> board.mViewPager.getCurrentItem() == tab, 10_000);
        return list(board);
    }

    private static RankDataBean serverBoards() throws InterruptedException {
        return value(UserApi.getInstance().getRankData());
    }

    /** Each period page of a board shows that period's list of the server, in its order, the first three through their own binders. */
    private static void assertPeriods(BaseRankFragment board, RankBean server, int[] tabs, String... explains) throws InterruptedException {
        // Index 0 is last, 1 is week and 2 is all; tabs[i] names the period shown on tab i, so PK
        // passes {1, 2}, with tab 0 showing week and tab 1 showing all.
        List<ArrayList<RankUserBean>> periods = Arrays.asList(server.last, server.week, server.all);
        for (int i = 0; i < tabs.length; i++) {
            RecyclerView list = openPeriod(board, i);
            assertEquals(names(periods.get(tabs[i])), nicknames(list));
            // The first row uses the No1 binder, rows two and three the No23 binder and the fourth
            // the normal one, so every checked list needs at least four rows.
            assertEquals(Arrays.asList("RankNo1ViewBinder", "RankNo23ViewBinder", "RankNo23ViewBinder", "RankNormalViewBinder"),
                    binders(list).subList(0, 4));
            assertEquals(explains[i], board.mRankInstruction.getText().toString());
        }
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void starsAndWealthShowEachPeriodInTheServersOrder() throws Exception {
        // The boards are fetched through the same API the screen uses, so the screen is compared
        // with the server's own answer.
        RankDataBean server = serverBoards();
        // the seed gifts: yesterday, the week before today, and all days (today's too)
        assertEquals(Arrays.asList("星河", "小雨", "木木", "晴天"), names(server.moderatorIncomeRank.last));
        assertEquals(Arrays.asList("晴天", "星河", "小雨", "木木"), names(server.moderatorIncomeRank.week));
        assertEquals(Arrays.asList("木木", "小雨", "晴天", "星河"), names(server.moderatorIncomeRank.all));
        assertEquals(Arrays.asList("大鹏", "阿杰", "小白", "小雨"), names(server.userConsumeRank.week));

        BaseRankFragment stars = board(boards);
        // The stars board is the one shown when the screen opens.
        assertTrue(stars instanceof RankStarFragment);
        assertPeriods(stars, server.moderatorIncomeRank, new int[]{0, 1, 2}, string(R.string.rank_star_day_explain),
                string(R.string.rank_star_week_explain), string(R.string.rank_star_total_explain));

        BaseRankFragment wealth = openBoard(1);
        assertTrue(wealth instanceof RankWealthFragment);
        // Tab 1 of the wealth board is the week period, matching userConsumeRank.week.
        RecyclerView list = openPeriod(wealth, 1);
        assertEquals(names(server.userConsumeRank.week), nicknames(list));
        // the first row's level icon, the server's picture
        ImageView level = list.getChildAt(0).findViewById(R.id.item_rank_iv_user_level);
        // The level icon loads asynchronously, so the test waits for its drawable.
        AccountScreens.runUntil(() -> level.getDrawable() != null);
        assertNotNull(level.getDrawable());
        // Order numbers start at 1, so the fourth row shows "4".
        assertEquals("4", text(list.getChildAt(3), R.id.item_rank_tv_order_num));
    }

    @Test
    public void popularityAndPkShowTheirCountsAndMyPkRecord() throws Exception {
        RankDataBean server = serverBoards();
        BaseRankFragment hot = openBoard(3);
        assertTrue(hot instanceof RankHotFragment);
        // the boards' and the periods' words stand whole in their tabs
        assertTabsWhole(screen, (TabLayout) screen.findViewById(R.id.tab_layout));
        assertTabsWhole(screen, hot.mTabLayout);
        assertPeriods(hot, server.hotRank, new int[]{0, 1, 2}, string(R.string.rank_hot_day_explain),
                string(R.string.rank_hot_week_explain), string(R.string.rank_hot_total_explain));
        RecyclerView list = list(hot);
        // gifts counted, as in the other rows: no PK wins after it
        assertEquals(String.valueOf(server.hotRank.all.get(0).hot_count), text(list.getChildAt(0), R.id.item_rank_tv_num));
        assertEquals(String.valueOf(server.hotRank.all.get(3).hot_count), text(list.getChildAt(3), R.id.item_rank_tv_num));

        // PK has two periods, last week and all time
        assertEquals(Arrays.asList("晴天", "小雨", "木木", "星河"), names(server.pk.week));
        assertEquals(Arrays.asList("星河", "晴天", "小雨", "木木"), names(server.pk.all));
        RankPkFragment pk = (RankPkFragment) openBoard(4);
        assertPeriods(pk, server.pk, new int[]{1, 2}, string(R.string.rank_pk_week_explain), string(R.string.rank_pk_month_explain));
        // After assertPeriods the all-time page is current, so these rows come from server.pk.all.
        assertEquals("3", text(list(pk).getChildAt(1), R.id.item_rank_tv_num));
        assertTrue(text(list(pk).getChildAt(0), R.id.item_rank_tv_num).endsWith(string(R.string.pk_count)));

        // 小雨 (10001) won 2 of 5 PKs in all, 2 of 3 last week
        View record = pk.getView().findViewById(R.id.ry_pk_info);
        assertEquals(View.VISIBLE, record.getVisibility());
        // In all time 2 wins out of 5 give "40%", and 5 − 2 gives 3 losses.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rank_pk_win_p_month, "40%"), text(record, R.id.tv_win_p));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rank_pk_lost, "3"), text(record, R.id.tv_lost));
        // Tab 0 of PK is the week period.
        openPeriod(pk, 0);
        // 2 wins out of 3 shows as "66%", not 67%, so the percentage is cut off rather than
        // rounded.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rank_pk_win_p_week, "66%"), text(record, R.id.tv_win_p));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rank_pk_win, "2"), text(record, R.id.tv_win));
    }

    @Test
    public void levelShowsUsersAndAnchorsByLevel() throws Exception {
        // fetchRankUsers(1) returns the user level list and fetchRankUsers(2) the anchor level
        // list, as the variable names record.
        List<String> users = names(value(UserApi.getInstance().fetchRankUsers(1)));
        List<String> anchors = names(value(UserApi.getInstance().fetchRankUsers(2)));
        assertEquals(Arrays.asList("大鹏", "晴天", "木木", "小雨"), users.subList(0, 4));
        assertEquals(Arrays.asList("晴天", "木木", "小雨", "星河"), anchors);

        BaseRankFragment level = openBoard(2);
        assertTrue(level instanceof RankLevelFragment);
        // the anchors' page comes first
        idleUntil(() -> level.mViewPager.getCurrentItem() == 1, 10_000);
        assertEquals(anchors, nicknames(list(level)));
        assertEquals(string(R.string.rank_level_anchor), level.mRankInstruction.getText().toString());
        RecyclerView list = openPeriod(level, 0);
        // Users are compared only up to the rows actually shown, because the server's list may be
        // longer.
        assertEquals(users.subList(0, list.getChildCount()), nicknames(list));
        assertEquals(string(R.string.rank_user), level.mTabLayout.getTabAt(0).getText().toString());
    }

    @Test
    public void aRowOpensTheUsersProfile() throws Exception {
        // the profile screen (OthersActivity) comes with the profile issue; here it is only made known
        ComponentName profile = new ComponentName(screen, "com.lormedex.feizao.social.activity.OthersActivity");
        // Declaring the profile component lets the row's start request resolve, so it is recorded.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(profile);
        RecyclerView list = list(board(boards));
        // The default board and period are stars and last, so row 1 on screen is the second entry
        // of moderatorIncomeRank.last.
        String second = serverBoards().moderatorIncomeRank.last.get(1).uid;

        // a while after the last tap (the rows take no double tap)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(profile, opened.getComponent());
        // The profile is told which user to show through the person_id extra.
        assertEquals(second, opened.getStringExtra("person_id"));
    }
}
