package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.live.activity.SocialLiveAnchorsActivity;
import com.lormedex.feizao.live.activity.SocialLiveAudioAnchorsActivity;
import com.lormedex.feizao.live.activity.SocialLiveAudioUserActivity;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.fragment.LiveUserInfoDialog;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.live.model.SocialLiveRoomInfoBean;
import com.lormedex.feizao.start.Screens;
import com.zego.videotalk.ZegoAppHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The voice room, opened as the app opens it: the host's room (SocialLiveAudioAnchorsActivity
 * .startAudio) shows a user who takes a free seat, starts a scored session of the length the host
 * picks, and its menu lists the room's control admins to remove; a user in the room (SocialLiveAudioUserActivity.startAudio) taps a seat to take it, which a
 * locked seat refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomTest {

    /** 星河的连麦房 (host 10004 / 13800000004; the users here are below level 10, whose entry shows no banner) */
    private static final String RID = "200000004";

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private OtherPhone other;

    @After
    public void settle() throws Exception {
        // what the screens asked the server is answered before they close (a request cut off
        // ends the run through the app's crash handler)
        AccountScreens.settle();
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        AccountScreens.settle();
        if (other != null) {
            other.call("/socialRoom/closeConn", "rid", RID);
            other.close();
        }
    }

    @Test
    public void aUserWhoTakesAFreeSeatShowsInTheHostsSeats() throws Exception {
        ProfileScreens.logIn("13800000004");
        Activity host = open(SocialLiveAudioAnchorsActivity.class,
                main -> SocialLiveAudioAnchorsActivity.startAudio(main, RID, 0, true, false));
        RecyclerView seats = host.findViewById(R.id.recycler_video_views);
        runUntil(() -> "2号麦".equals(seatName(seats, 1)));
        assertEquals("2号麦", seatName(seats, 1));
        // the host's id reads on the room's label
        runUntil(() -> "Room ID: 10004".equals(ProfileScreens.text(host, R.id.tv_anchor_id)));
        assertEquals("Room ID: 10004", ProfileScreens.text(host, R.id.tv_anchor_id));

        other = new OtherPhone("13800000002");
        other.call("/socialRoomAudio/audoConnect?rid=" + RID, "position", "2");
        runUntil(() -> "阿杰".equals(seatName(seats, 1)));
        assertEquals("阿杰", seatName(seats, 1));
        // the chat lies above the bottom bar
        Screens.assertApart(host.getWindow().getDecorView(), R.id.chat_list, R.id.live_bottom_menu_layout);
        // the bottom bar's mic and "more" show their words; the mic's word follows its state
        View mic = host.findViewById(R.id.iv_mic);
        assertTrue(Screens.showsAWord(host.findViewById(R.id.live_bottom_list)) && Screens.showsAWord(mic));
        // the messages key reads its word on one line, as big as the gift key's
        TextView messages = (TextView) ((ViewGroup) host.findViewById(R.id.live_conversation_message_layout)).getChildAt(1);
        TextView gift = (TextView) ((ViewGroup) host.findViewById(R.id.live_gift_btn_layout)).getChildAt(1);
        assertEquals(host.getString(R.string.live_bottom_message), messages.getText().toString());
        assertTrue(messages.isShown() && messages.getLineCount() == 1 && messages.getTextSize() == gift.getTextSize());
        Bitmap open = Screens.drawn(mic);
        tap(mic);
        assertTrue(Screens.showsAWord(mic) && !open.sameAs(Screens.drawn(mic)));
    }

    /** The host 星河 in her voice room, where 阿杰 took seat 2 from his phone. */
    private Activity hostWithAJieOnSeat2() throws Exception {
        ProfileScreens.logIn("13800000004");
        Activity host = open(SocialLiveAudioAnchorsActivity.class,
                main -> SocialLiveAudioAnchorsActivity.startAudio(main, RID, 0, true, false));
        RecyclerView seats = host.findViewById(R.id.recycler_video_views);
        other = new OtherPhone("13800000002");
        other.call("/socialRoomAudio/audoConnect?rid=" + RID, "position", "2");
        runUntil(() -> "阿杰".equals(seatName(seats, 1)));
        return host;
    }

    @Test
    public void aGiftTheHostSendsToASeatCountsOnItsScore() throws Exception {
        Activity host = hostWithAJieOnSeat2();
        RecyclerView seats = host.findViewById(R.id.recycler_video_views);

        // the seat's gift button opens the gift panel; a rose (10 coins) goes to seat 2, chosen in the panel
        tap(laidOut(seats).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivSeatGift));
        SocialRoomGiftTest.pick(host, "玫瑰");
        // the receiver names the tapped seat, and each row of the receivers' list its own seat
        TextView receiver = host.findViewById(R.id.btn_gift_receiver);
        assertTrue(receiver.getText().toString().endsWith(" 2"));
        receiver.performClick();
        PopupWindow receivers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = laidOut(receivers.getContentView().findViewById(R.id.recycler_view));
        assertTrue(((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_hint)).getText().toString().endsWith(" 1"));
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_hint).performClick();
        // opened again, the list shows the picked seat 2 apart from the others, on the list's white face
        host.findViewById(R.id.btn_gift_receiver).performClick();
        View face = receivers.getContentView();
        face.measure(View.MeasureSpec.makeMeasureSpec(receivers.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(receivers.getHeight(), View.MeasureSpec.EXACTLY));
        face.layout(0, 0, receivers.getWidth(), receivers.getHeight());
        View picked = list.findViewHolderForAdapterPosition(2).itemView;
        assertFalse(Screens.drawn(picked).sameAs(Screens.drawn(list.findViewHolderForAdapterPosition(1).itemView)));
        assertEquals(Color.WHITE, Screens.drawn(face).getPixel(face.getWidth() / 2, list.getTop() + picked.getTop() + 1));
        receivers.dismiss();
        host.findViewById(R.id.btn_send).performClick();
        runUntil(() -> "10".equals(seatScore(seats, 1)));
        assertEquals("10", seatScore(seats, 1));
        assertFalse(host.isFinishing());
    }

    private static String seatScore(RecyclerView seats, int index) {
        return ((TextView) laidOut(seats).findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.tvSeatScore)).getText().toString();
    }

    @Test
    public void theHostStartsAScoredSessionOfTheChosenLength() throws Exception {
        ProfileScreens.logIn("13800000004");
        Activity host = open(SocialLiveAudioAnchorsActivity.class,
                main -> SocialLiveAudioAnchorsActivity.startAudio(main, RID, 0, true, false));
        TextView time = host.findViewById(R.id.tv_time_state);
        assertEquals("开始计分", time.getText().toString());
        // the timer's word and the notice read white on the room's dark screen
        assertEquals(Color.WHITE, time.getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) host.findViewById(R.id.tv_notice)).getCurrentTextColor());

        // the host taps the timer, picks 10 minutes and confirms: the session runs on the server
        // and the timer counts down from 10:00
        tap(host.findViewById(R.id.v_time_background));
        runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rb10) != null);
        Dialog durations = ShadowDialog.getLatestDialog();
        ((RadioButton) durations.findViewById(R.id.rb10)).setChecked(true);
        durations.findViewById(R.id.btnConfirm).performClick();
        runUntil(() -> time.getText().toString().startsWith("10:00") || time.getText().toString().startsWith("09:"));
        assertTrue(time.getText().toString(), time.getText().toString().matches("(10:00|09:\\d\\d)"));
        SocialLiveRoomInfoBean room = value(SocialRoomApi.getInstance().getRoomInfo(RID));
        assertEquals(2, room.roomLiveProgress);
        assertEquals(600, room.socialDuration);

        // the notice under the timer opens its dialog: the title whole on one line, then the field, then the buttons
        tap(host.findViewById(R.id.tv_notice));
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.etContent) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        Screens.assertApart(notice.getWindow().getDecorView(), R.id.tvNumber, R.id.btnCancel, R.id.btnConfirm);
        Rect title = Screens.onScreen(notice.findViewById(R.id.tvNumber));
        Rect field = Screens.onScreen(notice.findViewById(R.id.etContent));
        Rect confirm = Screens.onScreen(notice.findViewById(R.id.btnConfirm));
        assertTrue(title + " " + field + " " + confirm, title.bottom <= field.top && field.bottom <= confirm.top);
        // the title counts what is typed
        String count = ((TextView) notice.findViewById(R.id.tvNumber)).getText().toString();
        ((TextView) notice.findViewById(R.id.etContent)).setText("今晚唱歌");
        String typed = ((TextView) notice.findViewById(R.id.tvNumber)).getText().toString();
        assertTrue(count + " then " + typed, !typed.equals(count) && typed.contains("4"));
    }

    @Test
    public void theHostsMenuListsTheRoomsControlAdminsAndRemovesOne() throws Exception {
        ProfileScreens.logIn("13800000004");
        value(SocialRoomApi.getInstance().setControl(RID, "10002"));
        try {
            Activity host = open(SocialLiveAudioAnchorsActivity.class,
                    main -> SocialLiveAudioAnchorsActivity.startAudio(main, RID, 0, true, false));
            ProfileScreens.clicksEnabled();
            host.findViewById(R.id.live_bottom_list).performClick();
            runUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null);
            RecyclerView menu = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view));
            String manage = host.getString(R.string.manage_social_controller);
            for (int i = 0; i < menu.getChildCount(); i++) {
                TextView item = menu.getChildAt(i).findViewById(R.id.tv_menu);
                if (manage.equals(item.getText().toString())) {
                    item.performClick();
                }
            }

            // the admins' dialog lists 阿杰; removing him takes him off the room's admins
            runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rvControllers) != null);
            RecyclerView admins = ShadowDialog.getLatestDialog().findViewById(R.id.rvControllers);
            runUntil(() -> admins.getAdapter().getItemCount() == 1);
            RecyclerView.ViewHolder row = laidOut(admins).findViewHolderForAdapterPosition(0);
            assertEquals("阿杰", ((TextView) row.itemView.findViewById(R.id.tvControllerName)).getText().toString());
            row.itemView.findViewById(R.id.btnRemoveController).performClick();
            runUntil(() -> adminCount() == 0);
            assertEquals(0, adminCount());
        } finally {
            if (adminCount() > 0) {
                value(SocialRoomApi.getInstance().unsetControl(RID, "10002"));
            }
        }
    }

    @Test
    public void aUserTakesAFreeSeatByTappingItButNotALockedOne() throws Exception {
        ProfileScreens.logIn("13800000002");
        other = new OtherPhone("13800000004");
        other.call("/socialRoomAudio/lockPos?rid=" + RID, "position", "4");
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            ActivityController<SocialLiveAudioUserActivity> controller = openController(SocialLiveAudioUserActivity.class,
                    main -> SocialLiveAudioUserActivity.startAudio(main, RID));
            SocialLiveAudioUserActivity room = controller.get();
            RecyclerView seats = room.findViewById(R.id.recycler_video_views);
            runUntil(() -> "已锁定".equals(seatName(seats, 3)));
            assertEquals("已锁定", seatName(seats, 3));

            // the locked seat 4 is refused: nobody sits there and the user stays a listener
            tapSeat(seats, 3);
            AccountScreens.settle();
            assertEquals(-1, seatOf("10002"));
            assertFalse(room.isFinishing());

            // the free seat 3 is the user's: the user's screen turns into that seat's anchor screen
            tapSeat(seats, 2);
            runUntil(() -> seatOf("10002") == 3);
            assertEquals(3, seatOf("10002"));
            runUntil(room::isFinishing);
            Intent next = shadowOf(room).getNextStartedActivity();
            assertEquals(SocialLiveAudioAnchorsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(3, next.getIntExtra(SocialLiveAnchorsActivity.EXTRA_POSITION_KEY, 0));
            assertFalse(next.getBooleanExtra(SocialLiveAnchorsActivity.EXTRA_HOST_KEY, true));
        } finally {
            other.call("/socialRoomAudio/unlockPos?rid=" + RID, "position", "4");
            ProfileScreens.logIn("13800000002");
            value(SocialRoomApi.getInstance().closeConnection(RID));
            other.close();
            other = null;
        }
    }

    @Test
    public void aUserWhoseSeatTheHostMutedStaysSilentWhenHisAppComesBack() throws Exception {
        ProfileScreens.logIn("13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        other = new OtherPhone("13800000004");
        try {
            Activity room = open(SocialLiveAudioUserActivity.class, main -> SocialLiveAudioUserActivity.startAudio(main, RID));
            RecyclerView seats = room.findViewById(R.id.recycler_video_views);
            runUntil(() -> "2号麦".equals(seatName(seats, 1)));
            // he takes seat 2, whose mic the host closes; on his seat's screen he taps his mic, leaves the app and comes back
            tapSeat(seats, 1);
            runUntil(room::isFinishing);
            other.call("/socialRoom/voice?rid=" + RID, "opType", "1", "position", "2");
            ActivityController<SocialLiveAudioAnchorsActivity> seat =
                    Robolectric.buildActivity(SocialLiveAudioAnchorsActivity.class, shadowOf(room).getNextStartedActivity()).setup();
            opened.add(seat);
            runUntil(() -> "阿杰".equals(seatName(seat.get().findViewById(R.id.recycler_video_views), 1)));
            AccountScreens.settle();
            tap(seat.get().findViewById(R.id.iv_mic));
            seat.pause().resume();
            assertFalse("his mic is open", (boolean) ReflectionHelpers.getField(ZegoAppHelper.getLiveRoom(), "micEnabled"));
        } finally {
            ProfileScreens.logIn("13800000002");
            value(SocialRoomApi.getInstance().closeConnection(RID));
        }
    }

    @Test
    public void theUsersRoomShowsItsSeatsChatAndBottomBarOnTheScreen() throws Exception {
        ProfileScreens.logIn("13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity room = open(SocialLiveAudioUserActivity.class, main -> SocialLiveAudioUserActivity.startAudio(main, RID));
        runUntil(() -> "2号麦".equals(seatName(room.findViewById(R.id.recycler_video_views), 1)));
        assertOnTheScreen(room, R.id.recycler_video_views, R.id.chat_list, R.id.live_bottom_menu_layout);
        runUntil(() -> "Room ID: 10004".equals(ProfileScreens.text(room, R.id.tv_anchor_id)));
        assertEquals("Room ID: 10004", ProfileScreens.text(room, R.id.tv_anchor_id));
    }

    @Test
    public void theHostClosesASeatsMicFromItsSheetAndOpensAllFromTheMenu() throws Exception {
        Activity host = hostWithAJieOnSeat2();
        RecyclerView seats = host.findViewById(R.id.recycler_video_views);

        // the seat's card, its manage sheet: "Close mic" closes his mic
        manageSeat(seats, 1, host.getString(R.string.close_mic));
        runUntil(() -> !seat("10002").isOpenVoice);
        assertFalse(seat("10002").isOpenVoice);
        // the menu's "Unmute all anchors" opens it again
        ProfileScreens.clicksEnabled();
        host.findViewById(R.id.live_bottom_list).performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null);
        laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view));
        textIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), host.getString(R.string.unmute_all_anchors)).performClick();
        runUntil(() -> seat("10002").isOpenVoice);
        assertTrue(seat("10002").isOpenVoice);
    }

    @Test
    public void aSeatItsUserLeavesOrTheHostTakesHimOffShowsEmptyOnTheHostsScreen() throws Exception {
        Activity host = hostWithAJieOnSeat2();
        RecyclerView seats = host.findViewById(R.id.recycler_video_views);

        // he leaves the seat
        other.call("/socialRoom/closeConn", "rid", RID);
        runUntil(() -> "2号麦".equals(seatName(seats, 1)));
        assertEquals("2号麦", seatName(seats, 1));

        // he takes it again; the host takes him off from the seat's manage sheet
        other.call("/socialRoomAudio/audoConnect?rid=" + RID, "position", "2");
        runUntil(() -> "阿杰".equals(seatName(seats, 1)));
        manageSeat(seats, 1, host.getString(R.string.ti_anchor));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        runUntil(() -> "2号麦".equals(seatName(seats, 1)));
        assertEquals("2号麦", seatName(seats, 1));
        assertEquals(-1, seatOf("10002"));
    }

    /** The host taps the seat (index 0 is seat 1), on the user's card the manage button, and in its sheet the item. */
    private static void manageSeat(RecyclerView seats, int index, String item) throws Exception {
        tapSeat(seats, index);
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof LiveUserInfoDialog && ShadowDialog.getLatestDialog().isShowing());
        AccountScreens.settle();
        runUntil(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_nickname)).length() > 0);
        // the card's name, manage button and actions show, apart from each other; the follow
        // button's one word is drawn by its state's art
        Screens.assertApart(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_nickname, R.id.iv_tl_mananger,
                R.id.iv_report, R.id.tv_at_ta, R.id.tv_private_msg, R.id.tv_user_home);
        assertTrue(Screens.showsAWord(ShadowDialog.getLatestDialog().findViewById(R.id.btn_follow)));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_tl_mananger).performClick();
        runUntil(() -> textIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item) != null);
        textIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
    }

    /** The text view that shows text, null when none does. */
    static TextView textIn(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textIn(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays the room's screen out at 360x640: each view of the room's layer over the video has a height and lies within it. */
    static void assertOnTheScreen(Activity room, int... ids) {
        View screen = room.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 360, 640);
        for (int id : ids) {
            View view = room.findViewById(R.id.fy_others_layer).findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            String name = room.getResources().getResourceEntryName(id) + " at " + at[1] + ", " + view.getHeight() + " high";
            assertTrue(name, view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= 640);
        }
    }

    private interface Starter {
        void start(Activity main);
    }

    private Activity open(Class<? extends Activity> type, Starter starter) {
        return openController(type, starter).get();
    }

    /** Opens the screen as the app does (its start method), over the main screen. */
    private <T extends Activity> ActivityController<T> openController(Class<T> type, Starter starter) {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(home);
        Activity main = home.get();
        starter.start(main);
        ActivityController<T> controller = Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup();
        opened.add(controller);
        return controller;
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /** The name a seat of the room's seat list shows (index 0 is seat 1), null before it shows. */
    static String seatName(RecyclerView seats, int index) {
        if (seats.getAdapter() == null || seats.getAdapter().getItemCount() <= index) {
            return null;
        }
        RecyclerView.ViewHolder holder = laidOut(seats).findViewHolderForAdapterPosition(index);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tvSeatName)).getText().toString();
    }

    static void tapSeat(RecyclerView seats, int index) throws Exception {
        tap(laidOut(seats).findViewHolderForAdapterPosition(index).itemView);
    }

    /** A tap a second after the last one (the app takes no two taps within its double-click interval). */
    static void tap(View view) throws Exception {
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static int adminCount() {
        try {
            return value(SocialRoomApi.getInstance().getControlAdmin(RID)).list.size();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The user's seat bean in the server's list of the room's anchors. */
    private static SocialLiveAnchorCameraInfoBean seat(String uid) {
        try {
            for (SocialLiveAnchorCameraInfoBean seat : value(SocialRoomApi.getInstance().getConnectModeratorList(RID))) {
                if (uid.equals(seat.mid)) {
                    return seat;
                }
            }
            throw new AssertionError(uid + " is on no seat");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The user's seat in the server's list of the room's anchors, -1 when on none. */
    static int seatOf(String uid) {
        try {
            for (SocialLiveAnchorCameraInfoBean seat : value(SocialRoomApi.getInstance().getConnectModeratorList(RID))) {
                if (uid.equals(seat.mid)) {
                    return seat.position;
                }
            }
            return -1;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
