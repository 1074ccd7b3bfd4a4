/*
 * Drives the app's private-message screens under Robolectric and checks what they show, what the
 * shared AccountScreens server log records and what the IM client stores. Each test first calls
 * logIn, which resets the list's tap clock, asks the IM client to drop the conversations it holds
 * and builds a fresh MainActivity into main; deliver then feeds messages in as if other users sent
 * them. openMessageTab finds the message tab's list, row and waitForRow lay it out and pick a
 * user's row, openConversation taps a row and builds the conversation activity it started, and
 * messages reads back the texts shown there. settle runs after every test to let pending requests
 * answer and to close any rooms a test opened.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.AuditMenuBean;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.activity.RongConversationListActivity;
import com.gj.rong.album.activity.FolderListActivity;
import com.gj.rong.sync.AndroidUtils;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.live.activities.LiveMediaPlayerActivity;
import com.lormedex.feizao.social.activity.OthersActivity;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.config.UserInfoConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/** Jobs: the conversation list on the main screen's message tab, a conversation. */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessageTest {

    /**
     * The MainActivity built by the latest logIn; openMessageTab, openConversation and every check
     * on started intents read from it, so logIn has to run before any of them.
     */
    private MainActivity main;

    @After
    public void settle() throws Exception {
        // a room's requests answer first, as in the room tests
        AccountScreens.settle();
        // The first settle lets pending requests answer before any room is closed; closeAll then
        // shuts the rooms that RoomScreens opened.
        RoomScreens.closeAll();
        // A second settle drains the requests that closing the rooms sent, so the next test starts
        // with no answers still pending.
        AccountScreens.settle();
    }

    /**
     * The reset steps come before the MainActivity is built, so the list it loads does not start
     * with a tap time or conversations left by an earlier test.
     */
    private void logIn(String mobile) throws Exception {
        // Robolectric starts each test's clock anew, while the list's last tap time stays from the
        // test before: forget it, as a new process would
        Field lastClick = AndroidUtils.class.getDeclaredField("lastClickTime");
        // setAccessible lets reflection write the field whatever its declared access; setLong with
        // a null receiver works only because the field is static.
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // as the login screen does: logged in, with the user's info and the IM token
        ProfileScreens.logIn(mobile);
        // the IM stand-in keeps each user's conversations for the life of the process: start this test without them
        RongIMClient.connect(UserInfoConfig.getInstance().ryToken, null);
        // Each listed conversation is removed by type and target id; onError does nothing, so if
        // the list can't be fetched the old conversations stay.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                for (Conversation c : conversations) {
                    RongIMClient.getInstance().removeConversation(c.getConversationType(), c.getTargetId(), null);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // AppConfig is process-wide state, so menus left by an earlier test are cleared before the
        // main screen reads them.
        AppConfig.getInstance().menus = null;
        // setup() takes the activity through create, start and resume, so its tabs and fragments
        // exist before openMessageTab looks for them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the message tab and returns its conversation list once loaded. */
    private RecyclerView openMessageTab() throws InterruptedException {
        // Each tab child is cast to TextView and compared with the message tab's title; the loop
        // has no break, so every child with that title gets clicked.
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(main.getString(R.string.main_tab_message))) {
                tabs.getChildAt(i).performClick();
            }
        }
        // A one-element array lets the lambda keep the fragment it found, since a lambda may only
        // capture effectively final locals.
        Fragment[] tab = new Fragment[1];
        // The checks run left to right and stop at the first false one, so the fragment's view is
        // only read once the fragment exists, and the list only once the view exists.
        runUntil(() -> (tab[0] = main.getSupportFragmentManager().findFragmentByTag(AuditMenuBean.AppMenu.MESSAGE)) != null
                && tab[0].getView() != null && tab[0].getView().findViewById(R.id.recycler_view) != null);
        return tab[0].getView().findViewById(R.id.recycler_view);
    }

    /** The row of that user as the list shows it now (laid out anew, so it shows the latest binding). */
    private static View row(RecyclerView list, String nickname) {
        // Measuring and laying out at a fixed 1000 by 2000 makes the RecyclerView bind its rows
        // with no real screen; only rows that fit in those bounds become children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The match is by prefix, so the first row whose nickname begins with the given text
            // wins; each row must hold a TextView with id tv_nickname.
            if (((TextView) row.findViewById(R.id.tv_nickname)).getText().toString().startsWith(nickname)) {
                return row;
            }
        }
        // Null means no laid-out row matched yet; waitForRow and the deletion checks rely on that.
        return null;
    }

    private static View waitForRow(RecyclerView list, String nickname) throws InterruptedException {
        // Polls until the row shows up, then lays the list out once more to return the row as it
        // stands now.
        runUntil(() -> row(list, nickname) != null);
        return row(list, nickname);
    }

    private static String text(View row, int id) {
        // A missing row gives an empty string instead of a NullPointerException, so runUntil
        // conditions can compare before the row exists.
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void deliver(String from, String text) {
        // The sender id serves as both the conversation's target and the sender, so the message
        // lands in the private conversation with that user as one they sent.
        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, from, from, TextMessage.obtain(text));
    }

    /** Taps the row and opens the conversation the list started. */
    private RongConversationActivity openConversation(RecyclerView list, String nickname) throws InterruptedException {
        // a second tap within half a second counts as a double tap, and the list ignores it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the official account's messages may still be reloading the list: tap the row as it is then
        ThirdPartyLoginTest.idleUntil(() -> false, 500);
        // waitForRow absorbs the delay while the list is still being filled before the row is
        // tapped.
        waitForRow(list, nickname).performClick();
        // The conversation may start after the tap's handler runs, so this waits until an activity
        // shows up in main's queue before taking it.
        runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("no conversation opened", intent);
        assertEquals(RongConversationActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the conversation the same extras the list put in
        // it.
        return Robolectric.buildActivity(RongConversationActivity.class, intent).setup().get();
    }

    /** The texts of the conversation's messages, oldest first. */
    private static List<String> messages(RongConversationActivity conversation) {
        // Reads the conversation's own recycler_view, not the message tab's list.
        RecyclerView list = conversation.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> texts = new ArrayList<>();
        // Goes by the adapter's item count, so there is one entry per message even when a row is
        // not laid out; such a position has a null holder and yields an empty string.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView text = holder == null ? null : holder.itemView.findViewById(R.id.tv_message);
            // Text messages show in tv_message; a row without one is read from tv_content instead.
            if (text == null && holder != null) {
                // a notice: the information row
                text = holder.itemView.findViewById(R.id.tv_content);
            }
            // For a delivered "hi there" and then a sent message, the result is those two texts in
            // that order.
            texts.add(text == null ? "" : text.getText().toString());
        }
        return texts;
    }

    @Test
    public void aMessageTypedAndSentShowsInTheConversationAndTheListAndReachesTheServer() throws Exception {
        // Logs in as user 10002 and has user 10001 send first, so there is a row to open.
        logIn("13800000002");
        deliver("10001", "hi there");
        RecyclerView list = openMessageTab();
        RongConversationActivity conversation = openConversation(list, "小雨");
        // its image buttons read their words: Back, Emoji, Photo beside the field, Profile at the top
        Screens.assertApart(conversation.getWindow().getDecorView(), R.id.iv_back, R.id.tv_title, R.id.ibtn_home,
                R.id.iv_emoji, R.id.iv_choose_img, R.id.btn_send);
        // Each image button's label is its parent's second child; a label that isn't shown counts
        // as an empty string, so the list records visible words only.
        List<String> words = new ArrayList<>();
        for (int id : new int[]{R.id.iv_back, R.id.iv_emoji, R.id.iv_choose_img}) {
            TextView word = (TextView) ((ViewGroup) conversation.findViewById(id).getParent()).getChildAt(1);
            words.add(word.isShown() ? word.getText().toString() : "");
        }
        assertEquals(Arrays.asList("Back", "Emoji", "Photo"), words);
        assertTrue(Screens.showsAWord(conversation.findViewById(R.id.ibtn_home)));

        ((EditText) conversation.findViewById(R.id.et_input)).setText("hello [微笑]");
        conversation.findViewById(R.id.btn_send).performClick();
        // Waits on a shorter part of the log line, then asserts the full line including its
        // prefix, so a line with the wrong prefix fails the assertion and does not stall the wait.
        runUntil(() -> AccountScreens.server.log().contains("uid 10002 -> 10001: TxtMsg hello [微笑]"));
        assertTrue(AccountScreens.server.log().contains("private message uid 10002 -> 10001: TxtMsg hello [微笑]"));
        assertEquals(Arrays.asList("hi there", "hello [微笑]"), messages(conversation));
        // After a send the input field is emptied.
        assertEquals("", ((EditText) conversation.findViewById(R.id.et_input)).getText().toString());

        // Back finishes the conversation; returnResult then hands its result to main, which is
        // what lets the list show the new last message.
        conversation.findViewById(R.id.iv_back).performClick();
        assertTrue(conversation.isFinishing());
        AccountScreens.returnResult(conversation, main);
        runUntil(() -> text(row(list, "小雨"), R.id.tv_content).equals("hello [微笑]"));
        assertEquals("hello [微笑]", text(row(list, "小雨"), R.id.tv_content));
        // read in the conversation: no unread count left
        assertEquals(View.INVISIBLE, row(list, "小雨").findViewById(R.id.tv_unread_count).getVisibility());
    }

    @Test
    public void anEmojiTappedInThePanelGoesIntoTheFieldAndTheDeleteKeyTakesItOut() throws Exception {
        logIn("13800000002");
        deliver("10001", "hi there");
        RongConversationActivity conversation = openConversation(openMessageTab(), "小雨");
        EditText input = conversation.findViewById(R.id.et_input);
        // With "ok" typed and the cursor at its end, the emoji is inserted after "ok".
        input.setText("ok");
        input.setSelection(2);
        conversation.findViewById(R.id.iv_emoji).performClick();
        ViewPager pager = conversation.findViewById(R.id.viewpager_emoji);
        Screens.assertApart(conversation.getWindow().getDecorView(), R.id.viewpager_emoji);
        GridView grid = null;
        // A ViewPager keeps neighbouring pages as children too; the grid whose left edge equals
        // the pager's scroll offset is the page on screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof GridView && pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                grid = (GridView) pager.getChildAt(i);
            }
        }
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Tapping the first cell appends one bracketed emoji code, which the pattern ok\[.+]
        // checks without depending on which code it is.
        assertTrue(input.getText().toString().matches("ok\\[.+]"));
        // the page's last cell is the delete key, and it reads as one
        View delete = grid.getChildAt(grid.getCount() - 1);
        assertTrue(Screens.showsAWord(delete));
        grid.performItemClick(delete, grid.getCount() - 1, 0);
        // One tap of the delete key removes the whole bracketed code, not a single character,
        // leaving "ok".
        assertEquals("ok", input.getText().toString());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        logIn("13800000002");
        deliver("10003", "hello");
        RongConversationActivity conversation = openConversation(openMessageTab(), "晴天");
        // Clearing earlier toasts makes sure the toast read below comes from this send.
        ShadowToast.reset();
        ((EditText) conversation.findViewById(R.id.et_input)).setText("   ");
        conversation.findViewById(R.id.btn_send).performClick();
        assertEquals(conversation.getString(R.string.rong_empty_send_message), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("hello"), messages(conversation));
        // Nothing for this conversation reaches the server log.
        assertFalse(AccountScreens.server.log().contains("uid 10002 -> 10003"));
    }

    @Test
    public void aMessageDeliveredByTheImRaisesTheUnreadCountOnTheTab() throws Exception {
        logIn("13800000002");
        deliver("10004", "one");
        RecyclerView list = openMessageTab();
        View row = waitForRow(list, "星河");
        // One delivered message gives a badge of "1"; the second delivery below raises it to "2"
        // and makes that message the row's preview.
        assertEquals("1", text(row, R.id.tv_unread_count));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_unread_count).getVisibility());

        deliver("10004", "two");
        runUntil(() -> text(row(list, "星河"), R.id.tv_unread_count).equals("2"));
        assertEquals("2", text(row(list, "星河"), R.id.tv_unread_count));
        assertEquals("two", text(row(list, "星河"), R.id.tv_content));
    }

    @Test
    public void aUserWhoMayNotChatIsToldSo() throws Exception {
        // 小白 is level 3: below the level that private messages need
        logIn("13800000007");
        deliver("10001", "hi there");
        RecyclerView list = openMessageTab();
        View row = waitForRow(list, "小雨");
        // the list shows only the unread count, and a tap opens the page for users who may not chat, not the conversation
        assertEquals(main.getString(R.string.im_conversation_unnread, 1), text(row, R.id.tv_content));
        // Lets a second pass, so the tap is not taken as a double tap of an earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.performClick();
        runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(UrlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(UrlConfig.getUrl(UrlConfig.PRIVATE_MESSAGE_PAGE), page.getStringExtra("extra_url"));
        // Only the page was started: no conversation follows it.
        assertNull(shadowOf(main).getNextStartedActivity());

        // a conversation opened from elsewhere (a profile, a live room) refuses the message and says why
        NavigationUtils.startImChat(main, "10001", "小雨", "");
        Intent intent = shadowOf(main).getNextStartedActivity();
        RongConversationActivity conversation = Robolectric.buildActivity(RongConversationActivity.class, intent).setup().get();
        // Waits until the canChat request has been answered before typing, so the send is judged
        // against that answer.
        runUntil(() -> AccountScreens.server.log().endsWith("POST /social/canChat -> errno 0\n"));
        ((EditText) conversation.findViewById(R.id.et_input)).setText("hello");
        conversation.findViewById(R.id.btn_send).performClick();
        String told = main.getString(R.string.im_send_before_become_vip_1) + "\n" + main.getString(R.string.im_send_before_become_vip_2);
        runUntil(() -> messages(conversation).contains(told));
        // The typed message stays in the conversation, followed by the two-line notice, yet no
        // line for it reaches the server.
        assertEquals(Arrays.asList("hi there", "hello", told), messages(conversation));
        assertFalse(AccountScreens.server.log().contains("uid 10007 -> 10001"));
    }

    @Test
    public void anAnchorInvitesTheOtherUserToAPrivateRoom() throws Exception {
        // 星河 is an anchor
        logIn("13800000004");
        deliver("10002", "hi");
        RecyclerView list = openMessageTab();
        RongConversationActivity conversation = openConversation(list, "阿杰");

        conversation.findViewById(R.id.iv_invite_private).performClick();
        // Two messages: the delivered "hi" and the invite the anchor just sent.
        runUntil(() -> messages(conversation).size() == 2);
        assertTrue(AccountScreens.server.log().contains("private room 10004: uid 10004 invites 10002"));
        assertTrue(messages(conversation).toString(),
                messages(conversation).get(1).startsWith(main.getString(R.string.rong_invite_private_live)));
        // and the anchor goes to the private room: it loads, and her line reaches the server
        Intent intent = shadowOf(conversation).getNextStartedActivity();
        assertPrivateRoom(intent, "10004");
        LiveMediaPlayerActivity room = RoomScreens.open(intent);
        RoomScreens.joined();
        // Opening the chat box comes first, so the typed line goes into a field that is showing.
        room.findViewById(R.id.live_chat).performClick();
        AccountScreens.type(room, R.id.playing_et_msg_content, "欢迎来到私密直播");
        room.findViewById(R.id.playing_btn_send_msg).performClick();
        runUntil(() -> AccountScreens.server.log().contains("\"msg\":\"欢迎来到私密直播\""));
        assertTrue(AccountScreens.server.log().contains("\"msg\":\"欢迎来到私密直播\""));

        conversation.findViewById(R.id.iv_back).performClick();
        AccountScreens.returnResult(conversation, main);
        // After the room opened, the list row's preview is the private-live-started text, not the
        // invite.
        runUntil(() -> text(row(list, "阿杰"), R.id.tv_content).equals(main.getString(R.string.im_private_live_start)));
        assertEquals(main.getString(R.string.im_private_live_start), text(row(list, "阿杰"), R.id.tv_content));
    }

    /**
     * The room intent carries a HashMap under "anchor_rid" whose values are strings: the room's
     * rid and "true" for anchor_private.
     */
    private static void assertPrivateRoom(Intent room, String rid) {
        assertNotNull("no room opened", room);
        assertEquals(LiveMediaPlayerActivity.class.getName(), room.getComponent().getClassName());
        HashMap<?, ?> anchor = (HashMap<?, ?>) room.getSerializableExtra("anchor_rid");
        assertEquals(rid, anchor.get("rid"));
        assertEquals("true", anchor.get("anchor_private"));
    }

    @Test
    public void theSendersAvatarOpensTheirProfileAndAnInvitesLinkTheirPrivateRoom() throws Exception {
        logIn("13800000002");
        // Another user's session calls the invite endpoint and is closed again, so the server
        // holds the invite before the message arrives.
        OtherPhone anchor = new OtherPhone("13800000001");
        anchor.call("/privateRoom/invite", "invitedUid", "10002");
        anchor.close();
        // 小雨's app sends her invite with her user info and the room as its link
        TextMessage invite = TextMessage.obtain(main.getString(R.string.rong_invite_private_live));
        // The extra marks the text as a private invite with room 10001 as its link; the user info
        // gives the row a name and a sender.
        invite.setExtra("{\"formatType\":\"privateInvite\",\"jumpKey\":\"room\",\"private\":true,\"rid\":\"10001\"}");
        invite.setUserInfo(new UserInfo("10001", "小雨", null));
        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, "10001", "10001", invite);
        RongConversationActivity conversation = openConversation(openMessageTab(), "小雨");
        // Called for its layout side effect, so the holder at position 0 exists below.
        messages(conversation);
        View message = ((RecyclerView) conversation.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;

        message.findViewById(R.id.iv_avatar).performClick();
        // The avatar starts the profile from the conversation, with the sender's id as its person
        // id.
        Intent profile = shadowOf(conversation).getNextStartedActivity();
        assertNotNull("no profile opened", profile);
        assertEquals(OthersActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10001", profile.getStringExtra(OthersActivity.EXTRA_PERSON_ID));

        // Tapping the text of an invite opens the linked private room instead of showing the text.
        message.findViewById(R.id.tv_message).performClick();
        Intent intent = shadowOf(conversation).getNextStartedActivity();
        assertPrivateRoom(intent, "10001");
        LiveMediaPlayerActivity room = RoomScreens.open(intent);
        RoomScreens.joined();
        runUntil(() -> "小雨".equals(ProfileScreens.text(room, R.id.fragment_playing_other_anchor_tv_nickname)));
        assertEquals("小雨", ProfileScreens.text(room, R.id.fragment_playing_other_anchor_tv_nickname));
    }

    @Test
    public void aUserWhoIsNoAnchorIsAskedToVerifyFirst() throws Exception {
        logIn("13800000002");
        deliver("10005", "hi");
        RongConversationActivity conversation = openConversation(openMessageTab(), "木木");

        // For a user who is not an anchor, the same button adds a verify-first notice and sends no
        // invite.
        conversation.findViewById(R.id.iv_invite_private).performClick();
        runUntil(() -> messages(conversation).size() == 2);
        assertEquals(Arrays.asList("hi", main.getString(R.string.rong_verify_first)), messages(conversation));
        assertFalse(AccountScreens.server.log().contains("invites 10005"));
    }

    @Test
    public void anImagePickedFromTheAlbumIsSentToTheServerAndShowsFullScreenWhenTapped() throws Exception {
        logIn("13800000002");
        deliver("10004", "hi");
        RongConversationActivity conversation = openConversation(openMessageTab(), "星河");
        // Permissions are granted before the tap, so the picker goes straight to its sheet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        conversation.findViewById(R.id.iv_choose_img).performClick();
        // The picker sheet is the latest dialog; clickText looks through its content for the
        // gallery entry by its text.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        clickText(sheet, conversation.getString(R.string.rong_system_gallery_select));
        runUntil(() -> shadowOf(conversation).peekNextStartedActivity() != null);
        Intent album = shadowOf(conversation).getNextStartedActivity();
        assertEquals(FolderListActivity.class.getName(), album.getComponent().getClassName());

        // the album answers with the picture chosen
        File picture = new File(conversation.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Delivers the album's answer to the conversation as an activity result carrying the
        // file's uri.
        shadowOf(conversation).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        runUntil(() -> AccountScreens.server.log().contains("uid 10002 -> 10004: ImgMsg"));
        // The logged image message carries an http address, so the picture was sent to the server
        // and is referred to by that address.
        assertTrue(AccountScreens.server.log().contains("private message uid 10002 -> 10004: ImgMsg [image http:"));

        // the picture, tapped in the conversation, shows in the full-screen viewer
        messages(conversation);
        ((RecyclerView) conversation.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.iv_image).performClick();
        Intent viewer = shadowOf(conversation).getNextStartedActivity();
        assertNotNull("no viewer opened", viewer);
        // The viewer is given the local file's uri, not the uploaded address.
        assertEquals(Arrays.asList(Uri.fromFile(picture).toString()), viewer.getStringArrayListExtra("image_url"));
        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, viewer).setup().get();
        assertEquals("1/1", ProfileScreens.text(browser, R.id.tv_index));
    }

    @Test
    public void aMessageLeftUntypedIsKeptAsTheConversationsDraft() throws Exception {
        logIn("13800000002");
        deliver("10006", "hi");
        RecyclerView list = openMessageTab();
        RongConversationActivity conversation = openConversation(list, "大鹏");
        ((EditText) conversation.findViewById(R.id.et_input)).setText("see you");
        conversation.findViewById(R.id.iv_back).performClick();
        AccountScreens.returnResult(conversation, main);
        // The list shows an unsent text with the draft prefix in front of it.
        String draft = main.getString(R.string.im_draft_prefix) + "see you";
        runUntil(() -> text(row(list, "大鹏"), R.id.tv_content).equals(draft));
        assertEquals(draft, text(row(list, "大鹏"), R.id.tv_content));

        // the draft is back in the box when the conversation opens again
        conversation = openConversation(list, "大鹏");
        assertEquals("see you", ((EditText) conversation.findViewById(R.id.et_input)).getText().toString());
    }

    @Test
    public void theListMarksAllReadAndDeletesAConversation() throws Exception {
        logIn("13800000002");
        deliver("10003", "one");
        deliver("10005", "two");
        RecyclerView list = openMessageTab();
        waitForRow(list, "晴天");
        waitForRow(list, "木木");
        // The mark-all-read button sits two parents above the list.
        View markAllRead = ((View) list.getParent().getParent()).findViewById(R.id.tv_ignore_unread);
        assertTrue(markAllRead.isEnabled());

        markAllRead.performClick();
        runUntil(() -> row(list, "晴天").findViewById(R.id.tv_unread_count).getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, row(list, "晴天").findViewById(R.id.tv_unread_count).getVisibility());
        assertEquals(View.INVISIBLE, row(list, "木木").findViewById(R.id.tv_unread_count).getVisibility());
        // With nothing unread left, the button is disabled.
        assertFalse(markAllRead.isEnabled());
        // The IM client reports the count through a callback; the array lets it hand the count
        // out.
        int[] unread = new int[1];
        RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                unread[0] = count;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        assertEquals(0, unread[0]);

        // a long press asks, and the conversation goes
        row(list, "晴天").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        runUntil(() -> row(list, "晴天") == null);
        assertNull(row(list, "晴天"));
        assertNotNull(row(list, "木木"));
        // Only the conversation chosen goes: the other row stays and a success toast shows.
        assertEquals(main.getString(R.string.im_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageIsCopiedOrDeletedFromItsMenu() throws Exception {
        logIn("13800000002");
        deliver("10001", "hi");
        deliver("10001", "bye");
        RongConversationActivity conversation = openConversation(openMessageTab(), "小雨");
        assertEquals(Arrays.asList("hi", "bye"), messages(conversation));
        RecyclerView messages = conversation.findViewById(R.id.recycler_view);

        messages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_message).performLongClick();
        // The long press opens a popup menu whose first item is copy and second is delete.
        ListView menu = menu();
        assertEquals(Arrays.asList(conversation.getString(R.string.im_copy), conversation.getString(R.string.im_delete)),
                Arrays.asList(menu.getAdapter().getItem(0), menu.getAdapter().getItem(1)));
        menu.performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) conversation.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the tapped message's text on the clipboard.
        assertEquals("hi", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        messages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_message).performLongClick();
        // The first message is long-pressed again and the delete item taken, leaving one message.
        menu().performItemClick(null, 1, 1);
        runUntil(() -> messages(conversation).size() == 1);
        assertEquals(Arrays.asList("bye"), messages(conversation));
        // gone from the IM's store too: the conversation opens again without it
        conversation.findViewById(R.id.iv_back).performClick();
        // Starts at -1, so the assertion fails unless onSuccess ran and stored the count.
        int[] stored = {-1};
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "10001", -1, 20,
                new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                    @Override
                    public void onSuccess(List<io.rong.imlib.model.Message> history) {
                        stored[0] = history.size();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        // The IM store holds one message, so the deletion reached the store as well as the screen.
        assertEquals(1, stored[0]);
    }

    /** The list of the message menu that shows. */
    private static ListView menu() {
        // Takes the latest popup the application showed; asserts one exists.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no menu", popup);
        View content = popup.getContentView();
        // The menu's content is either the ListView itself or a group holding one.
        return content instanceof ListView ? (ListView) content : findList((ViewGroup) content);
    }

    /**
     * Depth-first: returns the first ListView met in child order; a child group that holds one is
     * searched twice, once to test and once to return; null if there is none.
     */
    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            } else if (child instanceof ViewGroup && findList((ViewGroup) child) != null) {
                return findList((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void aPrivateMessagePushOpensTheConversationList() throws Exception {
        logIn("13800000002");
        deliver("10001", "hi");
        // A JPush message broadcast with type 6 in its extras, addressed to the app's own package.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(main.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":6}")
                .putExtra(JPushInterface.EXTRA_TITLE, "小雨")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "hi")
                .putExtra(JPushInterface.EXTRA_MSG_ID, "6");
        main.sendBroadcast(push);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        runUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // Sending the notification's content intent does what tapping the notification does.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        // The list is started from the application, not from main, so the application's queue is
        // watched.
        runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RongConversationListActivity.class.getName(), intent.getComponent().getClassName());
        RongConversationListActivity conversations = Robolectric.buildActivity(RongConversationListActivity.class, intent).setup().get();
        RecyclerView list = conversations.findViewById(R.id.recycler_view);
        // The list opened from the push shows the delivered message as the sender's preview.
        assertEquals("hi", text(waitForRow(list, "小雨"), R.id.tv_content));
    }

    /**
     * Clicks the first TextView, depth-first, whose text equals the given text; a match inside a
     * nested group returns only from that call, so the outer loop goes on checking later siblings.
     */
    private static void clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
                child.performClick();
                return;
            } else if (child instanceof ViewGroup) {
                clickText((ViewGroup) child, text);
            }
        }
    }
}
