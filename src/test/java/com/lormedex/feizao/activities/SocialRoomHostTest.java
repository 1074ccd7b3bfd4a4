package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.live.activity.SocialLiveAnchorsActivity;
import com.lormedex.feizao.live.activity.SocialLiveUserActivity;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.start.Screens;
import com.zego.videotalk.ZegoAppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's side of a multi-anchor video room (SocialLiveAnchorsActivity), opened as the app
 * opens it: a user's application reaches the host, the host takes the user onto a seat, the user
 * (now a co-host on that seat) closes the connection.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialRoomHostTest {

    /** 星河的连麦房 (host 10004, below the level whose entry the room plays; off live in the seed) */
    private static final String RID = "200000004";

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private OtherPhone user;
    private OtherPhone hostPhone;

    /** The app's start asks for a session of its own: its answer comes before a test logs in. */
    @Before
    public void started() throws Exception {
        AccountScreens.settle();
    }

    @After
    public void settle() throws Exception {
        AccountScreens.settle();
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        AccountScreens.settle();
        // a screen destroyed without leaving keeps the engine's room; the next test starts without
        ZegoAppHelper.getLiveRoom().logoutRoom();
        if (hostPhone != null) {
            hostPhone.close();
        }
        if (user != null) {
            user.close();
            // off the seat and out of the queue, as the other tests find the room
            ProfileScreens.logIn("13800000002");
            value(SocialRoomApi.getInstance().closeConnection(RID));
        }
        // off live again, as the seed has it
        ProfileScreens.logIn("13800000004");
        value(SocialRoomApi.getInstance().finishRoom(RID));
    }

    @Test
    public void anApplicationReachesTheHostWhoTakesItOntoASeatAndTheCoHostClosesTheConnection() throws Exception {
        SocialLiveAnchorsActivity host = goLive();
        // the host publishes the room's stream through the engine
        runUntil(() -> RID.equals(publishing()));
        assertEquals(RID, publishing());

        // a user applies for the mic; the host's screen counts the application
        user = new OtherPhone("13800000002");
        user.call("/socialRoom/applyChat?rid=" + RID, "socialType", "1");
        runUntil(() -> "1人等待连麦".equals(ProfileScreens.text(host, R.id.tv_i_want_link)));
        assertEquals("1人等待连麦", ProfileScreens.text(host, R.id.tv_i_want_link));
        // the host's id and the time on live read on the room's labels
        runUntil(() -> ProfileScreens.text(host, R.id.tv_anchor_id).equals("Room ID: 10004")
                && ProfileScreens.text(host, R.id.tv_timer).matches("直播时长 \\d\\d:\\d\\d"));
        assertEquals("Room ID: 10004", ProfileScreens.text(host, R.id.tv_anchor_id));
        assertTrue(ProfileScreens.text(host, R.id.tv_timer), ProfileScreens.text(host, R.id.tv_timer).matches("直播时长 \\d\\d:\\d\\d"));
        // the count lies clear of the top row, the seats of both grids, the chat and the bottom bar;
        // the host's name and the Room ID lie apart from the room's numbers, and each reads on a dark strip
        Screens.assertApart(host.getWindow().getDecorView(), R.id.tv_star, R.id.tv_timer, R.id.live_audience,
                R.id.tv_host_nickname, R.id.ll_apply, R.id.tv_anchor_id, R.id.chat_list, R.id.live_bottom_menu_layout);
        RecyclerView seats = host.findViewById(R.id.recycler_video_views);
        List<View> allSeats = new ArrayList<>();
        for (ViewGroup group : new ViewGroup[]{seats, host.findViewById(R.id.videos_container_1), host.findViewById(R.id.videos_container_2)}) {
            for (int i = 0; i < group.getChildCount(); i++) {
                allSeats.add(group.getChildAt(i));
            }
        }
        assertEquals(12, allSeats.size());
        for (View seat : allSeats) {
            assertFalse(Screens.onScreen(seat).toString(), Rect.intersects(Screens.onScreen(host.findViewById(R.id.ll_apply)), Screens.onScreen(seat)));
        }
        // (the camera's picture lies behind them: each text has a dark strip of its own in the room's layer)
        for (int text : new int[]{R.id.tv_star, R.id.tv_timer, R.id.tv_host_nickname, R.id.tv_anchor_id}) {
            View strip = host.findViewById(text);
            while (strip.getId() != R.id.fy_others_layer && !(strip.getBackground() instanceof ColorDrawable
                    && Color.alpha(((ColorDrawable) strip.getBackground()).getColor()) >= 0x80
                    && Color.red(((ColorDrawable) strip.getBackground()).getColor()) < 0x40)) {
                strip = (View) strip.getParent();
            }
            assertTrue(host.getResources().getResourceEntryName(text), strip.getId() != R.id.fy_others_layer);
        }

        // the host opens the waiting list and agrees: the user is on seat 1 on the server
        tap(host.findViewById(R.id.ll_apply));
        RecyclerView waiting = waitingList();
        runUntil(() -> waiting.getAdapter() != null && waiting.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = laidOut(waiting).findViewHolderForAdapterPosition(0);
        assertEquals("阿杰", ((TextView) row.itemView.findViewById(R.id.tvNickname)).getText().toString());
        tap(row.itemView.findViewById(R.id.btnAgree));
        runUntil(() -> seatOf(user.uid) == 1);
        assertEquals(1, seatOf(user.uid));
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }

        // the user, now on seat 1 of the anchors' screen, closes the connection: the seat is free
        // and the user watches the room again
        ProfileScreens.logIn("13800000002");
        SocialLiveAnchorsActivity coHost = open(1, false);
        coHost.findViewById(R.id.ll_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        runUntil(() -> seatOf(user.uid) == -1);
        assertEquals(-1, seatOf(user.uid));
        runUntil(coHost::isFinishing);
        assertTrue(coHost.isFinishing());
        Intent next = shadowOf(coHost).getNextStartedActivity();
        assertEquals(SocialLiveUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RID, next.getStringExtra(SocialLiveUserActivity.EXTRA_RID_KEY));
    }

    @Test
    public void theHostEndsTheRoomFromItsMenuTheSeatsEmptyAndTheHostsScreenCloses() throws Exception {
        // a user on seat 1
        SocialLiveAnchorsActivity host = goLive();
        user = new OtherPhone("13800000002");
        user.call("/socialRoom/applyChat?rid=" + RID, "socialType", "1");
        value(SocialRoomApi.getInstance().acceptApply(user.uid));
        runUntil(() -> RID.equals(publishing()));

        // the bottom bar's "more" opens the host's menu: "Mute all anchors" closes the seat's mic,
        // its last but one item ends the room
        menuItem(host, R.string.mute_all_anchors).performClick();
        runUntil(() -> !seat(user.uid).isOpenVoice);
        assertFalse(seat(user.uid).isOpenVoice);
        menuItem(host, R.string.finish_social_live).performClick();

        runUntil(host::isFinishing);
        assertTrue(host.isFinishing());
        assertEquals(0, value(SocialRoomApi.getInstance().getRoomInfo(RID)).isPlaying);
        assertEquals(-1, seatOf(user.uid));
        // the host does not stay on as a viewer
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aCoHostTheHostTakesOffTheSeatIsToldWhyAndWatchesTheRoomAgain() throws Exception {
        SocialLiveAnchorsActivity coHost = coHostOnSeat1();

        // the host takes him off the seat: his screen says so and, confirmed, he watches the room
        hostPhone.call("/socialRoom/tiModerator?rid=" + RID, "mid", "10002", "position", "1");
        runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message) != null);
        Dialog told = ShadowDialog.getLatestDialog();
        assertEquals("你已被主持人抱下麦", ((TextView) told.findViewById(R.id.confirm_message)).getText().toString());
        assertEquals(-1, seatOf("10002"));
        told.findViewById(R.id.confirm_positive).performClick();
        runUntil(coHost::isFinishing);
        assertTrue(coHost.isFinishing());
        assertEquals(SocialLiveUserActivity.class.getName(), shadowOf(coHost).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCoHostWhoClosedTheEffectsStillSeesWhoComesIn() throws Exception {
        SocialLiveAnchorsActivity coHost = coHostOnSeat1();

        // his menu's "Close effects", confirmed, turns the room's effects off
        menuItem(coHost, R.string.close_effect).performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && VoiceRoomTest.textIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), coHost.getString(R.string.close_live_effect)) != null);
        VoiceRoomTest.textIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), coHost.getString(R.string.close_live_effect)).performClick();

        // 大鹏 (level 25) comes in: the room still says so
        OtherPhone comer = new OtherPhone("13800000006");
        try {
            comer.enterRoom(RID);
            TextView entry = coHost.findViewById(R.id.item_user_entry_text);
            for (long end = System.currentTimeMillis() + 10_000; !(entry.isShown() && entry.getText().toString().contains("大鹏"))
                    && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(5);
            }
            assertTrue(entry.getText().toString(), entry.isShown() && entry.getText().toString().contains("大鹏"));
        } finally {
            comer.close();
        }
    }

    @Test
    public void aUserWithNoSeatOnTheAnchorsScreenPublishesNothingAndWatchesTheRoomInstead() throws Exception {
        ProfileScreens.logIn("13800000004");
        value(SocialRoomApi.getInstance().beginLive(RID, "星河的连麦房", "", 1));
        ProfileScreens.logIn("13800000002");
        SocialLiveAnchorsActivity screen = open(1, false);

        runUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(SocialLiveUserActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(publishing());
    }

    /** The item of the host's menu (opened from the bottom bar's "more") named by title. */
    private static View menuItem(Activity host, int title) throws Exception {
        ProfileScreens.clicksEnabled();
        host.findViewById(R.id.live_bottom_list).performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null);
        laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view));
        return VoiceRoomTest.textIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), host.getString(title));
    }

    /** 星河 begins the room; 阿杰 applies in the app, the host (on her phone) takes him onto seat 1: his anchors' screen. */
    private SocialLiveAnchorsActivity coHostOnSeat1() throws Exception {
        ProfileScreens.logIn("13800000004");
        value(SocialRoomApi.getInstance().beginLive(RID, "星河的连麦房", "", 1));
        ProfileScreens.logIn("13800000002");
        hostPhone = new OtherPhone("13800000004");
        value(SocialRoomApi.getInstance().applyChat(RID, 1));
        hostPhone.call("/socialRoom/acceptApply", "mid", "10002");
        SocialLiveAnchorsActivity coHost = open(1, false);
        runUntil(() -> RID.equals(publishing()));
        return coHost;
    }

    /** The host begins the room (as the prepare screen does) and opens the anchors' screen. */
    private SocialLiveAnchorsActivity goLive() throws Exception {
        ProfileScreens.logIn("13800000004");
        value(SocialRoomApi.getInstance().beginLive(RID, "星河的连麦房", "", 1));
        return open(0, true);
    }

    /** Opens the anchors' screen as the app does (SocialLiveAnchorsActivity.start), over the main screen. */
    private SocialLiveAnchorsActivity open(int position, boolean isHost) {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(home);
        Activity main = home.get();
        SocialLiveAnchorsActivity.start(main, RID, position, isHost, false);
        ActivityController<SocialLiveAnchorsActivity> controller =
                Robolectric.buildActivity(SocialLiveAnchorsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        opened.add(controller);
        return controller.get();
    }

    /** A tap a second after the last one (the app takes no two taps within its double-click interval). */
    private static void tap(View view) throws Exception {
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The list of the waiting sheet the host opened. */
    private static RecyclerView waitingList() throws InterruptedException {
        runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        return sheet.findViewById(R.id.recyclerView);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /** The user's seat in the server's list of the room's anchors, -1 when on none. */
    private static int seatOf(String uid) {
        SocialLiveAnchorCameraInfoBean seat = seat(uid);
        return seat == null ? -1 : seat.position;
    }

    /** The user's seat bean in the server's list of the room's anchors, null when on none. */
    private static SocialLiveAnchorCameraInfoBean seat(String uid) {
        try {
            for (SocialLiveAnchorCameraInfoBean seat : value(SocialRoomApi.getInstance().getConnectModeratorList(RID))) {
                if (uid.equals(seat.mid)) {
                    return seat;
                }
            }
            return null;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The stream the engine stand-in publishes. */
    private static String publishing() {
        try {
            Field field = ZegoAppHelper.getLiveRoom().getClass().getDeclaredField("publishingStreamId");
            field.setAccessible(true);
            return (String) field.get(ZegoAppHelper.getLiveRoom());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
