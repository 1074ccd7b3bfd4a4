/*
 * Tests the main screen's rank tab under Robolectric. Before each test a session is opened and the
 * rank data is fetched from the server; that data gives the expected names. A test sets the theme
 * and menus on the AppConfig singleton, opens the main screen and taps its last tab. It checks the
 * tab's fragment class, which board is shown first, that the tab labels fit whole, and the rows
 * each period's list shows along with the binder class of each row.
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
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.AuditMenuBean;
import com.lormedex.feizao.R;
import com.lormedex.feizao.fragments.RankFragment;
import com.lormedex.feizao.fragments.RankFragmentTheme6;
import com.lormedex.feizao.fragments.ranking.BaseRankFragment;
import com.lormedex.feizao.fragments.ranking.RankPkFragmentTheme6;
import com.lormedex.feizao.fragments.ranking.RankStarFragmentTheme6;
import com.lormedex.feizao.fragments.ranking.RankWealthFragment;
import com.lormedex.feizao.model.RankDataBean;
import com.lormedex.feizao.model.RankUserBean;
import com.lormedex.feizao.user.api.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Job: the rank tab of the main screen, which the app's theme (from /app/getConfig) or its menus show. */
@RunWith(RobolectricTestRunner.class)
public class MainRankTabTest {

    /**
     * The rank data as the server returns it, fetched before each test; it supplies the names
     * every assertion compares with.
     */
    private RankDataBean server;

    @Before
    public void loggedIn() throws Exception {
        AccountScreens.openSession();
        value(UserApi.getInstance().resetLoginPassword("13800000002", "abc123"));
        // Read after resetLoginPassword for 13800000002 has returned, through value().
        server = value(UserApi.getInstance().getRankData());
    }

    /** Opens the main screen, taps its last tab (the rank tab) and returns that tab's page. */
    private static View openRankTab(Class<? extends Fragment> expected) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        // The rank tab is taken to be the last child of main_tabs.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        Fragment[] tab = new Fragment[1];
        // A lambda cannot assign a local variable, so the found fragment is kept in a one-element
        // array. The wait gives up after 10,000 ms.
        idleUntil(() -> (tab[0] = main.getSupportFragmentManager().findFragmentByTag(AuditMenuBean.AppMenu.BIND)) != null
                && tab[0].getView() != null, 10_000);
        // Exact class equality: a subclass of the expected fragment fails this check.
        assertEquals(expected, tab[0].getClass());
        return tab[0].getView();
    }

    @Test
    public void onTheme6TheRankTabShowsTheTheme6Boards() throws Exception {
        AppConfig.getInstance().theme = 6;
        // With menus null, only the theme decides which rank fragment is used.
        AppConfig.getInstance().menus = null;
        View rankTab = openRankTab(RankFragmentTheme6.class);
        ViewPager boards = rankTab.findViewById(R.id.view_pager);

        // PK is the first board, the stars are shown first
        BaseRankFragment stars = board(boards);
        assertTrue(stars instanceof RankStarFragmentTheme6);
        // Index 1 is the star board; PK is at index 0.
        assertEquals(1, boards.getCurrentItem());
        assertTabsWhole(stars.getActivity(), rankTab.findViewById(R.id.tab_layout));
        assertTabsWhole(stars.getActivity(), stars.mTabLayout);
        // The period names serve as assertion messages and share their index with the lists below.
        String[] periods = {"last", "week", "all"};
        List<List<RankUserBean>> lists = Arrays.asList(server.moderatorIncomeRank.last, server.moderatorIncomeRank.week,
                server.moderatorIncomeRank.all);
        // the first period twice: its page is built again after the pager dropped it
        for (int i : new int[]{0, 1, 2, 0}) {
            tapTab(stars.mTabLayout, i);
            int period = i;
            idleUntil(() -> stars.mViewPager.getCurrentItem() == period, 10_000);
            RecyclerView list = list(stars);
            // The list's parent page holds the group_no1 head that shows first place.
            View page = (View) list.getParent();
            // the first in the head of the page, the others in the list through the theme's binders
            List<String> expected = names(lists.get(i));
            assertEquals(periods[i], expected.get(0), text(page.findViewById(R.id.group_no1), R.id.item_rank_tv_nickname));
            assertEquals(periods[i], expected.subList(1, expected.size()), nicknames(list));
            assertEquals(Arrays.asList("RankNo23ViewBinderTheme6", "RankNo23ViewBinderTheme6", "RankNormalViewBinderTheme6"),
                    binders(list));
            // First place is in the head, so list children 0, 1 and 2 are places 2, 3 and 4; child
            // 2 must read "4".
            assertEquals("4", text(list.getChildAt(2), R.id.item_rank_tv_order_num));
        }

        // Tapping tab 0 of the outer tab layout switches the pager to the PK board.
        tapTab((TabLayout) rankTab.findViewById(R.id.tab_layout), 0);
        BaseRankFragment pk = board(boards);
        assertTrue(pk instanceof RankPkFragmentTheme6);
        RecyclerView list = list(pk);
        View page = (View) list.getParent();
        assertEquals(server.pk.week.get(0).nickname, text(page.findViewById(R.id.group_no1), R.id.item_rank_tv_nickname));
        // The PK head shows the first weekly entry's win count where the other boards show a
        // number.
        assertEquals(server.pk.week.get(0).winCount, text(page.findViewById(R.id.group_no1), R.id.item_rank_tv_num));
        // 阿杰 is no anchor: no PK record of his own
        assertEquals(View.GONE, pk.getView().findViewById(R.id.ry_pk_info).getVisibility());
    }

    @Test
    public void aMenuWithTheRankTabShowsTheRankBoards() throws Exception {
        AppConfig.getInstance().theme = 3;
        AppConfig.getInstance().menus = new AuditMenuBean();
        // The menus list the FOLLOW and BIND entries, so the rank tab is there because of the
        // menus, with theme 3.
        AppConfig.getInstance().menus.showMenus = Arrays.asList(AuditMenuBean.AppMenu.FOLLOW, AuditMenuBean.AppMenu.BIND);
        View rankTab = openRankTab(RankFragment.class);
        ViewPager boards = rankTab.findViewById(R.id.view_pager);

        // the wealth board is shown first
        BaseRankFragment wealth = board(boards);
        assertTrue(wealth instanceof RankWealthFragment);
        // "Popularity" and "Yesterday" stand whole in their tabs
        assertTabsWhole(wealth.getActivity(), rankTab.findViewById(R.id.tab_layout));
        assertTabsWhole(wealth.getActivity(), wealth.mTabLayout);
        RecyclerView list = list(wealth);
        // Unlike theme 6, the whole of yesterday's consume ranking is compared with the list
        // itself, with no head taken out.
        assertEquals(names(server.userConsumeRank.last), nicknames(list));
        // Here first place is bound in the list by RankNo1ViewBinder.
        assertEquals(Arrays.asList("RankNo1ViewBinder", "RankNo23ViewBinder", "RankNo23ViewBinder"), binders(list));
    }
}
