package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.activity.SocialLiveUserActivity;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.api.SeatManager;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.fragment.LiveActiveFragment;
import com.lormedex.feizao.live.model.LiveGift;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.user.api.UserApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The gifts and activities of a social (multi-anchor) room as a user watches it: the room's bottom
 * controls open its gift panel (LiveGiftBottomFragment with LiveGiftFragment, the gifts from
 * /SocialRoom/GetGifts); a gift picked there goes to the host's seat over the room's socket, costs its
 * price on the server, shows in the room's gift effects and the panel shows the new balance; a
 * package gift takes its item; the room's activities (LiveActiveFragment) offer the first recharge.
 * The users are below the level whose entry the room plays.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialRoomGiftTest {

    private static final String ROOM = "200000003";
    private static final String HOST = "10003";
    /** 小雨's room: a gift to her takes no new fans medal for a user who holds hers */
    private static final String ROOM_OF_10001 = "200000001";

    private ActivityController<SocialLiveUserActivity> opened;

    @After
    public void leave() throws Exception {
        leaveRoom();
        SeatManager.resetInstance(false);
        ProfileScreens.clicksEnabled();
    }

    @Test
    public void aGiftSentInTheUsersRoomCostsItsPriceGoesToTheHostAndShows() throws Exception {
        ProfileScreens.logIn("13800000004");
        long before = Long.parseLong(UserInfoConfig.getInstance().coin);
        long hostHad = Long.parseLong(hostSeat().earnCoin);
        SocialLiveUserActivity room = enter(ROOM, HOST);

        room.findViewById(R.id.playing_rl_gift).performClick();
        pick(room, "玫瑰");
        // the panel's tabs, balance and buttons show whole and apart at 360x640
        Screens.assertApart(room.getWindow().getDecorView(), R.id.tab_layout, R.id.tv_balance, R.id.tv_user_level,
                R.id.btn_gift_receiver, R.id.btn_gift_count, R.id.btn_send);
        // the picked 玫瑰 stands out: its cell's edge is drawn where the other cells (棒棒糖) show none
        View screen = room.getWindow().getDecorView();
        assertNotEquals(edge(gridItem(screen, "棒棒糖")), edge(gridItem(screen, "玫瑰")));
        // the panel's store and the top bar's follow show their words
        assertTrue(Screens.showsAWord(room.findViewById(R.id.iv_jump_icon)));
        assertTrue(Screens.showsAWord(room.findViewById(R.id.iv_follow_host)));
        TabLayout tabs = room.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView tab = tabs.getTabAt(i).getCustomView().findViewById(android.R.id.text1);
            assertEquals(tab.getText() + " on one line", 1, tab.getLineCount());
            assertTrue(tab.getText() + " within the tabs", Screens.onScreen(tabs).contains(Screens.onScreen(tab)));
        }
        room.findViewById(R.id.btn_send).performClick();

        long price = Long.parseLong(shopGift("玫瑰").price);
        long after = before - price;
        TextView balance = room.findViewById(R.id.tv_balance);
        String shownBalance = AccountScreens.getString(R.string.balance) + after;
        runUntil(() -> shownBalance.equals(balance.getText().toString()));
        assertEquals(shownBalance, balance.getText().toString());
        value(UserApi.getInstance().fetchUserInfoConfig());
        assertEquals(after, Long.parseLong(UserInfoConfig.getInstance().coin));
        assertEquals(hostHad + price, Long.parseLong(hostSeat().earnCoin));
        // the gift came back over the room's socket into the room's gift effects
        View shown = shownGift(room);
        assertNotNull("the room's gift effects show no gift", shown);
        assertEquals(UserInfoConfig.getInstance().nickname, ((TextView) shown.findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void aPackageGiftFromThePanelsPackageTabTakesOneItemAndNoCoins() throws Exception {
        ProfileScreens.logIn("13800000002");
        String coins = UserInfoConfig.getInstance().coin;
        LiveGift candy = packageGift("棒棒糖");
        SocialLiveUserActivity room = enter(ROOM_OF_10001, "10001");

        room.findViewById(R.id.playing_rl_gift).performClick();
        runUntil(() -> room.findViewById(R.id.tab_layout) != null && ((TabLayout) room.findViewById(R.id.tab_layout)).getTabCount() == 2);
        ((TabLayout) room.findViewById(R.id.tab_layout)).getTabAt(1).select();
        pick(room, AccountScreens.getString(R.string.gift_count, candy.name, candy.num));
        room.findViewById(R.id.btn_send).performClick();

        // the gift came back over the room's socket: the package tab counts the item off
        String left = AccountScreens.getString(R.string.gift_count, candy.name, candy.num - 1);
        View screen = room.getWindow().getDecorView();
        runUntil(() -> gridItem(screen, left) != null);
        assertNotNull("the package tab does not show " + left, gridItem(screen, left));
        assertEquals(candy.num - 1, packageGift("棒棒糖").num);
        value(UserApi.getInstance().fetchUserInfoConfig());
        assertEquals(coins, UserInfoConfig.getInstance().coin);
    }

    @Test
    public void theFirstRechargeOfferOfTheRoomsActivitiesOpensFromTheBottomControls() throws Exception {
        AccountScreens.openSession();
        AccountScreens.registerAccount("13912347731", "secret1");
        value(UserApi.getInstance().fetchUserInfoConfig());
        AppLocalConfig.getInstance().updateLoginStatus(true);
        UserInfoConfig.getInstance().encourageFirstRechargeInfo = null;
        // a first visit: the room's activities come with the room's info
        enter(ROOM, HOST);
        runUntil(() -> UserInfoConfig.getInstance().encourageFirstRechargeInfo != null);
        assertNotNull("the room's activities offered no first recharge", UserInfoConfig.getInstance().encourageFirstRechargeInfo);
        leaveRoom();

        // the next visit's bottom controls offer it; a tap opens its page in the room
        SocialLiveUserActivity room = enter(ROOM, HOST);
        View offer = room.findViewById(R.id.iv_first_charge);
        assertEquals(View.VISIBLE, offer.getVisibility());
        Screens.assertApart(room.getWindow().getDecorView(), R.id.iv_first_charge);
        assertTrue("the offer shows its word", Screens.showsAWord(offer));
        offer.performClick();
        FragmentManager active = activeFragment(room.getSupportFragmentManager()).getChildFragmentManager();
        runUntil(() -> active.findFragmentByTag("LiveActivityDialogFragment") != null);
        Fragment page = active.findFragmentByTag("LiveActivityDialogFragment");
        assertNotNull("the first recharge's page did not open", page);
        assertEquals(UrlConfig.getUrl("/h5/rechargeApp?via=firstCharge"), page.getArguments().getString("extra_url"));
    }

    /** From the main screen, as a search result or a push opens the room; returns it once it shows its host and seats. */
    private SocialLiveUserActivity enter(String rid, String host) throws Exception {
        AppConfig.getInstance().theme = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationUtils.openSocialLiveRoom(main, rid);
        // the room's type comes from the server first
        Intent[] intent = new Intent[1];
        runUntil(() -> (intent[0] = shadowOf(main).getNextStartedActivity()) != null
                && SocialLiveUserActivity.class.getName().equals(intent[0].getComponent().getClassName()));
        opened = Robolectric.buildActivity(SocialLiveUserActivity.class, intent[0]).setup();
        SocialLiveUserActivity room = opened.get();
        runUntil(() -> ProfileScreens.text(room, R.id.tv_host_nickname).length() > 0
                && host.equals(SeatManager.getAnyInstance().getAnchorSeat().mid));
        ProfileScreens.clicksEnabled();
        return room;
    }

    /** Leaves the room once what it asked the server is answered. */
    private void leaveRoom() throws Exception {
        if (opened != null && !opened.get().isDestroyed()) {
            AccountScreens.settle();
            opened.pause().stop().destroy();
        }
        AccountScreens.settle();
    }

    /** The room's activities, found among the fragments of the room's screen. */
    private static Fragment activeFragment(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            Fragment found = fragment instanceof LiveActiveFragment ? fragment : activeFragment(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the gift named name in the panel's grid, once the grid shows it. */
    static void pick(Activity room, String name) throws Exception {
        View screen = room.getWindow().getDecorView();
        View[] item = new View[1];
        runUntil(() -> {
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
            return (item[0] = gridItem(screen, name)) != null;
        });
        assertNotNull("no " + name + " in the panel", item[0]);
        item[0].performClick();
    }

    /** The colour the grid item shows at the middle of its gift's box's bottom edge. */
    private static int edge(View item) {
        View box = item.findViewById(R.id.root);
        return Screens.drawn(item).getPixel(item.getWidth() / 2, box.getBottom() - 1);
    }

    /** The grid item (a child of the grid's RecyclerView) whose gift name is name. */
    private static View gridItem(View view, String name) {
        if (view instanceof TextView && view.getId() == R.id.tv_gift_name && name.equals(((TextView) view).getText().toString())) {
            View item = view;
            while (!(item.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                item = (View) item.getParent();
            }
            return item;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = gridItem(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static LiveGift shopGift(String name) throws Exception {
        for (LiveGift gift : value(SocialRoomApi.getInstance().getGifts(ROOM)).gifts) {
            if (name.equals(gift.name)) {
                return gift;
            }
        }
        throw new AssertionError("no " + name + " in the social room's gifts");
    }

    private static LiveGift packageGift(String name) throws Exception {
        for (LiveGift gift : value(LiveRoomApi.getInstance().getPackage()).packageItemsets) {
            if (name.equals(gift.name)) {
                return gift;
            }
        }
        throw new AssertionError("no " + name + " in the package");
    }

    private static SocialLiveAnchorCameraInfoBean hostSeat() throws Exception {
        for (SocialLiveAnchorCameraInfoBean seat : value(SocialRoomApi.getInstance().getConnectModeratorList(ROOM))) {
            if (seat.position == 0) {
                return seat;
            }
        }
        throw new AssertionError("the room has no host");
    }

    /** The gift line of the room's gift effects that shows, once one shows. */
    private static View shownGift(Activity room) throws InterruptedException {
        View[] shown = new View[1];
        runUntil(() -> {
            for (int id : new int[]{R.id.item_gift_group1, R.id.item_gift_group2, R.id.item_gift_group3}) {
                if (room.findViewById(id).getVisibility() == View.VISIBLE) {
                    shown[0] = room.findViewById(id);
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }
}
