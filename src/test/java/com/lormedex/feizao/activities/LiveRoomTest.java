/*
 * Tests the viewer's live room under Robolectric. Each test enters room 100003 from the home list
 * through RoomScreens as a given account, mostly 13800000002, and waits until it has joined. It
 * then taps controls on the activity or its dialogs. Results are checked three ways: on screen, in
 * the stub server's log, and by asking the server's APIs again (balance, follow state, online
 * users, next room). Counts of log entries are taken before an action and compared after it, so
 * entries from earlier tests do not matter. The @After step settles pending requests, closes every
 * room and settles again, so nothing from one test answers into the next.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.lormedex.feizao.ui.dialog.PersonalCardDialog;
import com.lormedex.feizao.R;
import com.lormedex.feizao.live.activities.LiveMediaPlayerActivity;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.model.WatchedRoomList;
import com.lormedex.feizao.live.ui.LiveAudienceDialog;
import com.lormedex.feizao.social.activity.OthersActivity;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.user.api.UserApi;
import com.tencent.rtmp.TXLivePlayer;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

/**
 * Jobs of the viewer's live room (LiveMediaPlayerActivity), reached from a room on the home list:
 * enter and watch, chat, the online users, the anchor's card, the next room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @After
    public void settle() throws Exception {
        // the room's requests answer first: one that answers a closed room has no one to tell
        AccountScreens.settle();
        RoomScreens.closeAll();
        HomeListsTest.forgetLastTap();
        // Settling again lets the requests sent while the rooms close get their answers within
        // this test.
        AccountScreens.settle();
    }

    @Test
    public void enteringARoomShowsItsAnchorPlaysItsStreamAndJoinsItsSocket() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000002", "100003");
        RoomScreens.joined();

        assertEquals("晴天", ProfileScreens.text(room, R.id.fragment_playing_other_anchor_tv_nickname));
        assertEquals("Room ID: 10003", ProfileScreens.text(room, R.id.playing_activity_tv_uid));
        String log = AccountScreens.server.log();
        assertTrue(log, log.contains("/roomV5/getInfo"));
        assertTrue(log, log.contains("room socket open /?sid="));
        // the room's online count, from the socket's count once the viewer is in
        runUntil(() -> !"0".equals(ProfileScreens.text(room, R.id.live_audience)));
        // Once the count leaves "0" it must be exactly "1", the one viewer this test brought in.
        assertEquals("1", ProfileScreens.text(room, R.id.live_audience));
        // the anchor's stream plays in the engine stand-in
        Field player = LiveMediaPlayerActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        assertTrue(((TXLivePlayer) player.get(room)).isPlaying());
    }

    @Test
    public void aMessageTypedAndSentReachesTheServerAndShowsInTheChat() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000002", "100003");
        RoomScreens.joined();

        room.findViewById(R.id.live_chat).performClick();
        AccountScreens.type(room, R.id.playing_et_msg_content, "大家晚上好");
        room.findViewById(R.id.playing_btn_send_msg).performClick();

        // Uses endsWith rather than equals, so a chat line may carry other text before the
        // message.
        runUntil(() -> RoomScreens.chatLines(room).stream().anyMatch(line -> line.endsWith("大家晚上好")));
        // The message is looked for as a JSON "msg" field in the server's log.
        assertTrue(AccountScreens.server.log().contains("\"msg\":\"大家晚上好\""));
        // After sending, the input field is expected to be empty.
        assertEquals("", ProfileScreens.text(room, R.id.playing_et_msg_content));
    }

    @Test
    public void aBarrageCostsItsSenderACoinAndFliesOverTheRoom() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000002", "100003");
        RoomScreens.joined();
        // The coin balance comes from the server as a string, read before sending so the cost can
        // be checked as a difference.
        long before = Long.parseLong(value(UserApi.getInstance().fetchUserInfoConfig()).coin);

        room.findViewById(R.id.live_chat).performClick();
        // Tapping input_type_button before typing makes this send a barrage. The test then expects
        // it in the danA or danB lane and a charge of one coin.
        room.findViewById(R.id.input_type_button).performClick();
        AccountScreens.type(room, R.id.playing_et_msg_content, "主播加油");
        room.findViewById(R.id.playing_btn_send_msg).performClick();

        // Either lane may carry the message, so the wait passes as soon as one of them shows the
        // text.
        runUntil(() -> flies(room, R.id.danA, "主播加油") || flies(room, R.id.danB, "主播加油"));
        assertEquals(before - 1, Long.parseLong(value(UserApi.getInstance().fetchUserInfoConfig()).coin));
    }

    @Test
    public void aBroadcastCostsItsPriceAndFliesOverTheRoom() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000002", "100003");
        RoomScreens.joined();
        long before = Long.parseLong(value(UserApi.getInstance().fetchUserInfoConfig()).coin);

        room.findViewById(R.id.live_chat).performClick();
        // the broadcast card shows whole with its word, in another colour once picked
        View card = room.findViewById(R.id.iv_broadcast_card);
        // Before the card is tapped, it must not overlap the send button.
        Screens.assertApart(room.getWindow().getDecorView(), R.id.iv_broadcast_card, R.id.playing_btn_send_msg);
        assertTrue(Screens.showsAWord(card));
        android.graphics.Bitmap unpicked = Screens.drawn(card);
        card.performClick();
        // Tapping the card must change how it is drawn while it still shows a word; the bitmap
        // taken before the tap is compared with a new drawing.
        assertTrue(Screens.showsAWord(card) && !unpicked.sameAs(Screens.drawn(card)));
        AccountScreens.type(room, R.id.playing_et_msg_content, "今晚八点见");
        room.findViewById(R.id.playing_btn_send_msg).performClick();

        runUntil(() -> flies(room, R.id.broadcastDanmuA, "今晚八点见") || flies(room, R.id.broadcastDanmuB, "今晚八点见"));
        // A broadcast is expected to cost exactly 100 coins, against the one coin of a barrage.
        assertEquals(before - 100, Long.parseLong(value(UserApi.getInstance().fetchUserInfoConfig()).coin));
    }

    /**
     * True when the lane's tvBroadcastContent exists and contains the text. A lane that has not
     * yet inflated a message has no such view, so it gives false rather than an error.
     */
    private static boolean flies(LiveMediaPlayerActivity room, int lane, String text) {
        TextView content = room.findViewById(lane).findViewById(R.id.tvBroadcastContent);
        return content != null && content.getText().toString().contains(text);
    }

    @Test
    public void aMessageWithNothingTypedIsNotSent() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000002", "100003");
        RoomScreens.joined();
        // split with limit -1 keeps trailing empty pieces, so n matches always give n + 1 pieces.
        // For example, "x cmd y cmd" split on "cmd" gives three pieces, two matches. The count is
        // compared as pieces on both sides.
        int before = AccountScreens.server.log().split("\"cmd\":\"sendMsg\"", -1).length;

        room.findViewById(R.id.live_chat).performClick();
        // The input holds only spaces, so the message is blank but not empty.
        AccountScreens.type(room, R.id.playing_et_msg_content, "   ");
        room.findViewById(R.id.playing_btn_send_msg).performClick();
        // Settling first means any send that was made would already be in the log when it is
        // counted.
        AccountScreens.settle();

        assertEquals(before, AccountScreens.server.log().split("\"cmd\":\"sendMsg\"", -1).length);
    }

    @Test
    public void theOnlineCountOpensTheListOfUsersInTheRoom() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000002", "100003");
        RoomScreens.joined();

        room.findViewById(R.id.live_audience).performClick();
        // The dialog is added asynchronously under the tag "LiveOnlineUsersDialog", so the test
        // polls the fragment manager for it.
        runUntil(() -> room.getSupportFragmentManager().findFragmentByTag("LiveOnlineUsersDialog") != null);
        LiveAudienceDialog dialog = (LiveAudienceDialog) room.getSupportFragmentManager().findFragmentByTag("LiveOnlineUsersDialog");
        RecyclerView list = dialog.getView().findViewById(R.id.recyclerView);
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The list must hold exactly one user, the viewer of this test.
        assertEquals(1, list.getAdapter().getItemCount());

        // a row opens that user's card
        VoiceRoomTest.laidOut(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PersonalCardDialog);
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.tv_nickname);
        // The card's nickname fills in asynchronously, so the test waits for non-empty text before
        // comparing.
        runUntil(() -> name.getText().length() > 0);
        assertEquals("阿杰", name.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void theRoomSharedToWeChatCarriesTheRoomsLink() throws Exception {
        ThirdPartyLoginTest.install("com.tencent.mm");
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000002", "100003");
        RoomScreens.joined();
        // The number of shares made so far; the share this test causes is then read at index
        // before.
        int before = ShareAction.getShared().size();
        // the room's config (its share) is in
        AccountScreens.settle();

        room.findViewById(R.id.live_share).performClick();
        runUntil(() -> room.getSupportFragmentManager().findFragmentByTag("SocialShareDialog") != null);
        DialogFragment panel = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("SocialShareDialog");
        panel.getView().findViewById(R.id.fragment_share_weixin).performClick();
        runUntil(() -> ShareAction.getShared().size() > before);

        String shared = ShareAction.getShared().get(before);
        // The recorded share starts with the platform, then the web link built from the server's
        // address and the room id 100003.
        assertTrue(shared, shared.startsWith("WEIXIN UMWeb{http://" + AccountScreens.server.address() + "/room/100003"));
        panel.dismiss();
    }

    @Test
    public void theAnchorsCardFollowsOnTheServerAndOpensTheProfile() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000002", "100003");
        // The follow state is read from the server before the tap, so the expected state after it
        // is simply the opposite.
        boolean before = value(LiveRoomApi.getInstance().getRoomInfo("100003")).loved;

        room.findViewById(R.id.live_anchor_info_layout).performClick();
        View follow = ShadowDialog.getLatestDialog().findViewById(R.id.btn_follow);
        // The button's tag is set once the card knows the follow state. After the tap, the test
        // waits for the tag to read the flipped value as a string: false before gives "true".
        runUntil(() -> follow.getTag() != null);
        // its buttons read whole, apart and within the screen
        Screens.assertApart(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_follow,
                R.id.tv_at_ta, R.id.tv_private_msg, R.id.tv_user_home);
        follow.performClick();
        runUntil(() -> String.valueOf(!before).equals(follow.getTag()));

        // The server must report the flipped state too, not only the button.
        assertEquals(!before, value(LiveRoomApi.getInstance().getRoomInfo("100003")).loved);

        // the card's profile button opens the anchor's profile
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_home).performClick();
        // The card starts the profile from the room activity, so the start is read from the room's
        // shadow.
        Intent profile = shadowOf(room).getNextStartedActivity();
        assertEquals(OthersActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is opened for the moderator id that the server's room info gives.
        assertEquals(value(LiveRoomApi.getInstance().getRoomInfo("100003")).moderator.id,
                profile.getStringExtra(OthersActivity.EXTRA_PERSON_ID));

        // the card's @ addresses the input to the anchor; its Clear control shows its word and ends that
        room.findViewById(R.id.live_anchor_info_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_at_ta).performClick();
        View clear = room.findViewById(R.id.playing_iv_clear_msg_content);
        Screens.assertApart(room.getWindow().getDecorView(), R.id.playing_iv_clear_msg_content, R.id.playing_btn_send_msg);
        assertTrue(Screens.showsAWord(clear));
        clear.performClick();
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void aNetworkChangeReconnectsTheRoomsSocketOnce() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000002", "100003");
        RoomScreens.joined();
        // The same split count as above, here of room socket opens.
        int opens = AccountScreens.server.log().split("room socket open", -1).length;

        // as the system tells a receiver of connectivity the network's state when it registers
        room.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // the closed socket's close comes back and the room's reconnect delays pass
        for (int i = 0; i < 4; i++) {
            AccountScreens.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }

        // the room's chat and flower sockets (both on the room socket here), once each
        assertEquals(opens + 2, AccountScreens.server.log().split("room socket open", -1).length);
    }

    @Test
    public void closingTheRoomLeavesItsSocket() throws Exception {
        // 小白, whom no other test of this class brings into the room
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000007", "100003");
        RoomScreens.joined();
        runUntil(() -> !"0".equals(ProfileScreens.text(room, R.id.live_audience)));

        // Taken before the exit, so only the closes the exit causes are counted.
        int closed = AccountScreens.server.log().split("room socket closed", -1).length;
        room.findViewById(R.id.live_btn_exit).performClick();

        assertTrue(room.isFinishing());
        // Waits for at least two more closes, then asks the server's online list to confirm that
        // uid 10007 is gone.
        runUntil(() -> AccountScreens.server.log().split("room socket closed", -1).length >= closed + 2);
        assertTrue(value(LiveRoomApi.getInstance().getOnlineAudiences("100003")).getLists().stream()
                .noneMatch(audience -> "10007".equals(audience.getUid())));
    }

    @Test
    public void swipingLeftOpensTheNextLiveRoom() throws Exception {
        WatchedRoomList.INSTANCE.setMaxSize(0);
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000002", "100003");
        // The next room is asked from the server the same way a left swipe asks for it, for the
        // expected rid.
        String next = value(LiveRoomApi.getInstance().slideLiveRoom("100003", true)).getRid();

        HomeListsTest.pastDoubleTapGuard();
        View screen = room.findViewById(R.id.play_main_layout);
        long now = SystemClock.uptimeMillis();
        // A synthetic left swipe on one row at y 800, from x 900 through 500 to 100 within 40 ms.
        // All three events share the same down time.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 800, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 500, 800, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 100, 800, 0));
        runUntil(room::isFinishing);

        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveMediaPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The room id travels in the intent as a serialized HashMap under "anchor_rid", with the
        // id under "rid".
        assertEquals(next, ((HashMap<?, ?>) intent.getSerializableExtra("anchor_rid")).get("rid"));
        // The next room must differ from 100003, or the check above would pass even if the same
        // room were reopened.
        assertFalse(next.equals("100003"));
    }
}
