/*
 * Exercises the screen-capture live room end to end against the stub server. It covers going live
 * from the prepare screen's record mode, the push to the server-given address, chat from a second
 * user over the room's WebSocket, the managers menu, a broken push, and ending the live. goLive
 * logs the anchor in, fills the seed title on the prepare screen, taps start, and builds
 * LiveRecordStreamActivity from the intent that tap started. Both controllers are kept in fields,
 * so settle can tear down whatever a test left open. Private state of the activity and of
 * TXLivePusher is read by reflection through field.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.live.activities.LiveBaseActivity;
import com.lormedex.feizao.live.activities.LiveRecordStreamActivity;
import com.lormedex.feizao.live.activities.ReadyToLiveActivity;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.sytadex.lib.network.ApiHelper;
import com.tencent.rtmp.TXLivePusher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The record (screen-capture) live: LiveRecordStreamActivity, opened by the start button of the
 * prepare screen's record mode.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordLiveTest {

    /** 小白's room and its title in the seed */
    private static final String RID = "100007";
    /**
     * Typed as the live's title in goLive.
     */
    private static final String SEED_TITLE = "小白第一次开播";

    /**
     * Opens the viewer's room socket in the first test.
     */
    private final OkHttpClient client = new OkHttpClient();
    private WebSocket viewer;
    /**
     * Set by goLive; settle destroys it only if the test has not already done so.
     */
    private ActivityController<LiveRecordStreamActivity> controller;
    private ActivityController<ReadyToLiveActivity> prepare;

    @After
    public void settle() throws Exception {
        if (viewer != null) {
            // Close code 1000 is the normal WebSocket closure, so the viewer's connection does not
            // outlive the test.
            viewer.close(1000, null);
        }
        // The first test destroys the record screen itself, so a second destroy is skipped.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        if (prepare != null) {
            prepare.pause().stop().destroy();
        }
        AccountScreens.settle();
        HomeListsTest.forgetLastTap();
        // the room live again, as the other tests find it
        ProfileScreens.logIn("13800000007");
        value(LiveRoomApi.getInstance().getPushAddress(RID));
    }

    @Test
    public void theScreenIsPushedToTheServersAddressAViewersChatArrivesAndEndingTellsTheServer() throws Exception {
        // Logged in as a viewer first: the session and uid cookies put into the socket URL below
        // are read now, before goLive logs in as the anchor.
        ProfileScreens.logIn("13800000002");
        LiveRoomInfoBean info = value(LiveRoomApi.getInstance().getRoomInfo(RID));
        // WS_URL_WITH_ROOM is filled in order with the room's message host and port, the two
        // cookies and the room id; the empty listener suffices because the viewer only sends.
        viewer = client.newWebSocket(new Request.Builder().url(String.format(AppConstants.WS_URL_WITH_ROOM, info.msgIp,
                info.msgPort, ApiHelper.getInstance().getCookie("PHPSESSID"), ApiHelper.getInstance().getCookie("uid"), RID))
                .build(), new WebSocketListener() {
        });

        LiveRecordStreamActivity room = goLive();

        // the screen is captured and pushed to the address the server handed out; the room is live
        TXLivePusher pusher = (TXLivePusher) field(room, LiveRecordStreamActivity.class, "pusher");
        // The pusher is the activity's private field; the test waits until it reports pushing.
        runUntil(pusher::isPushing);
        assertEquals("rtmp://" + info.videoPlayDomain + "/live/" + RID, field(pusher, TXLivePusher.class, "pushUrl"));
        assertTrue((Boolean) field(pusher, TXLivePusher.class, "screenCapture"));
        // The server now reports the room as playing.
        assertTrue(value(LiveRoomApi.getInstance().getRoomInfo(RID)).isPlaying);
        // the live's clock runs from the push's begin
        runUntil(() -> ProfileScreens.text(room, R.id.live_status_time).startsWith("00:00:0"));
        assertTrue(ProfileScreens.text(room, R.id.live_status_time).startsWith("00:00:0"));

        // the anchor is in the room with the viewer, whose line shows in the anchor's chat
        runUntil(() -> "2".equals(ProfileScreens.text(room, R.id.live_audience)));
        // A chat command in the JSON form the room socket takes; the anchor's chat must then show
        // a line ending in its text.
        viewer.send("{\"cmd\":\"sendMsg\",\"data\":{\"msg\":\"录屏看得清\",\"toUid\":\"\",\"private\":\"0\"}}");
        runUntil(() -> RoomScreens.chatLines(room).stream().anyMatch(line -> line.endsWith("录屏看得清")));
        assertTrue(RoomScreens.chatLines(room).toString(),
                RoomScreens.chatLines(room).stream().anyMatch(line -> line.endsWith("录屏看得清")));

        // ending the live: the exit button, confirmed, closes the screen and the push
        room.findViewById(R.id.live_btn_exit).performClick();
        // The positive button of the newest dialog confirms the exit.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(room.isFinishing());
        // Robolectric does not run the lifecycle when an activity finishes, so the screen is
        // destroyed by hand before the pusher is checked.
        controller.pause().stop().destroy();
        assertFalse(pusher.isPushing());
        assertFalse((Boolean) field(pusher, TXLivePusher.class, "screenCapture"));
        boolean live = true;
        // Polls the server up to 100 times, 50 ms apart (about 5 seconds), stopping at the first
        // answer that is not playing, since the end may reach the server only after the screen is
        // gone.
        for (int i = 0; i < 100 && live; i++) {
            live = value(LiveRoomApi.getInstance().getRoomInfo(RID)).isPlaying;
            Thread.sleep(50);
        }
        assertFalse(live);
    }

    @Test
    public void theMenusManagersListTheRoomsManagersAndUnsetOne() throws Exception {
        ProfileScreens.logIn("13800000007");
        // As the anchor, makes user 10002 a manager before going live, so the menu's list should
        // hold exactly one entry.
        value(LiveRoomApi.getInstance().setAdmin("10002"));
        LiveRecordStreamActivity room = goLive();
        // Waits until the menu button is shown and the base activity's anchorId field is set
        // before the menu is used.
        runUntil(() -> room.findViewById(R.id.live_btn_menu).isShown() && anchorOf(room) != null);

        room.findViewById(R.id.live_btn_menu).performClick();
        // The menu is a PopupWindow, fetched as the application's latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.live_bottom_item_manager).performClick();
        // Choosing an item closes the menu; the managers list then shows as the newest dialog.
        assertFalse(menu.isShowing());
        Dialog managers = ShadowDialog.getLatestDialog();
        // This id comes from a different R class than the rest of the test.
        RecyclerView list = managers.findViewById(com.xiaolajiaozb.tv.R.id.recyclerView);
        runUntil(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying the list out by hand in a 1000 by 1000 box turns the adapter's rows
        // into child views, so getChildAt(0) returns the first row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The header must equal the live_manager_num string formatted with a count of 1.
        assertEquals(AccountScreens.getString(R.string.live_manager_num, 1),
                ((TextView) managers.findViewById(R.id.live_manager_tv_num)).getText().toString());
        View item = list.getChildAt(0);
        assertEquals("阿杰", ((TextView) item.findViewById(R.id.tvManagerNickname)).getText().toString());

        // the manager unset: off the list and off the room's managers on the server
        item.findViewById(R.id.ivCancelManager).performClick();
        runUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
        // The server's copy of the room must have no managers left.
        assertTrue(value(LiveRoomApi.getInstance().getRoomInfo(RID)).adminUids.isEmpty());
    }

    @Test
    public void aBrokenPushStopsThePushAndTheClockAndTellsTheAnchor() throws Exception {
        LiveRecordStreamActivity room = goLive();
        TXLivePusher pusher = (TXLivePusher) field(room, LiveRecordStreamActivity.class, "pusher");
        // Waits for both the push and a running clock, so the later still-clock check starts from
        // a clock that was moving.
        runUntil(() -> pusher.isPushing() && ProfileScreens.text(room, R.id.live_status_time).startsWith("00:00:0"));

        // the engine's "network broken" event
        room.onPushEvent(-1307, new Bundle());
        AccountScreens.settle();
        assertFalse(pusher.isPushing());
        assertTrue(ShadowToast.showedToast(AccountScreens.getString(R.string.live_error)));
        assertTrue(RoomScreens.chatLines(room).toString(), RoomScreens.chatLines(room).stream()
                .anyMatch(line -> line.contains(AccountScreens.getString(R.string.live_error))));
        // the clock stands still
        String shown = ProfileScreens.text(room, R.id.live_status_time);
        Thread.sleep(1500);
        AccountScreens.settle();
        assertEquals(shown, ProfileScreens.text(room, R.id.live_status_time));
    }

    /** Logs the anchor in and goes live from the prepare screen's record mode: its start button opens the record screen. */
    private LiveRecordStreamActivity goLive() throws Exception {
        ProfileScreens.logIn("13800000007");
        // A bare Activity serves as the caller for start(); the intent it started is read back
        // through its shadow.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        ReadyToLiveActivity.start(main, RID, true, false);
        // The prepare screen is built from that intent and kept in a field for settle.
        prepare = Robolectric.buildActivity(ReadyToLiveActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ((EditText) prepare.get().findViewById(R.id.live_topic_title)).setText(SEED_TITLE);
        HomeListsTest.pastDoubleTapGuard();
        prepare.get().findViewById(R.id.btn_live).performClick();
        Intent[] intent = new Intent[1];
        // One-slot array for the same reason as in the viewer test helpers: the lambda can only
        // assign through a captured final reference.
        runUntil(() -> (intent[0] = shadowOf(prepare.get()).getNextStartedActivity()) != null);
        assertEquals(LiveRecordStreamActivity.class.getName(), intent[0].getComponent().getClassName());
        // The anchor extra is a serialized HashMap whose "rid" entry must be this room.
        assertEquals(RID, ((HashMap<?, ?>) intent[0].getSerializableExtra(LiveBaseActivity.EXTRA_ANCHOR_RID)).get("rid"));
        controller = Robolectric.buildActivity(LiveRecordStreamActivity.class, intent[0]).setup();
        return controller.get();
    }

    /**
     * Wraps reflection's checked exceptions in IllegalStateException so this can be called inside
     * a runUntil lambda.
     */
    private static Object anchorOf(LiveRecordStreamActivity room) {
        try {
            return field(room, LiveBaseActivity.class, "anchorId");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField searches only the given class and not its supertypes, so callers pass
        // the declaring class, such as LiveBaseActivity for anchorId; setAccessible opens private
        // fields.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
