/*
 * Sends gifts through GiftSender after enterRoom has connected LiveSocketPool to the room's socket
 * address and opened a second, raw OkHttp socket as a guest. Messages that the app posts to
 * MessageCenter under the three TYPES are collected in received, and the guest's text frames are
 * collected in guestGot. Tests poll both with runUntil, and check coins and package counts by
 * fetching again from the API. @Before registers the listener, and @After unregisters it and tears
 * down only what the test created. The box test sends with one account, then logs in another and
 * uses LiveBoxPresenter to list the room's boxes and open one twice.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.registerAccount;
import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.fragment.LiveGiftPlayFragment;
import com.lormedex.feizao.live.gift.GiftSender;
import com.lormedex.feizao.live.model.LiveBoxBean;
import com.lormedex.feizao.live.model.LiveGift;
import com.lormedex.feizao.live.model.LiveOpenBoxBean;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.OnSendSocialGiftBean;
import com.lormedex.feizao.live.model.WebSocketAddress;
import com.lormedex.feizao.live.ui.livebox.BoxListCallback;
import com.lormedex.feizao.live.ui.livebox.BoxOpenCallback;
import com.lormedex.feizao.live.ui.livebox.LiveBoxPresenter;
import com.lormedex.feizao.model.Result;
import com.lormedex.feizao.model.ResultBean;
import com.lormedex.feizao.user.api.UserApi;
import com.lormedex.feizao.websocket.live.LiveSocketPool;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;

/**
 * Gifts sent as the gift panel sends them (GiftSender over the room's LiveSocketPool, connected as
 * the room's presenter connects it): the server stand-in takes the price from the sender's coins or
 * the item from the sender's package, and the room's other sockets get the gift; a treasure box gift
 * puts a box in the room that the room's box presenter lists and opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftSendTest {

    /**
     * The MessageCenter types the listener subscribes to: errors, the room's greeting and the gift
     * confirmation.
     */
    private static final String[] TYPES = {"ON_ERROR", "onInitRoom", "onSendGift"};
    /**
     * Room and anchor ids shared by every request and socket in these tests.
     */
    private static final String ROOM = "100005";
    private static final String ANCHOR = "10005";

    /**
     * Copy-on-write, because socket threads add messages while the test thread iterates the list
     * in find and count.
     */
    private final List<Message2> received = new CopyOnWriteArrayList<>();
    /**
     * A single listener instance, so unregister in close removes the same one that register added.
     */
    private final MessageListener listener = received::add;
    /** what a guest's socket in the same room got */
    private final List<String> guestGot = new CopyOnWriteArrayList<>();
    private OkHttpClient guestClient;
    private WebSocket guest;
    /**
     * Set only once connect has been called, so close stops the pool's sockets only when they were
     * started.
     */
    private boolean poolConnected;
    private ActivityController<FragmentActivity> roomScreen;
    /**
     * Volatile, because onOpen writes it on OkHttp's thread while the test thread polls it.
     */
    private volatile boolean guestOpen;

    @Before
    public void register() {
        MessageCenter.getInstance().register(TYPES, listener);
    }

    @After
    public void close() {
        MessageCenter.getInstance().unregister(TYPES, listener);
        if (roomScreen != null) {
            // Destroys the activity that hosts the gift effects.
            roomScreen.destroy();
        }
        if (poolConnected) {
            LiveSocketPool.getInstance().stopSockets();
        }
        if (guest != null) {
            // Closes with code 1000, a normal closure, then shuts down the client's dispatcher
            // executor so its threads do not outlive the test.
            guest.close(1000, null);
            guestClient.dispatcher().executorService().shutdown();
        }
    }

    @Test
    public void aGiftFromThePanelCostsTheSenderItsPriceAndReachesTheRoom() throws Exception {
        ProfileScreens.logIn("13800000006");
        // Coins are held as a decimal string; the value is parsed to compare arithmetic below.
        long before = Long.parseLong(UserInfoConfig.getInstance().coin);
        LiveGift rose = shopGift("玫瑰");
        enterRoom();
        // the room's gift effects, as the room hosts them
        roomScreen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity room = roomScreen.get();
        // commitNow adds the fragment synchronously, so its gift views exist before any gift
        // arrives.
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, LiveGiftPlayFragment.newInstance()).commitNow();

        // Sends three of the gift to the anchor.
        new GiftSender(activity()).onSend(rose, ANCHOR, 0, 3);
        // Waits both for the guest's copy of the gift and for the sender's own confirmation.
        runUntil(() -> guestGift() != null && count("onSendGift") > 0);
        runUntil(() -> shownGift(room) != null);
        View shown = shownGift(room);

        JSONObject gift = guestGift();
        assertNotNull("the room's other socket got no gift", gift);
        assertEquals(UserInfoConfig.getInstance().id, gift.getString("fromUid"));
        assertEquals(rose.id, gift.getString("pid"));
        assertEquals(3, gift.getInt("num"));
        long price = Long.parseLong(rose.price);
        value(UserApi.getInstance().fetchUserInfoConfig());
        // Three gifts cost three times the price: with 1000 coins and a price of 10, 970 must
        // remain.
        assertEquals(before - 3 * price, Long.parseLong(UserInfoConfig.getInstance().coin));
        // The confirmation's body is cast to ResultBean to reach the cost the server reported.
        OnSendSocialGiftBean bean = ((ResultBean<OnSendSocialGiftBean>) find("onSendGift").body).data;
        // The server reports the total cost as a string.
        assertEquals(String.valueOf(3 * price), bean.cost);
        // the gift shows in the room's gift effects: who sent what, how many
        assertNotNull("the gift effects show no gift", shown);
        assertEquals(UserInfoConfig.getInstance().nickname, text(shown, R.id.tv_nickname));
        assertEquals(AccountScreens.getString(R.string.send_gift, rose.name), text(shown, R.id.tv_gift_name));
        assertEquals(AccountScreens.getString(R.string.group_gift_num, 3), text(shown, R.id.tv_group_gift_num));
    }

    /** The gift line of the room's gift effects that shows. */
    private static View shownGift(FragmentActivity room) {
        // The gift effects have three group slots; the first visible one is returned, or null if
        // none is visible.
        for (int id : new int[]{R.id.item_gift_group1, R.id.item_gift_group2, R.id.item_gift_group3}) {
            View group = room.findViewById(id);
            if (group.getVisibility() == View.VISIBLE) {
                return group;
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aGiftTheSenderCantPayForIsRefusedAndCostsNothing() throws Exception {
        AccountScreens.openSession();
        // A new account, which starts with zero coins as the assertion below checks.
        registerAccount("13912340131", "secret1");
        value(UserApi.getInstance().fetchUserInfoConfig());
        AppLocalConfig.getInstance().updateLoginStatus(true);
        assertEquals("0", UserInfoConfig.getInstance().coin);
        LiveGift rose = shopGift("玫瑰");
        enterRoom();

        new GiftSender(activity()).onSend(rose, ANCHOR, 0, 1);
        // The refusal arrives as an ON_ERROR message rather than a gift confirmation.
        runUntil(() -> find("ON_ERROR") != null);

        Message2 error = find("ON_ERROR");
        assertNotNull("the refusal did not come", error);
        // The error names the command it refused.
        assertEquals("onSendGift", ((Result) error.body).cmd);
        assertEquals("余额不足", ((Result) error.body).msg);
        // No gift confirmation may have come.
        assertEquals(null, find("onSendGift"));
        value(UserApi.getInstance().fetchUserInfoConfig());
        assertEquals("0", UserInfoConfig.getInstance().coin);
    }

    @Test
    public void aPackageGiftTakesItsItemsAndNoCoinsAndNoMoreThanThePackageHolds() throws Exception {
        ProfileScreens.logIn("13800000002");
        String coins = UserInfoConfig.getInstance().coin;
        LiveGift candy = packageGift("棒棒糖");
        // num is how many of this item the package holds.
        int had = candy.num;
        enterRoom();
        GiftSender sender = new GiftSender(activity());

        sender.onSend(candy, ANCHOR, 0, 2);
        runUntil(() -> guestGift() != null);
        assertNotNull("the room's other socket got no gift", guestGift());
        // The package must hold two fewer: five before leaves three.
        assertEquals(had - 2, packageGift("棒棒糖").num);
        value(UserApi.getInstance().fetchUserInfoConfig());
        assertEquals(coins, UserInfoConfig.getInstance().coin);

        // more than the package holds: the panel says so and sends nothing
        LiveGift left = packageGift("棒棒糖");
        // Asks for one more than remains, for example four when three are left.
        sender.onSend(left, ANCHOR, 0, left.num + 1);
        // Read straight after onSend with no wait, so the refusal happens on the panel before
        // anything is sent.
        assertEquals(AccountScreens.getString(R.string.live_package_gift_max_c), AccountScreens.toast());
        // The package count on the server is unchanged.
        assertEquals(left.num, packageGift("棒棒糖").num);
    }

    @Test
    public void aTreasureBoxGiftPutsABoxInTheRoomThatGivesEachOpenerAShareOnce() throws Exception {
        ProfileScreens.logIn("13800000006");
        LiveGift box = shopGift("宝箱");
        enterRoom();

        // a box is sent with the command typed into the panel's word dialog
        FragmentActivity activity = activity();
        new GiftSender(activity).onSend(box, ANCHOR, 0, 1);
        // Sending a box opens a dialog where the opening command is typed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_chest_command)).setText("芝麻开门");
        dialog.findViewById(R.id.btn_send_chest).performClick();
        // The room has the box once the guest's socket gets an onNewBox command.
        runUntil(() -> guestCommand("onNewBox") != null);
        assertNotNull("the room got no box", guestCommand("onNewBox"));

        // another viewer finds it in the room's box list and opens it, once
        ProfileScreens.logIn("13800000001");
        // The second account's coins before it opens the box.
        long before = Long.parseLong(UserInfoConfig.getInstance().coin);
        LiveBoxPresenter presenter = new LiveBoxPresenter(activity);
        // The live id and the room id are both the room's id here.
        presenter.setLiveId(ROOM);
        presenter.setRoomId(ROOM);
        List<LiveBoxBean> boxes = new ArrayList<>();
        presenter.loadBoxList(new BoxListCallback() {
            @Override
            public void onBoxListLoaded(List<LiveBoxBean> boxList) {
                boxes.addAll(boxList);
            }

            // A failure leaves the list empty, so the wait below does not end with a box to open.
            @Override
            public void onBoxListFailed(int code, String reason) {
            }
        });
        runUntil(() -> !boxes.isEmpty());
        // Takes the last box listed.
        LiveBoxBean found = boxes.get(boxes.size() - 1);
        assertEquals("芝麻开门", found.command);

        List<LiveOpenBoxBean> opened = new ArrayList<>();
        BoxOpenCallback callback = new BoxOpenCallback() {
            @Override
            public void onOpenSuccess(LiveOpenBoxBean openBoxBean) {
                opened.add(openBoxBean);
            }

            @Override
            public void onOpenFailed(int code, String reason) {
            }
        };
        presenter.openBox(found, callback);
        runUntil(() -> opened.size() == 1);
        // The same user opens the same box a second time.
        presenter.openBox(found, callback);
        runUntil(() -> opened.size() == 2);

        // result 1 marks the first open as paid out, and 0 marks the repeat as refused.
        assertEquals(1, opened.get(0).result);
        // The share is a fifth of the box price by integer division: a price of 500 pays 100.
        long share = Long.parseLong(box.price) / 5;
        assertEquals("获得" + share + "金币", opened.get(0).msg);
        assertEquals(0, opened.get(1).result);
        value(UserApi.getInstance().fetchUserInfoConfig());
        // Only the first open adds coins, so the balance rises by one share.
        assertEquals(before + share, Long.parseLong(UserInfoConfig.getInstance().coin));
    }

    private static FragmentActivity activity() {
        // Each call builds a new set-up activity for GiftSender or LiveBoxPresenter to work in.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static LiveGift shopGift(String name) throws Exception {
        // Looks up the room's shop gift by name; AssertionError if it is absent.
        for (LiveGift gift : value(LiveRoomApi.getInstance().getRoomGifts(ROOM)).gifts) {
            if (name.equals(gift.name)) {
                return gift;
            }
        }
        throw new AssertionError("no " + name + " in the shop");
    }

    private static LiveGift packageGift(String name) throws Exception {
        // Looks up the sender's package item by name; it is re-read each time to get the current
        // count.
        for (LiveGift gift : value(LiveRoomApi.getInstance().getPackage()).packageItemsets) {
            if (name.equals(gift.name)) {
                return gift;
            }
        }
        throw new AssertionError("no " + name + " in the package");
    }

    /** As the room's presenter does: the pool for the room, connected to the address of the room's info; and a guest in the room. */
    private void enterRoom() throws Exception {
        LiveRoomInfoBean room = value(LiveRoomApi.getInstance().getRoomInfo(ROOM));
        // The pool is bound to the room and the application context before connecting.
        LiveSocketPool.getInstance().init(ROOM, RuntimeEnvironment.getApplication());
        // Connects both the message and flower addresses from the room info.
        LiveSocketPool.getInstance().connect(new WebSocketAddress(room.msgIp, room.msgPort, room.flowerIp, room.flowerPort));
        poolConnected = true;
        guestClient = new OkHttpClient();
        // The guest joins the same room through WS_URL_WITH_ROOM, filled with ip, port, "guest",
        // "0" and the room id.
        guest = guestClient.newWebSocket(new Request.Builder()
                .url(String.format(AppConstants.WS_URL_WITH_ROOM, room.msgIp, room.msgPort, "guest", "0", ROOM)).build(),
                new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, okhttp3.Response response) {
                        guestOpen = true;
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        // Raw frames are kept as text and parsed only when looked up.
                        guestGot.add(text);
                    }
                });
        // in the room once the server has greeted the user's socket and the guest's is open
        runUntil(() -> find("onInitRoom") != null && guestOpen);
    }

    private JSONObject guestGift() {
        Object data = guestCommand("onSendGift");
        // The data is cast to JSONObject, so a gift whose data is not an object throws here.
        return data == null ? null : (JSONObject) data;
    }

    /** The data of the first command cmd that the guest's socket got. */
    private Object guestCommand(String cmd) {
        for (String text : guestGot) {
            try {
                // A frame that is not JSON, or has no data field, fails the test through
                // AssertionError.
                JSONObject json = new JSONObject(text);
                if (cmd.equals(json.optString("cmd"))) {
                    return json.get("data");
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }

    /**
     * Counts the collected MessageCenter messages of a type; find returns the first one of a type,
     * or null.
     */
    private int count(String type) {
        int count = 0;
        for (Message2 message : received) {
            if (type.equals(message.type)) {
                count++;
            }
        }
        return count;
    }

    private Message2 find(String type) {
        for (Message2 message : received) {
            if (type.equals(message.type)) {
                return message;
            }
        }
        return null;
    }
}
