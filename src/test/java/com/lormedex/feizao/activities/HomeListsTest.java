/*
 * Robolectric tests that put each home page fragment into a bare FragmentActivity, or the real
 * MainActivity for the Following tab. They wait with idleUntil until its list has bound rows, then
 * compare the adapter's items with what HomeDataService answers for the same query. Rows are
 * reduced to "rid nickname" strings, so banners, headers and recommend rows drop out of the
 * comparison. Taps go through tap and pastDoubleTapGuard, which move the shadow clock past Utils'
 * double-tap check. After each test, Utils.lastClickTime is zeroed and AccountScreens.settle runs.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.ThirdPartyLoginTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.AuditMenuBean;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.api.HomeDataService;
import com.lormedex.feizao.common.api.model.AnchorListInfo;
import com.lormedex.feizao.fragments.HomeTagFragment;
import com.lormedex.feizao.home.banner.BannerList;
import com.lormedex.feizao.home.fragment.HomeHotFragment;
import com.lormedex.feizao.home.fragment.HomeNewFragment;
import com.lormedex.feizao.home.fragment.HomeRecommendFragment;
import com.lormedex.feizao.home.fragment.HomeRecommendFragmentTheme3;
import com.lormedex.feizao.home.fragment.HomeSocialFragment;
import com.lormedex.feizao.model.AnchorBean;
import com.lormedex.feizao.model.HotRecommend;
import com.lormedex.feizao.model.LiveRecommendBean;
import com.lormedex.feizao.ui.widget.SuperLoadingLayout;
import com.lormedex.feizao.ui.widget.banner.BannerView;
import com.lormedex.feizao.user.api.UserApi;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Jobs: the home pages that HomePagerAdapter makes for the tab ids (hot 0, new 1, recommend 3,
 * social rooms 6, a tag's rooms), each showing the server's rooms in its order, refreshing, loading
 * more, and opening a tapped room through NavigationUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    /**
     * Fully qualified names of the two room screens; tests register them with the shadow package
     * manager and compare them with a started intent's component.
     */
    private static final String LIVE_ROOM = "com.lormedex.feizao.live.activities.LiveMediaPlayerActivity";
    private static final String SOCIAL_ROOM = "com.lormedex.feizao.live.activity.SocialLiveUserActivity";

    @Before
    public void session() throws Exception {
        AccountScreens.openSession();
        // The theme is set to 1 for every test; the theme-3 test below overrides it after this has
        // run.
        AppConfig.getInstance().theme = 1;
    }

    /** Shows a page in an activity, as the home pager does, and waits until its list has rows. */
    private static RecyclerView show(Fragment page) throws InterruptedException {
        // The hot, new, social and tag pages keep their list under R.id.recyclerView, while the
        // recommend pages use R.id.recycler_view, hence the overload with an explicit id.
        return show(page, R.id.recyclerView);
    }

    private static RecyclerView show(Fragment page, int listId) throws InterruptedException {
        // setup() drives the host through create, start and resume, so commitNow attaches the page
        // at once and page.getView() is already non-null on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(listId);
        // All three conditions are needed: an adapter, items in it, and at least one laid-out
        // child, so findViewHolderForAdapterPosition can return holders for the first positions
        // afterwards.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0, 10_000);
        return list;
    }

    private static List<Object> rows(RecyclerView list) {
        // Copies the adapter's items, so a later refresh or load-more does not change the list a
        // test is holding.
        return new ArrayList<>(((MultiTypeAdapter) list.getAdapter()).getItems());
    }

    private static List<String> names(List<?> rows) {
        List<String> names = new ArrayList<>();
        for (Object row : rows) {
            if (row instanceof AnchorBean) {
                // Only room rows count, as rid and nickname, e.g. "100003 晴天"; banners, header
                // strings and HotRecommend rows are skipped, so names(rows) can be compared
                // directly with names of a server list.
                names.add(((AnchorBean) row).rid + " " + ((AnchorBean) row).nickname);
            }
        }
        return names;
    }

    private static <T> T value(io.reactivex.Observable<T> answer) throws InterruptedException {
        return AccountScreens.value(answer);
    }

    /** The hot page, once its two recommend rows came after the rooms. */
    private static RecyclerView hot() throws InterruptedException {
        RecyclerView list = show(HomeHotFragment.newInstance());
        // The recommend rows can arrive after the rooms, so the page counts as complete only once
        // exactly two HotRecommend rows are present.
        idleUntil(() -> rows(list).stream().filter(row -> row instanceof HotRecommend).count() == 2, 10_000);
        return list;
    }

    @Test
    public void hotShowsTheBannersTheLiveRoomsMostWatchedFirstAndTheRecommendRows() throws Exception {
        RecyclerView list = hot();
        List<Object> rows = rows(list);

        // Layout traced from the indexes used here: 0 is the BannerList with two banners, 1 the
        // header string, 2 the first room, 3 the activity picks, 4 and 5 the next rooms, 6 the
        // official picks.
        assertEquals(2, ((BannerList) rows.get(0)).banners.size());
        assertEquals("Hot anchors", rows.get(1));
        // Arguments as the tests use them: the first is the page (0 here, 1 in the load-more
        // test); the third picks the list (1 hot, 0 new, 2 recommend, 10 following).
        List<AnchorBean> live = value(HomeDataService.getInstance().getAnchors(0, null, 1, 0));
        assertEquals(Arrays.asList("100003 晴天", "200000003 晴天", "100005 木木", "100001 小雨", "200000001 小雨", "100004 星河"),
                names(live));
        assertEquals(names(live), names(rows));
        // a live room's tile shows how many watch it
        TextView online = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvOnlineNum);
        assertEquals(live.get(0).onlineNum + " online", online.getText().toString());
        // the activity picks after the first room, the official picks after the third
        HotRecommend activity = (HotRecommend) rows.get(3);
        HotRecommend official = (HotRecommend) rows.get(6);
        assertEquals(false, activity.isOfficial());
        assertEquals(true, official.isOfficial());
        // The official row carries getConfigInfo's anchors and the activity row
        // getConfigInfoWithFlag's, each as the first list in the row's anchor lists.
        assertEquals(names(value(HomeDataService.getInstance().getConfigInfo()).list), names(official.getAnchors().get(0)));
        AnchorListInfo picks = value(HomeDataService.getInstance().getConfigInfoWithFlag());
        assertEquals(names(picks.list), names(activity.getAnchors().get(0)));
        // a pick's 推荐 chip: its word in white bold on the chip's strong colour
        TextView[] tag = new TextView[1];
        // The holder at 3 and its chip may be bound later than the rows, so the test waits until
        // the chip exists and is shown.
        idleUntil(() -> list.findViewHolderForAdapterPosition(3) != null
                && (tag[0] = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tvTag)) != null && tag[0].isShown(), 10_000);
        assertEquals("推荐", tag[0].getText().toString());
        assertEquals(android.graphics.Color.WHITE, tag[0].getCurrentTextColor());
        // Either a fake-bold paint or a bold typeface counts as bold.
        assertTrue(tag[0].getPaint().isFakeBoldText() || tag[0].getTypeface().isBold());
    }

    @Test
    public void loadingMoreAddsTheNextPageAndRefreshingStartsAgain() throws Exception {
        RecyclerView list = hot();
        // The list's direct parent is taken as the refresh layout that receives the gestures.
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        int first = names(rows(list)).size();

        // A negative dy drags upward, which asks for the next page; the positive pull further down
        // refreshes.
        pull(refresh, -400);
        idleUntil(() -> names(rows(list)).size() > first, 10_000);
        List<String> more = names(value(HomeDataService.getInstance().getAnchors(1, null, 1, 0)));
        List<String> shown = names(rows(list));
        // With the hot page's 6 rooms and k rooms on page 1, 6 + k names must show, with page 1's
        // rooms at indexes 6 onward in server order.
        assertEquals(first + more.size(), shown.size());
        assertEquals(more, shown.subList(first, shown.size()));

        // Under Robolectric, SystemClock.sleep moves the shadow clock, so the refresh pull comes a
        // second after the load-more one.
        SystemClock.sleep(1000);
        pull(refresh, 400);
        // A refresh replaces the rows, so the room count falls back to the first page's and the
        // names equal page 0's again.
        idleUntil(() -> names(rows(list)).size() == first, 10_000);
        assertEquals(names(value(HomeDataService.getInstance().getAnchors(0, null, 1, 0))), names(rows(list)));
    }

    /** Drags a finger over the refresh layout by dy pixels (up is negative) and lets go. */
    private static void pull(SmartRefreshLayout layout, float dy) {
        // All three events share the down time now, with event times 0, 50 and 100 later; x stays
        // at 100 while y goes from 500 to 500 + dy.
        long now = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 500, 0));
        layout.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 500 + dy, 0));
        layout.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
    }

    @Test
    public void tappingARoomOpensItThroughNavigationUtilsWithItsIdAndType() throws Exception {
        // Registering both room screens lets their intents resolve, so the shadow application
        // records them as started activities.
        for (String screen : Arrays.asList(LIVE_ROOM, SOCIAL_ROOM)) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addActivityIfNotPresent(new ComponentName(RuntimeEnvironment.getApplication(), screen));
        }
        RecyclerView list = hot();
        List<Object> rows = rows(list);

        // Room 100003 opens the live player, with "anchor_rid" a HashMap whose "rid" is the id;
        // room 200000003 opens the social screen, with the id in the string extra EXTRA_RID.
        Intent normal = tap(list, rows.indexOf(anchor(rows, "100003")));
        assertEquals(LIVE_ROOM, normal.getComponent().getClassName());
        assertEquals("100003", ((HashMap<?, ?>) normal.getSerializableExtra("anchor_rid")).get("rid"));

        Intent social = tap(list, rows.indexOf(anchor(rows, "200000003")));
        assertEquals(SOCIAL_ROOM, social.getComponent().getClassName());
        assertEquals("200000003", social.getStringExtra("EXTRA_RID"));
    }

    @Test
    public void aBannerOpensItsPageOrItsRoom() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName(RuntimeEnvironment.getApplication(), LIVE_ROOM));
        RecyclerView list = hot();
        // Scrolling to the top makes sure the banner row at position 0 has a holder.
        list.scrollToPosition(0);
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 10_000);
        // The banner view's first child is taken as its pager.
        ViewPager pager = (ViewPager) ((BannerView) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);

        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // On the first pass the current page stays; on the second the pager moves one page on
            // without animation, so the two clicks land on neighbouring banners.
            pager.setCurrentItem(pager.getCurrentItem() + i, false);
            idleUntil(() -> shownPage(pager) != null, 10_000);
            pastDoubleTapGuard();
            shownPage(pager).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened.add(next.getComponent().getClassName().equals(LIVE_ROOM)
                    ? "room " + ((HashMap<?, ?>) next.getSerializableExtra("anchor_rid")).get("rid")
                    : "page " + next.getStringExtra("extra_url").replaceFirst("^http://[^/]+", ""));
        }
        // Sorting makes the check independent of which banner the pager started on.
        opened.sort(null);
        assertEquals(Arrays.asList("page /h5/help", "room 100003"), opened);
    }

    /** The banner page that the pager shows now. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset and which has a width is
            // the page on screen; before layout none matches and null is returned, which the
            // caller's idleUntil waits through.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX() && pager.getChildAt(i).getWidth() > 0) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static AnchorBean anchor(List<Object> rows, String rid) {
        for (Object row : rows) {
            if (row instanceof AnchorBean && String.valueOf(((AnchorBean) row).rid).equals(rid)) {
                return (AnchorBean) row;
            }
        }
        // A missing room fails the test with its rid instead of giving indexOf a null to look up.
        throw new AssertionError("no room " + rid);
    }

    private static Intent tap(RecyclerView list, int position) throws InterruptedException {
        // The guard runs first, then scrolling makes sure the row has a holder before it is
        // clicked.
        pastDoubleTapGuard();
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 10_000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // a social room opens once the server has told its type
        Intent[] started = new Intent[1];
        // Polls the shadow application until an intent has been recorded, storing it through the
        // one-element array.
        idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10_000);
        return started[0];
    }

    /** Forgets this test's last tap, so that a later test's clock (which starts again) is not taken for a double tap. */
    @After
    public void forgetTheLastTap() throws Exception {
        forgetLastTap();
        AccountScreens.settle();
    }

    static void forgetLastTap() throws Exception {
        // The field is private and static, so it is opened by reflection and set with a null
        // receiver.
        Field lastClickTime = Utils.class.getDeclaredField("lastClickTime");
        lastClickTime.setAccessible(true);
        lastClickTime.setLong(null, 0);
    }

    /** Lets the clock pass the app's double-tap guard, whose last tap may come from an earlier test's clock. */
    static void pastDoubleTapGuard() {
        // Each loop pass advances the shadow clock 600 ms until Utils no longer reports a fast
        // double click; the extra 600 ms afterwards puts the coming tap that far past the last
        // check.
        while (Utils.isFastDoubleClick()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
    }

    @Test
    public void newShowsTheRoomsOpenedThisWeekNewestFirst() throws Exception {
        List<Object> rows = rows(show(HomeNewFragment.getInstance()));

        // The new page starts with its header string, with no banner row.
        assertEquals("New anchors", rows.get(0));
        List<String> fresh = names(value(HomeDataService.getInstance().getAnchors(0, null, 0, 0)));
        // Newest first, e.g. 100007 before 100005.
        assertEquals(Arrays.asList("100007 小白", "100005 木木", "200000003 晴天", "100004 星河", "100002 阿杰"), fresh);
        assertEquals(fresh, names(rows));
    }

    @Test
    public void recommendShowsTheBannersAndTheRoomsTheSiteRecommends() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName(RuntimeEnvironment.getApplication(), LIVE_ROOM));
        RecyclerView list = show(HomeRecommendFragment.newInstance(), R.id.recycler_view);
        List<Object> rows = rows(list);

        List<String> recommended = names(value(HomeDataService.getInstance().getAnchors(0, null, 2, 0)));
        assertEquals(Arrays.asList("100003 晴天", "100001 小雨", "200000001 小雨", "100006 大鹏"), recommended);
        assertEquals(recommended, names(rows));
        // The recommend page puts its BannerList first.
        assertTrue(rows.get(0) instanceof BannerList);
        Intent opened = tap(list, rows.indexOf(anchor(rows, "100001")));
        assertEquals("100001", ((HashMap<?, ?>) opened.getSerializableExtra("anchor_rid")).get("rid"));
    }

    @Test
    public void refreshingTheRecommendTabShowsItsRoomsAgain() throws Exception {
        RecyclerView list = show(HomeRecommendFragment.newInstance(), R.id.recycler_view);
        List<String> shown = names(rows(list));
        // Keeps the adapter's own items list, not a copy, so replacement can be detected by
        // identity.
        List<?> before = ((MultiTypeAdapter) list.getAdapter()).getItems();

        pull((SmartRefreshLayout) list.getParent(), 400);
        // the answer comes as a new list of rows
        idleUntil(() -> ((MultiTypeAdapter) list.getAdapter()).getItems() != before, 10_000);
        assertNotSame(before, ((MultiTypeAdapter) list.getAdapter()).getItems());

        assertEquals(shown, names(rows(list)));
        // The banner row is still first after the refresh.
        assertTrue(rows(list).get(0) instanceof BannerList);
    }

    @Test
    public void onTheme3TheDiscoveryPageShowsTheRecommendedAndTheHotRooms() throws Exception {
        AppConfig.getInstance().theme = 3;
        RecyclerView list = show(HomeRecommendFragmentTheme3.newInstance(), R.id.recycler_view);
        List<Object> rows = rows(list);

        // One LiveRecommendBean row carries both sublists; the expected order is every recommended
        // room, then every hot room.
        LiveRecommendBean server = value(HomeDataService.getInstance().getLiveRecommend(0, null, 2, 0));
        List<String> shown = new ArrayList<>();
        for (Object row : rows) {
            if (row instanceof LiveRecommendBean) {
                shown.addAll(names(((LiveRecommendBean) row).recommend));
                shown.addAll(names(((LiveRecommendBean) row).hot));
            }
        }
        List<String> expected = new ArrayList<>(names(server.recommend));
        expected.addAll(names(server.hot));
        assertEquals(expected, shown);

        // the recommended rooms lie side by side as three cards, each with its cover over its name
        View row = null;
        // Finds the first LiveRecommendBean row and takes its holder's view; if there is no such
        // row, rows.get runs past the end and throws.
        for (int i = 0; row == null; i++) {
            row = rows.get(i) instanceof LiveRecommendBean ? list.findViewHolderForAdapterPosition(i).itemView : null;
        }
        // Slots 0 to 2 hold the three cards' window positions, slot 3 the name's.
        int[][] at = new int[4][2];
        int[] cards = {R.id.rl_cover_1, R.id.rl_cover2, R.id.rl_cover3};
        for (int i = 0; i < 3; i++) {
            row.findViewById(cards[i]).getLocationInWindow(at[i]);
            // All three cards share the first card's top edge.
            assertEquals(at[0][1], at[i][1]);
        }
        // Each card ends at or before the next card's left edge, so they lie side by side without
        // overlap.
        assertTrue(at[0][0] + row.findViewById(R.id.rl_cover_1).getWidth() <= at[1][0]
                && at[1][0] + row.findViewById(R.id.rl_cover2).getWidth() <= at[2][0]);
        row.findViewById(R.id.tv_name).getLocationInWindow(at[3]);
        // The name starts at or below the cover's bottom and to the left of the second card, so it
        // sits under the first card.
        assertTrue(at[3][1] >= at[0][1] + row.findViewById(R.id.iv_cover).getHeight() && at[3][0] < at[1][0]);
    }

    /** Logs in with this phone and opens the main screen's Following tab. */
    private static Fragment followingTab(String phone) throws InterruptedException {
        // Waits for resetLoginPassword's answer for this phone before the main screen is built.
        AccountScreens.value(UserApi.getInstance().resetLoginPassword(phone, "abc123"));
        AppConfig.getInstance().menus = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
        Fragment[] tab = new Fragment[1];
        // Waits until the fragment is added under that tag and has created its view.
        idleUntil(() -> (tab[0] = main.getSupportFragmentManager().findFragmentByTag(AuditMenuBean.AppMenu.FOLLOW)) != null
                && tab[0].getView() != null, 10_000);
        return tab[0];
    }

    @Test
    public void theFollowingTabOfTheMainScreenShowsTheLiveRoomsOfTheFollowedAnchors() throws Exception {
        // 阿杰 follows 小雨 and 晴天
        Fragment tab = followingTab("13800000002");
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 0, 10_000);

        assertEquals(Arrays.asList("100003 晴天", "200000003 晴天", "100001 小雨", "200000001 小雨"), names(rows(list)));
        // The Following list must equal list 10 of getAnchors for the logged-in user.
        assertEquals(names(value(HomeDataService.getInstance().getAnchors(0, null, 10, 0))), names(rows(list)));
    }

    @Test
    public void theFollowingTabOfSomeoneWhoFollowsNobodyShowsTheEmptyPage() throws Exception {
        // 星河 follows nobody
        SuperLoadingLayout loading = followingTab("13800000004").getView().findViewById(R.id.loadingPager);
        // Waits until the page leaves its loading state, whichever state it then shows.
        idleUntil(() -> loading.getCurrentState() != SuperLoadingLayout.STATE_LOADING, 10_000);

        assertEquals(SuperLoadingLayout.STATE_EMPTY, loading.getCurrentState());
    }

    @Test
    public void socialShowsTheLiveSocialRooms() throws Exception {
        List<Object> rows = rows(show(HomeSocialFragment.newInstance()));

        assertEquals(Arrays.asList("200000003 晴天", "200000001 小雨"), names(rows));
    }

    @Test
    public void aTagShowsOnlyTheLiveRoomsOfThatTag() throws Exception {
        // The tag id goes in as a string; the rooms come back as AnchorBean rows with numeric tag
        // ids.
        List<Object> rows = rows(show(HomeTagFragment.newInstance("12")));

        assertEquals(Arrays.asList("100003 晴天", "200000003 晴天", "100001 小雨", "100007 小白"), names(rows));
        for (Object row : rows) {
            List<Integer> tags = new ArrayList<>();
            for (AnchorBean.Tag tag : ((AnchorBean) row).tags) {
                tags.add(tag.id);
            }
            // Every row must be a room carrying tag 12; on failure the message lists the room's
            // tag ids.
            assertTrue(tags.toString(), tags.contains(12));
        }
    }

    @Test
    public void aTagWithoutLiveRoomsShowsTheEmptyPage() throws Exception {
        HomeTagFragment page = HomeTagFragment.newInstance("99");
        // The page is added by hand instead of through show(), which would wait for rows an empty
        // tag never gets.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        SuperLoadingLayout loading = page.getView().findViewById(R.id.loadingPager);
        idleUntil(() -> loading.getCurrentState() != SuperLoadingLayout.STATE_LOADING, 10_000);

        assertEquals(SuperLoadingLayout.STATE_EMPTY, loading.getCurrentState());
        // Besides the state, the empty view itself must be visible.
        assertEquals(View.VISIBLE, loading.getEmptyView().getVisibility());
    }
}
