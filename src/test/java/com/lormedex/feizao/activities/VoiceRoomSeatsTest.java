package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static com.lormedex.feizao.activities.VoiceRoomTest.seatName;
import static com.lormedex.feizao.activities.VoiceRoomTest.seatOf;
import static com.lormedex.feizao.activities.VoiceRoomTest.tapSeat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.activity.SocialLiveAudioAnchorsActivity;
import com.lormedex.feizao.live.activity.SocialLiveAudioUserActivity;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.fragment.LiveUserInfoDialog;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.ui.ChatLinkSpan;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The voice room's seats from its screens (SocialLiveAudioInfoFragment): the host locks a free seat
 * from the seat's menu, which a user then can't take; the host invites a user to the mic, the
 * user's room shows the invitation, and the user who accepts sits on a seat of the host's room.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomSeatsTest {

    /** 星河's voice room (host 10004; the users here are below level 10) */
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
            other.close();
        }
    }

    @Test
    public void theHostLocksASeatFromItsMenuAndAUserCanNotTakeIt() throws Exception {
        ProfileScreens.logIn("13800000004");
        Activity host = open(SocialLiveAudioAnchorsActivity.class,
                main -> SocialLiveAudioAnchorsActivity.startAudio(main, RID, 0, true, false));
        RecyclerView seats = host.findViewById(R.id.recycler_video_views);
        runUntil(() -> "5号麦".equals(seatName(seats, 4)));
        try {
            // the host taps the free seat 5 and confirms locking it
            tapSeat(seats, 4);
            runUntil(() -> host.getString(R.string.social_audio_lock_title).equals(message()));
            assertEquals(host.getString(R.string.social_audio_lock_title), message());
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
            runUntil(() -> "已锁定".equals(seatName(seats, 4)));
            assertEquals("已锁定", seatName(seats, 4));

            other = new OtherPhone("13800000002");
            assertThrows(AssertionError.class, () -> other.call("/socialRoomAudio/audoConnect?rid=" + RID, "position", "5"));
            assertEquals(-1, seatOf("10002"));
        } finally {
            value(SocialRoomApi.getInstance().unlockPosition(RID, 5));
        }
    }

    @Test
    public void anInvitedUserWhoAcceptsShowsOnASeatOfTheHostsRoom() throws Exception {
        ProfileScreens.logIn("13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity room = open(SocialLiveAudioUserActivity.class, main -> SocialLiveAudioUserActivity.startAudio(main, RID));
        RecyclerView userSeats = room.findViewById(R.id.recycler_video_views);
        runUntil(() -> "2号麦".equals(seatName(userSeats, 1)));
        try {
            // the host invites 阿杰; his room shows the invitation and he accepts it
            other = new OtherPhone("13800000004");
            other.call("/socialRoomAudio/invite?rid=" + RID, "toUid", "10002");
            String invited = room.getString(R.string.social_audio_invite_msg);
            runUntil(() -> invited.equals(message()));
            assertEquals(invited, message());
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
            runUntil(() -> seatOf("10002") > 0);
            int seat = seatOf("10002");

            // the host's room shows him on that seat
            ProfileScreens.logIn("13800000004");
            Activity host = open(SocialLiveAudioAnchorsActivity.class,
                    main -> SocialLiveAudioAnchorsActivity.startAudio(main, RID, 0, true, false));
            RecyclerView seats = host.findViewById(R.id.recycler_video_views);
            runUntil(() -> "阿杰".equals(seatName(seats, seat - 1)));
            assertEquals("阿杰", seatName(seats, seat - 1));
        } finally {
            ProfileScreens.logIn("13800000002");
            value(SocialRoomApi.getInstance().closeConnection(RID));
        }
    }

    @Test
    public void theHostTapsAUsersChatLineAndInvitesHimToASeatWhichHeTakes() throws Exception {
        ProfileScreens.logIn("13800000004");
        Activity host = open(SocialLiveAudioAnchorsActivity.class,
                main -> SocialLiveAudioAnchorsActivity.startAudio(main, RID, 0, true, false));
        RecyclerView seats = host.findViewById(R.id.recycler_video_views);
        runUntil(() -> "2号麦".equals(seatName(seats, 1)));
        try {
            // 阿杰, in the room with his own socket, says something: the host's chat shows his line
            other = new OtherPhone("13800000002");
            other.enterRoom(RID).send("{\"cmd\":\"sendMsg\",\"data\":{\"msg\":\"我想上麦\",\"toUid\":\"\",\"private\":\"0\"}}");
            RecyclerView chat = host.findViewById(R.id.chat_list);
            TextView[] line = new TextView[1];
            runUntil(() -> (line[0] = VoiceRoomTest.textIn(VoiceRoomTest.laidOut(chat), "阿杰：我想上麦")) != null);
            assertNotNull("the chat does not show his line", line[0]);

            // the host taps his name in the line: his card, whose invite reaches him; he accepts
            ProfileScreens.clicksEnabled();
            ((Spanned) line[0].getText()).getSpans(0, 1, ChatLinkSpan.class)[0].onClick(line[0]);
            runUntil(() -> ShadowDialog.getLatestDialog() instanceof LiveUserInfoDialog);
            AccountScreens.settle();
            VoiceRoomTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_invite_join));
            assertEquals("10004", other.push("onSRInv").get("inviterUid").getAsString());
            other.call("/socialRoomAudio/inviteResponse?rid=" + RID, "op", "1", "inviterUid", "10004");

            // the host hears the answer and shows him on the seat he took
            String agreed = host.getString(R.string.social_audio_invite_succee);
            runUntil(() -> agreed.equals(AccountScreens.toast()) && seatOf("10002") > 0);
            assertEquals(agreed, AccountScreens.toast());
            int seat = seatOf("10002");
            runUntil(() -> "阿杰".equals(seatName(seats, seat - 1)));
            assertEquals("阿杰", seatName(seats, seat - 1));

            // he speaks: the engine's sound levels mark his seat as talking, which shows
            AccountScreens.settle();
            Bitmap quiet = Screens.drawn(avatar(seats, seat - 1));
            ZegoSoundLevelInfo level = new ZegoSoundLevelInfo();
            level.streamID = ((SocialLiveAnchorCameraInfoBean) ((MultiTypeAdapter) seats.getAdapter()).getItems().get(seat - 1)).streamId;
            level.soundLevel = 10f;
            IZegoSoundLevelCallback engine = ReflectionHelpers.getField(ZegoSoundLevelMonitor.getInstance(), "callback");
            engine.onSoundLevelUpdate(new ZegoSoundLevelInfo[]{level});
            runUntil(() -> avatar(seats, seat - 1).isSelected());
            assertFalse(quiet.sameAs(Screens.drawn(avatar(seats, seat - 1))));
        } finally {
            other.call("/socialRoom/closeConn", "rid", RID);
        }
    }

    private static View avatar(RecyclerView seats, int index) {
        return VoiceRoomTest.laidOut(seats).findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.ivSeatAvatar);
    }

    /** The message of the confirm dialog showing last, null when none shows. */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.confirm_message);
        return message == null ? null : message.getText().toString();
    }

    private interface Starter {
        void start(Activity main);
    }

    /** Opens the screen as the app does (its start method), over the main screen. */
    private Activity open(Class<? extends Activity> type, Starter starter) {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(home);
        Activity main = home.get();
        starter.start(main);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup();
        opened.add(controller);
        return controller.get();
    }
}
