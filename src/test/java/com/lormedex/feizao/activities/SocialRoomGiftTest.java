package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.api.SeatManager;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.fragment.LiveActiveFragment;
import com.lormedex.feizao.live.fragment.LiveBottomControlFragment;
import com.lormedex.feizao.live.fragment.LiveGiftBottomFragment;
import com.lormedex.feizao.live.fragment.LiveGiftPlayFragment;
import com.lormedex.feizao.live.model.LiveGift;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.live.model.SocialLiveRoomInfoBean;
import com.lormedex.feizao.live.model.WebSocketAddress;
import com.lormedex.feizao.live.model.event.SocialRoomInfoEvent;
import com.lormedex.feizao.user.api.UserApi;
import com.lormedex.feizao.websocket.live.LiveSocketPool;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;

/**
 * The gifts of a social (multi-anchor) room: the room's bottom controls open its gift panel
 * (LiveGiftBottomFragment with LiveGiftFragment, the gifts from /SocialRoom/GetGifts), a gift picked
 * there goes to the host's seat over the room's socket, costs its price on the server, shows in the
 * room's gift effects and the panel shows the new balance. The fragments are hosted as the room's
 * layer (LiveBaseLayerFragment) adds them, in a room entered as its presenters enter it.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialRoomGiftTest {

    private static final String ROOM = "200000003";
    private static final String HOST = "10003";
    private static final String[] TYPES = {"onInitRoom", "onSendGift"};

    private final List<Message2> received = new CopyOnWriteArrayList<>();
    private final MessageListener listener = received::add;
    private ActivityController<FragmentActivity> roomScreen;
    private boolean poolConnected;

    @Before
    public void register() {
        MessageCenter.getInstance().register(TYPES, listener);
    }

    @After
    public void close() throws Exception {
        MessageCenter.getInstance().unregister(TYPES, listener);
        if (roomScreen != null) {
            AccountScreens.settle();
            roomScreen.pause().stop().destroy();
        }
        if (poolConnected) {
            LiveSocketPool.getInstance().stopSockets();
        }
        SeatManager.resetInstance(false);
        AccountScreens.settle();
        ProfileScreens.clicksEnabled();
    }

    @Test
    public void aGiftSentFromTheSocialRoomsPanelCostsItsPriceAndShows() throws Exception {
        ProfileScreens.logIn("13800000006");
        long before = Long.parseLong(UserInfoConfig.getInstance().coin);
        enterRoom();
        long hostHad = Long.parseLong(hostSeat().earnCoin);
        FragmentActivity room = hostLayer();

        room.findViewById(R.id.playing_rl_gift).performClick();
        View panel = room.findViewById(R.id.ry_gift_view);
        runUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, panel.getVisibility());
        pick(room, "玫瑰");
        room.findViewById(R.id.btn_send).performClick();

        long price = Long.parseLong(find("玫瑰").price);
        long after = before - price;
        TextView balance = room.findViewById(R.id.tv_balance);
        String shownBalance = AccountScreens.getString(R.string.balance) + after;
        runUntil(() -> shownBalance.equals(balance.getText().toString()));
        assertEquals(shownBalance, balance.getText().toString());
        // the server took the price and counts it to the host's seat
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
        enterRoom();
        FragmentActivity room = hostLayer();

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
        AccountScreens.registerAccount("13912340161", "secret1");
        value(UserApi.getInstance().fetchUserInfoConfig());
        AppLocalConfig.getInstance().updateLoginStatus(true);
        UserInfoConfig.getInstance().encourageFirstRechargeInfo = null;
        // in a first visit the user's side of the room loads the room's activities once the room's info is in
        SocialLiveRoomInfoBean info = value(SocialRoomApi.getInstance().getRoomInfo(ROOM));
        hostLayer();
        EventBus.getDefault().post(new SocialRoomInfoEvent(info, true, false));
        runUntil(() -> UserInfoConfig.getInstance().encourageFirstRechargeInfo != null);
        assertNotNull("the room's activities offered no first recharge", UserInfoConfig.getInstance().encourageFirstRechargeInfo);
        AccountScreens.settle();
        roomScreen.pause().stop().destroy();

        // the next visit's bottom controls offer it; a tap opens its page in the room
        FragmentActivity room = hostLayer();
        View offer = room.findViewById(R.id.iv_first_charge);
        assertEquals(View.VISIBLE, offer.getVisibility());
        offer.performClick();
        LiveActiveFragment active = null;
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveActiveFragment) {
                active = (LiveActiveFragment) fragment;
            }
        }
        FragmentManager shown = active.getChildFragmentManager();
        runUntil(() -> shown.findFragmentByTag("LiveActivityDialogFragment") != null);
        Fragment page = shown.findFragmentByTag("LiveActivityDialogFragment");
        assertNotNull("the first recharge's page did not open", page);
        assertEquals(UrlConfig.getUrl("/h5/rechargeApp?via=firstCharge"), page.getArguments().getString("extra_url"));
    }

    private static LiveGift packageGift(String name) throws Exception {
        for (LiveGift gift : value(LiveRoomApi.getInstance().getPackage()).packageItemsets) {
            if (name.equals(gift.name)) {
                return gift;
            }
        }
        throw new AssertionError("no " + name + " in the package");
    }

    /** As the room's presenters do: the socket to the address of the room's info, the seats of /socialRoom/ConnectModeratorList. */
    private void enterRoom() throws Exception {
        SocialLiveRoomInfoBean info = value(SocialRoomApi.getInstance().getRoomInfo(ROOM));
        LiveSocketPool.getInstance().init(ROOM, RuntimeEnvironment.getApplication());
        LiveSocketPool.getInstance().connect(new WebSocketAddress(info.msgIp, info.msgPort, info.flowerIp, info.flowerPort));
        poolConnected = true;
        runUntil(() -> received.stream().anyMatch(message -> "onInitRoom".equals(message.type)));
        SeatManager.getInstance(false).updateSeats(value(SocialRoomApi.getInstance().getConnectModeratorList(ROOM)));
        assertEquals(HOST, SeatManager.getAnyInstance().getAnchorSeat().mid);
    }

    /** The room's layer as LiveBaseLayerFragment fills it: bottom controls, gift effects, gift panel. */
    private FragmentActivity hostLayer() throws Exception {
        roomScreen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity room = roomScreen.get();
        FrameLayout layer = new FrameLayout(room);
        room.setContentView(layer);
        for (Fragment fragment : new Fragment[]{LiveBottomControlFragment.newInstance(ROOM), LiveActiveFragment.newInstance(true, false),
                LiveGiftPlayFragment.newInstance(), LiveGiftBottomFragment.newInstance(ROOM)}) {
            FrameLayout container = new FrameLayout(room);
            container.setId(View.generateViewId());
            layer.addView(container);
            FragmentUtils.addFragment(room.getSupportFragmentManager(), fragment, container.getId());
        }
        room.getSupportFragmentManager().executePendingTransactions();
        runUntil(() -> room.findViewById(R.id.playing_rl_gift) != null && room.findViewById(R.id.ry_gift_view) != null);
        ProfileScreens.clicksEnabled();
        return room;
    }

    /** Taps the gift named name in the panel's grid, once the grid shows it. */
    private static void pick(FragmentActivity room, String name) throws Exception {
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

    private static LiveGift find(String name) throws Exception {
        for (LiveGift gift : value(SocialRoomApi.getInstance().getGifts(ROOM)).gifts) {
            if (name.equals(gift.name)) {
                return gift;
            }
        }
        throw new AssertionError("no " + name + " in the social room's gifts");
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
    private static View shownGift(FragmentActivity room) throws InterruptedException {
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
