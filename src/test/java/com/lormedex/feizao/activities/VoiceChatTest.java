/*
 * Tests the voice-chat tab, random matching, calls, and call records. The app's user is logged in
 * against the stub server, and a second user's client, OtherPhone, calls server endpoints and
 * waits for its pushes. Before each test the password and call availability are reset, the app's
 * static state is cleared, the microphone is granted, and the last tap is forgotten. voiceChatTab
 * opens MainActivity, creates MainService itself, adds the tab, and waits for the push socket's
 * open line in the server log. callScreen and opened set up the screens that the app started and
 * record their controllers in OPEN. After each test the other client closes, the recorded screens
 * are destroyed newest first, MainService is destroyed, and the push socket is disconnected.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.MainService;
import com.lormedex.feizao.R;
import com.lormedex.feizao.library.util.TimeFormatter;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiHelper;
import com.lormedex.feizao.voicechat.activity.EditVoiceChatUserInfoActivity;
import com.lormedex.feizao.voicechat.activity.RecommendVoiceChatUsersActivity;
import com.lormedex.feizao.voicechat.activity.VoiceChatActivity;
import com.lormedex.feizao.voicechat.activity.VoiceChatRecordsActivity;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.fragment.HomeVoiceChatFragment;
import com.lormedex.feizao.voicechat.fragment.VoiceChatingFragment;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;
import com.lormedex.feizao.voicechat.model.VoiceChatConfig;
import com.lormedex.feizao.voicechat.model.VoiceChatRecord;
import com.lormedex.feizao.voicechat.model.VoiceChatUser;
import com.lormedex.feizao.websocket.service.GPushManager;
import com.lormedex.feizao.websocket.service.GPushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Jobs: the voice-chat tab of the home pager (HomePagerAdapter's page 5) with its push socket, a
 * random match, and a call from the recommended users with its answer, refusal and hang-up. 阿杰
 * (13800000002) uses the app; the other side is another user's phone (OtherPhone).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceChatTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null unless a test creates the other user's client; closeAll closes it only when set.
     */
    private OtherPhone other;

    @Before
    public void loggedIn() throws Exception {
        AccountScreens.openSession();
        // Sets the logged-in user's password to a known value, so each test starts from the same
        // credentials.
        value(UserApi.getInstance().resetLoginPassword("13800000002", "abc123"));
        // 阿杰 takes no random calls unless the test turns them on
        value(new VoiceChatApi().switchCallAvailability(false));
        // a new process: no voice-chat config loaded yet, no screens of earlier tests
        FeizaoApp.voiceChatConfig = null;
        // Clears the app's own list of open screens, which otherwise keeps screens of earlier
        // tests.
        FeizaoApp.getActivities().clear();
        // The microphone permission is granted on the shadow application, so the app's permission
        // checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        forgetLastTap();
    }

    /**
     * The app keeps the time of the last tap (to drop double taps) while the clock starts again with
     * each test: a test begins and ends with no tap known.
     */
    static void forgetLastTap() throws ReflectiveOperationException {
        // lastClickTime is a private static field, so it is reached by reflection and set with a
        // null target. A value of 0 stands for no tap yet.
        Field lastClick = Utils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    @After
    public void closeAll() throws ReflectiveOperationException {
        forgetLastTap();
        if (other != null) {
            other.close();
        }
        // what Android ends with its process: the screens and MainService (which leave the app's
        // message center then)
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            OPEN.get(i).pause().stop().destroy();
        }
        OPEN.clear();
        // The controller was created by voiceChatTab; clearing it keeps a later test from
        // destroying it again.
        if (mainService != null) {
            mainService.destroy();
            mainService = null;
        }
        // and the push socket, which would otherwise go on reconnecting
        GPushManager.getInstance().disconnect();
    }

    /**
     * These are shared by the static helpers and the tests. They hold every screen controller and
     * the MainService that closeAll must tear down.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
    private static ServiceController<MainService> mainService;

    /**
     * Opens the main screen (which starts the push socket's service and MainService) and shows the
     * voice-chat page on it as the home pager does; returns once the app's push socket is open.
     */
    static HomeVoiceChatFragment voiceChatTab() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The log length marks where this test's lines begin, so an open line left by an earlier
        // test does not count.
        int logged = AccountScreens.server.log().length();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        OPEN.add(controller);
        MainActivity main = controller.get();
        List<String> started = new ArrayList<>();
        // Drains the queue of services that the main screen started, whichever order they came in.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(GPushService.class.getName()) && started.contains(MainService.class.getName()));
        // Robolectric records started services without running them, so MainService is built here.
        // create() runs only its onCreate.
        mainService = Robolectric.buildService(MainService.class).create();
        HomeVoiceChatFragment tab = (HomeVoiceChatFragment) HomeVoiceChatFragment.newInstance();
        // commitNow adds the fragment at once, so its view exists for the lookups below. The tab
        // is not inside a pager, so the visibility hint that a pager would give is set by hand.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_tab_container, tab).commitNow();
        tab.setUserVisibleHint(true);
        // The uid cookie from the login identifies the socket in the server's log line.
        String open = "push socket of uid " + ApiHelper.getInstance().getCookie("uid") + " open";
        runUntil(() -> AccountScreens.server.log().indexOf(open, logged) >= 0);
        // The whole log is the message, so a missing line shows what the server saw instead.
        assertTrue(AccountScreens.server.log(), AccountScreens.server.log().indexOf(open, logged) >= 0);
        return tab;
    }

    /** The call screen the app opened last (set up), skipping other screens it opened before. */
    static VoiceChatActivity callScreen(String extra) throws InterruptedException {
        // Pops every started intent and keeps the last VoiceChatActivity that carries the extra.
        // For example, from a queue holding a main-screen intent, a call intent without the extra,
        // and a call intent with it, the third is chosen. Other intents are dropped from the
        // queue.
        Intent[] call = new Intent[1];
        runUntil(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (VoiceChatActivity.class.getName().equals(next.getComponent().getClassName()) && next.hasExtra(extra)) {
                    call[0] = next;
                }
            }
            return call[0] != null;
        });
        assertNotNull("no call screen with " + extra, call[0]);
        // The controller is added to OPEN so that closeAll destroys the call screen.
        ActivityController<VoiceChatActivity> controller = Robolectric.buildActivity(VoiceChatActivity.class, call[0]).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** The screen of this class that the app opened last, set up. */
    static <A extends Activity> A opened(Class<A> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        runUntil(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // The ternary keeps the previous match when a popped intent is for another screen,
                // so the newest matching intent wins.
                found[0] = screen.getName().equals(next.getComponent().getClassName()) ? next : found[0];
            }
            return found[0] != null;
        });
        assertNotNull(screen.getSimpleName() + " was not opened", found[0]);
        ActivityController<A> controller = Robolectric.buildActivity(screen, found[0]).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** The texts of this view in each row of a list. */
    static List<String> column(RecyclerView list, int id) throws InterruptedException {
        // Waits only for the first row. getChildCount counts the rows laid out as views, not every
        // adapter item.
        runUntil(() -> list.getChildCount() > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /** A tap a moment later (the app drops taps that come too soon after another). */
    static void tap(View view) {
        // idleFor advances Robolectric's clock by a second and runs the tasks that fall due in
        // that time. This puts a gap before the click, so the app does not drop it as a double
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the call button of the recommended user of this name in the voice-chat tab's list. */
    static void call(HomeVoiceChatFragment tab, String nickname) throws InterruptedException {
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // Stays -1 until the name is found; if several rows match, the last one is taken.
        int[] position = {-1};
        runUntil(() -> {
            List<?> users = ((MultiTypeAdapter) list.getAdapter()).getItems();
            for (int i = 0; i < users.size(); i++) {
                position[0] = nickname.equals(((VoiceChatUser) users.get(i)).nickname) ? i : position[0];
            }
            // The row must also be bound to a view holder, since its button is looked up on that
            // holder's view.
            return position[0] >= 0 && list.findViewHolderForAdapterPosition(position[0]) != null;
        });
        assertTrue(nickname + " is not recommended", position[0] >= 0);
        tap(list.findViewHolderForAdapterPosition(position[0]).itemView.findViewById(R.id.btn_call));
    }

    @Test
    public void twoUsersLookingForAChatAreMatchedAndBothGetTheMatch() throws Exception {
        HomeVoiceChatFragment tab = voiceChatTab();
        other = new OtherPhone("13800000001");
        // The other user starts looking, type 1, before the app's user taps match.
        other.call("/chat/lookingFor", "type", "1");

        tap(tab.getView().findViewById(R.id.btn_match));

        // 小雨's phone: matched with 阿杰, who looked last and so makes the call
        JsonObject match = other.push("onChatMatch");
        assertEquals("阿杰", match.get("nickname").getAsString());
        // uSeek is 0 in the other user's push and 1 in the app's call intent, so the two sides of
        // the match differ.
        assertEquals(0, match.get("uSeek").getAsInt());
        // the app: MainService opens the call screen with 小雨
        VoiceChatActivity call = callScreen(VoiceChatActivity.EXTRA_CHAT_IN);
        OnChatMatchBean bean = call.getIntent().getParcelableExtra(VoiceChatActivity.EXTRA_CHAT_IN);
        assertEquals("小雨", bean.nickName);
        assertEquals(1, bean.uSeek);
        assertEquals(match.get("chatId").getAsString(), bean.chatId);
        // A hang-up from the other side must be enough to close the app's call screen.
        other.call("/chat/hangUp", "chatId", bean.chatId);
        runUntil(call::isFinishing);
        assertTrue(call.isFinishing());
    }

    @Test
    public void anAcceptedCallStartsOnBothSidesAndTheHangUpIsRecorded() throws Exception {
        other = new OtherPhone("13800000003");
        // Called before the tab opens; the test then expects this user's name in the tab's list.
        other.call("/chat/recommend");
        HomeVoiceChatFragment tab = voiceChatTab();
        call(tab, "晴天");

        JsonObject invite = other.push("onChatMatch");
        assertEquals("阿杰", invite.get("nickname").getAsString());
        // An outgoing call is opened with EXTRA_CHAT_ID, while a match is opened with
        // EXTRA_CHAT_IN.
        VoiceChatActivity call = callScreen(VoiceChatActivity.EXTRA_CHAT_ID);
        String chatId = call.getIntent().getStringExtra(VoiceChatActivity.EXTRA_CHAT_ID);
        assertEquals(invite.get("chatId").getAsString(), chatId);

        // Type 1 answers the call; the refusal test sends type 2.
        other.call("/chat/dealChat", "chatId", chatId, "type", "1");
        assertEquals(other.uid, other.push("onChatBegin").get("uid").getAsString());
        Fragment[] shown = new Fragment[1];
        // The assignment inside the condition keeps the fragment found on the last check, so it
        // can be used after the wait. The wait also covers the fragment's view being created.
        runUntil(() -> (shown[0] = call.getSupportFragmentManager().findFragmentById(R.id.container_voicechat))
                instanceof VoiceChatingFragment && shown[0].getView() != null);
        assertTrue(shown[0] instanceof VoiceChatingFragment);
        // 阿杰 follows 晴天 already: the follow button's word says so
        Screens.assertApart(call.getWindow().getDecorView(), R.id.iv_chat_focus);
        assertTrue(Screens.showsAWord(shown[0].getView().findViewById(R.id.iv_chat_focus)));

        tap(shown[0].getView().findViewById(R.id.btn_chat_cancel));
        // Waiting for the other user's end push means the server has handled the hang-up before
        // the screen and records are checked.
        other.push("onChatEnd");
        assertTrue(call.isFinishing());
        // The first entry of page 0 must be this chat, with the callee's name and a connected
        // state.
        List<VoiceChatRecord> records = value(new VoiceChatApi().getChatRecords(0, 20));
        assertEquals(chatId, records.get(0).chatId);
        assertEquals("晴天", records.get(0).nickname);
        assertEquals(VoiceChatRecord.STATE_CONNECT_SUCCESS, records.get(0).status);
        // the records screen shows how long it lasted and what it cost
        tap(tab.getView().findViewById(R.id.tv_record));
        // Only the first row's statistics are read, and they must hold both the formatted chat
        // time and the fee that the server recorded.
        String statistics = column(opened(VoiceChatRecordsActivity.class).findViewById(R.id.recycler_view), R.id.tv_statistics).get(0);
        assertTrue(statistics, statistics.contains(TimeFormatter.formatDuration(records.get(0).chatTime)) && statistics.contains(records.get(0).fee));
    }

    @Test
    public void aRefusedCallTellsTheCaller() throws Exception {
        other = new OtherPhone("13800000004");
        other.call("/chat/recommend");
        HomeVoiceChatFragment tab = voiceChatTab();
        call(tab, "星河");
        // The chat id is taken from the other user's push, so the refusal below names the same
        // chat.
        String chatId = other.push("onChatMatch").get("chatId").getAsString();
        VoiceChatActivity call = callScreen(VoiceChatActivity.EXTRA_CHAT_ID);

        other.call("/chat/dealChat", "chatId", chatId, "type", "2");
        View screen = call.findViewById(R.id.container_voicechat);
        runUntil(() -> "对方拒绝了你的通话".equals(text(screen, R.id.tv_chat_msg1)));
        assertEquals("对方拒绝了你的通话", text(screen, R.id.tv_chat_msg1));
        // the screen closes itself two seconds later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(call.isFinishing());
    }

    @Test
    public void theMoreButtonListsTheRecommendedUsers() throws Exception {
        other = new OtherPhone("13800000005");
        // Called before the tab opens, so the other user is recommended when the more screen asks.
        other.call("/chat/recommend");
        HomeVoiceChatFragment tab = voiceChatTab();

        tap(tab.getView().findViewById(R.id.iv_more));
        RecommendVoiceChatUsersActivity screen = opened(RecommendVoiceChatUsersActivity.class);

        List<String> shown = column(screen.findViewById(R.id.recycler_view), R.id.tv_nickname);
        assertTrue(shown.toString(), shown.contains("木木"));
        List<String> recommended = new ArrayList<>();
        for (VoiceChatUser user : value(new VoiceChatApi().getVoiceChatUsers(0, 20))) {
            recommended.add(user.nickname);
        }
        // The screen's rows must equal, in order, the names from the first page of up to 20 users.
        assertEquals(recommended, shown);
    }

    @Test
    public void theRecordsScreenShowsARefusedCall() throws Exception {
        other = new OtherPhone("13800000006");
        HomeVoiceChatFragment tab = voiceChatTab();
        // The invite is made through the API rather than the tab, and the other user refuses it at
        // once, leaving one refused call on record.
        String chatId = value(new VoiceChatApi().inviteChat(other.uid)).chatId;
        other.call("/chat/dealChat", "chatId", chatId, "type", "2");

        tap(tab.getView().findViewById(R.id.tv_record));
        VoiceChatRecordsActivity screen = opened(VoiceChatRecordsActivity.class);

        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals("大鹏", column(list, R.id.tv_nickname).get(0));
        // A refused call's row shows the hung-up text instead of a duration and fee.
        assertEquals(AccountScreens.getString(R.string.voice_call_hand_up), column(list, R.id.tv_statistics).get(0));
    }

    @Test
    public void aLoginElsewhereTakesTheMainScreenToTheLoginScreen() throws Exception {
        voiceChatTab();
        // voiceChatTab adds MainActivity to OPEN first, so index 0 is the main screen.
        MainActivity main = (MainActivity) OPEN.get(0).get();
        // Clearing the queue means the next started screen can only come from the session ending.
        shadowOf(app).clearNextStartedActivities();

        // 阿杰 logs in on another phone: the server ends this session and says so over the push socket
        other = new OtherPhone("13800000002");

        runUntil(main::isFinishing);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewUserCompletesTheVoiceChatProfileBeforeMatching() throws Exception {
        // a new user has no birthday yet
        AccountScreens.registerAccount("13900001919", "abc123");
        HomeVoiceChatFragment tab = voiceChatTab();

        tap(tab.getView().findViewById(R.id.btn_match));
        EditVoiceChatUserInfoActivity edit = opened(EditVoiceChatUserInfoActivity.class);
        tap(edit.findViewById(R.id.tv_female));
        tap(edit.findViewById(R.id.tv_birthday_hint));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May and the field must read "1999-05-20".
        picker.updateDate(1999, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the date callback posted before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1999-05-20", text(edit.getWindow().getDecorView(), R.id.tv_birthday));
        tap(edit.findViewById(R.id.btn_commit));
        runUntil(edit::isFinishing);
        assertTrue(edit.isFinishing());

        VoiceChatConfig config = value(new VoiceChatApi().getVoiceChatConfig());
        assertFalse(config.needEdit);
        // Sex 2 is what the server stores after the female choice was submitted.
        assertEquals(2, value(UserApi.getInstance().fetchUserInfoConfig()).sex);
    }

    @Test
    public void aMatchWhileNoScreenIsOpenIsNotifiedAndItsNotificationOpensTheCall() throws Exception {
        HomeVoiceChatFragment tab = voiceChatTab();
        // 阿杰 takes random calls, then leaves the app (its screens close, the push socket stays)
        tap(tab.getView().findViewById(R.id.container_switch));
        SwitchCompat accepting = tab.getView().findViewById(R.id.btn_accept_switch);
        runUntil(accepting::isChecked);
        assertTrue(accepting.isChecked());
        for (ActivityController<?> screen : OPEN) {
            screen.pause().stop().destroy();
        }
        // Clearing OPEN stops closeAll from destroying these screens a second time.
        OPEN.clear();

        other = new OtherPhone("13800000007");
        other.call("/chat/lookingFor", "type", "1");
        assertEquals("阿杰", other.push("onChatMatch").get("nickname").getAsString());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no screen open, the match can reach the user only through a notification, so the
        // test waits for one.
        runUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Sending the notification's PendingIntent stands in for the user tapping it; the started
        // intent is then read by callScreen.
        notification.contentIntent.send();
        VoiceChatActivity call = callScreen(VoiceChatActivity.EXTRA_CHAT_IN);
        OnChatMatchBean bean = call.getIntent().getParcelableExtra(VoiceChatActivity.EXTRA_CHAT_IN);
        assertEquals("小白", bean.nickName);
        // 阿杰 answers the incoming match
        assertEquals(0, bean.uSeek);
        // The chat is ended from the other side, since no later test step ends it.
        other.call("/chat/hangUp", "chatId", bean.chatId);
    }

    @Test
    public void callingSomeoneOfflineSaysSoAndReconnectsThePushSocket() throws Exception {
        other = new OtherPhone("13800000003");
        other.call("/chat/recommend");
        HomeVoiceChatFragment tab = voiceChatTab();
        int logged = AccountScreens.server.log().length();
        // Closing the other client drops its push socket, and setting it to null keeps closeAll
        // from closing it again.
        other.close();
        other = null;
        // The wait lasts until the server logs that the other user's socket has closed, after the
        // offset taken above.
        runUntil(() -> AccountScreens.server.log().indexOf("push socket of uid 10003 closed", logged) >= 0);
        // Resetting the toasts means the next toast seen must come from this call.
        ShadowToast.reset();

        call(tab, "晴天");

        runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("对方不在线", ShadowToast.getTextOfLatestToast());
        // After the call fails, the app's own socket must show as open again in the log written
        // after the offset.
        runUntil(() -> AccountScreens.server.log().indexOf("push socket of uid 10002 open", logged) >= 0);
        assertTrue(AccountScreens.server.log().indexOf("push socket of uid 10002 open", logged) >= 0);
    }

    @Test
    public void inAMatchedCallTheCallerUnlocksWhoIsOnTheOtherSide() throws Exception {
        HomeVoiceChatFragment tab = voiceChatTab();
        other = new OtherPhone("13800000005");
        other.call("/chat/lookingFor", "type", "1");
        // The offset is taken before the tap, so the dealChat request found below is the app's own
        // answer to this match.
        int logged = AccountScreens.server.log().length();
        tap(tab.getView().findViewById(R.id.btn_match));
        String chatId = other.push("onChatMatch").get("chatId").getAsString();
        // the app takes the match it looked for, the other side answers it
        VoiceChatActivity call = callScreen(VoiceChatActivity.EXTRA_CHAT_IN);
        // The app answers its incoming match by posting dealChat; the other user answers only
        // after that, then its begin push is awaited.
        runUntil(() -> AccountScreens.server.log().indexOf("POST /chat/dealChat", logged) >= 0);
        other.call("/chat/dealChat", "chatId", chatId, "type", "1");
        other.push("onChatBegin");
        Fragment[] shown = new Fragment[1];
        runUntil(() -> (shown[0] = call.getSupportFragmentManager().findFragmentById(R.id.container_voicechat))
                instanceof VoiceChatingFragment && shown[0].getView() != null);
        View chat = shown[0].getView();
        // a random match hides who it is
        assertEquals("", text(chat, R.id.tv_chat_name));

        tap(chat.findViewById(R.id.iv_user_header));
        // Tapping the avatar opens a confirmation dialog, and its positive button asks to unlock
        // the name.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();

        runUntil(() -> "木木".equals(text(chat, R.id.tv_chat_name)));
        assertEquals("木木", text(chat, R.id.tv_chat_name));
        // The other user ends the chat, so it is not left open on the server.
        other.call("/chat/hangUp", "chatId", chatId);
    }
}
