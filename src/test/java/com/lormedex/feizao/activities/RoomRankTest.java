/*
 * Checks the rank screen reached from the viewer's room against what the server's rank API returns
 * for the same room. Each test enters the room through RoomScreens, taps the rank entry and waits
 * for the LiveRankActivity it starts. shownNames selects a tab, uses page to find that tab's
 * LiveRankFragment by its rank type argument, waits until its list has rows, and reads each row's
 * nickname by binding a fresh holder. The teardown closes the rooms and dialogs and sets back the
 * shared state that later tests depend on.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.activities.LiveMediaPlayerActivity;
import com.lormedex.feizao.live.activities.LiveRankActivity;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.fragment.RankBundleKeys;
import com.lormedex.feizao.live.model.LiveFansRankBean;
import com.lormedex.feizao.live.model.LiveRoomRankBean;
import com.lormedex.feizao.live.ui.LiveRankFragment;
import com.lormedex.feizao.start.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The room's rank, opened from the viewer's room: the contribution ranks order the anchor's givers
 * by the coins of their gifts; the fans rank lists the holders of the anchor's medal and my place.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomRankTest {

    /**
     * The second settle lets the work started by closing the rooms finish before the click flag is
     * set back, so the next test starts with clicks enabled.
     */
    @After
    public void settle() throws Exception {
        AccountScreens.settle();
        RoomScreens.closeAll();
        HomeListsTest.forgetLastTap();
        AccountScreens.settle();
        RoomGiftTest.clicksEnabled();
    }

    @Test
    public void theRoomsRankListsTheAnchorsGiversByCoinsAndItsFans() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000002", "100003");
        room.findViewById(R.id.playing_ranking_layout_show).performClick();
        LiveRankActivity rank = AccountScreens.opened(room, LiveRankActivity.class);

        // The API's own "all" list is the reference: the screen must show exactly these nicknames,
        // in this order.
        List<LiveRoomRankBean> all = value(LiveRoomApi.getInstance().getRoomRank("100003", "all", 0));
        // At least two rows are needed, or the ordering loop below never runs and proves nothing.
        assertTrue("the anchor has givers", all.size() > 1);
        for (int i = 1; i < all.size(); i++) {
            // Each neighbouring pair is compared as longs, so a cost that is not a number throws
            // and fails the test rather than passing.
            assertTrue("ordered by coins", Long.parseLong(all.get(i - 1).cost) >= Long.parseLong(all.get(i).cost));
        }
        List<String> expected = new ArrayList<>();
        for (LiveRoomRankBean row : all) {
            expected.add(row.nickname);
        }
        // Tab index 2 holds the "all" page, and the comparison is of whole lists, so a missing,
        // extra or reordered row fails.
        assertEquals(expected, shownNames(rank, 2, "all"));

        LiveFansRankBean fans = value(LiveRoomApi.getInstance().getFansRank("100003", "fans", 0));
        // A myRank of 0 means this viewer holds no medal, and the page shows that as the
        // rank_fans_no_medal text checked below.
        assertEquals(0, fans.myRank);
        List<String> holders = new ArrayList<>();
        for (LiveRoomRankBean row : fans.list) {
            holders.add(row.nickname);
        }
        View page = page(rank, "fans").getView();
        assertEquals(holders, shownNames(rank, 3, "fans"));
        assertEquals(AccountScreens.getString(R.string.rank_fans_no_medal),
                ((TextView) page.findViewById(R.id.tvMyFansRank)).getText().toString());
        // The medal line is the resource text followed directly by the count, so a totalFans of 7
        // reads as that text plus "7".
        assertEquals(AccountScreens.getString(R.string.rank_fans_medals) + fans.totalFans,
                ((TextView) page.findViewById(R.id.tvMyFansMedal)).getText().toString());

        // at 360x640 the tabs' words stand whole, and each fans row holds its medal, name and coins on one line, apart
        RankScreens.assertTabsWhole(rank, rank.findViewById(R.id.tab_layout));
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // Every holder must be an attached child at once, so all fans rows have to fit on the page
        // without scrolling.
        assertEquals(holders.size(), rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Each row stays at most 80 pixels high, which keeps the medal, name and coins on one
            // line.
            assertTrue("row " + i + " " + row.getHeight() + " high", row.getHeight() <= 80);
            Rect name = Screens.onScreen(row.findViewById(R.id.tvNickname));
            Rect medal = Screens.onScreen(row.findViewById(R.id.ivFansMedal));
            Rect coins = Screens.onScreen(row.findViewById(R.id.tvRankNum));
            assertFalse(name + " " + medal, Rect.intersects(name, medal));
            assertFalse(medal + " " + coins, Rect.intersects(medal, coins));
            // The coins column must end within the 360-pixel screen width.
            assertTrue(coins.toString(), coins.right <= 360);
        }
    }

    @Test
    public void theYesterdayAndLastWeekTabsHoldTheirPeriodsAndNotTodaysGift() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000002", "100003");
        // The gift is only sent after the room's socket has been let in, so the server can pass it
        // back into the room.
        RoomScreens.joined();
        // 阿杰 sends the anchor a rose today from the room's gift panel
        room.findViewById(R.id.playing_rl_gift).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        RoomGiftTest.pick(panel, R.id.playing_gifts_bottom_pager, "玫瑰");
        panel.findViewById(R.id.playing_gifts_bottom_btn_send).performClick();
        // The send counts as done once the server's log holds a message from uid 10002, before the
        // panel is closed.
        runUntil(() -> AccountScreens.server.log().contains("\"fromUid\":\"10002\",\"fromNickname\""));
        panel.dismiss();

        room.findViewById(R.id.playing_ranking_layout_show).performClick();
        LiveRankActivity rank = AccountScreens.opened(room, LiveRankActivity.class);
        TabLayout tabs = rank.findViewById(R.id.tab_layout);
        assertEquals(AccountScreens.getString(R.string.rank_dayP), tabs.getTabAt(0).getText().toString());
        assertEquals(AccountScreens.getString(R.string.rank_weekP), tabs.getTabAt(1).getText().toString());
        // seed.json: 大鹏 gave the anchor 10003 gifts yesterday and three days ago, 小雨 two days ago
        assertEquals(Arrays.asList("大鹏"), shownNames(rank, 0, "day"));
        assertEquals(Arrays.asList("大鹏", "小雨"), shownNames(rank, 1, "week"));
        // Only "contains" is checked for the "all" tab, because that list also holds the seeded
        // givers.
        assertTrue(shownNames(rank, 2, "all").contains("阿杰"));
        rank.finish();
    }

    /** Selects the rank's tab and returns the names its list shows, once it shows them. */
    private static List<String> shownNames(LiveRankActivity rank, int tab, String rankType) throws Exception {
        TabLayout tabs = rank.findViewById(R.id.tab_layout);
        tabs.getTabAt(tab).select();
        Fragment[] page = new Fragment[1];
        // The page is looked up again on each pass, since the fragment and its view may not exist
        // until the tab's selection has been handled.
        runUntil(() -> (page[0] = page(rank, rankType)) != null && page[0].getView() != null
                && ((RecyclerView) page[0].getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        RecyclerView list = page[0].getView().findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are bound into new holders rather than read from the attached children, so rows
            // scrolled off screen are counted too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.tvNickname)).getText().toString());
        }
        return names;
    }

    /** The rank's page of this type, among the pages that the rank's fragment holds. */
    private static Fragment page(LiveRankActivity rank, String rankType) {
        // The rank pages are child fragments of the activity's fragments, so each host's child
        // manager is searched.
        for (Fragment host : rank.getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
                if (fragment instanceof LiveRankFragment
                        && rankType.equals(fragment.getArguments().getString(RankBundleKeys.INSTANCE.getRankTypeKey()))) {
                    return fragment;
                }
            }
        }
        // Null means no page of this type exists yet, and shownNames's wait treats that as not
        // ready.
        return null;
    }
}
