/*
 * Each test logs in with its own account, enters room 100003 from the home screen through
 * RoomScreens.enterFromHome, taps one room control, then waits for what that control should open:
 * the private chat panel, a refusal toast, the chat page's intent or the guard page. Two tests
 * differ only in the account: one may chat privately with the anchor, the other is refused. The
 * conversation's fragment is searched out under the panel, and the guard page's WebView is
 * searched out of the dialog's view tree by webIn. settle closes the rooms and forgets the last
 * tap between tests.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.LiveConversationTest.conversationIn;
import static com.lormedex.feizao.activities.LiveConversationTest.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.activities.LiveConversationAboutActivity;
import com.lormedex.feizao.live.activities.LiveMediaPlayerActivity;
import com.lormedex.feizao.live.fragment.LiveHalfWebViewDialog;
import com.lormedex.feizao.live.fragment.LiveRongConversationDialog;
import com.lormedex.feizao.live.model.LiveRoomModeratorBean;
import com.lormedex.feizao.start.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import io.rong.imlib.RongIMClient;

/**
 * Jobs joined to the viewer's live room: the private chat of a user's card and of the room's message
 * button, and an in-room page.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChatAndPagesTest {

    @After
    public void settle() throws Exception {
        AccountScreens.settle();
        RoomScreens.closeAll();
        HomeListsTest.forgetLastTap();
        AccountScreens.settle();
    }

    @Test
    public void theCardsPrivateChatOpensTheRoomsChatPanelAndAMessageSentThereReachesTheServer() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000004", "100003");
        // The chat client is connected with the token of the account just logged in, before the
        // card's private chat is tapped.
        RongIMClient.connect(UserInfoConfig.getInstance().ryToken, null);

        // The anchor's info area opens the anchor's card; its private message row opens the panel.
        room.findViewById(R.id.live_anchor_info_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_private_msg).performClick();
        // A one-element array lets the lambda keep the fragment it finds.
        LiveRongConversationDialog[] panel = new LiveRongConversationDialog[1];
        // Waits for the panel under its tag and for the conversation inside it, which shows up
        // later than the panel.
        runUntil(() -> (panel[0] = (LiveRongConversationDialog) room.getSupportFragmentManager()
                .findFragmentByTag("LiveRongConversationDialog")) != null && conversationIn(panel[0]) != null);
        View conversation = conversationIn(panel[0]).getView();
        // sending waits for the server's answer whether we may chat
        AccountScreens.settle();

        ((EditText) conversation.findViewById(R.id.et_input)).setText("主播好");
        conversation.findViewById(R.id.btn_send).performClick();
        // The stub server logs each private message with sender and receiver uid; 10003 is the
        // anchor of room 100003.
        runUntil(() -> AccountScreens.server.log().contains("private message uid 10004 -> 10003: TxtMsg 主播好"));
        assertTrue(AccountScreens.server.log().contains("private message uid 10004 -> 10003: TxtMsg 主播好"));
        // Besides reaching the server, the sent text must show in the conversation's own message
        // list.
        runUntil(() -> messages(conversation).contains("主播好"));
        assertTrue(messages(conversation).toString(), messages(conversation).contains("主播好"));
    }

    @Test
    public void aUserWhoMayNotChatIsToldSoAndNoPanelOpens() throws Exception {
        // This account is refused private chat, so the same taps end in the forbidden toast
        // instead.
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000007", "100003");

        room.findViewById(R.id.live_anchor_info_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_private_msg).performClick();
        String forbidden = room.getString(R.string.live_private_chat_forbidden);
        runUntil(() -> forbidden.equals(AccountScreens.toast()));
        // And no panel fragment was added under its tag.
        assertNull(room.getSupportFragmentManager().findFragmentByTag("LiveRongConversationDialog"));
    }

    @Test
    public void theRoomsMessageButtonOpensTheChatPageWithTheAnchor() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000002", "100003");

        HomeListsTest.pastDoubleTapGuard();
        room.findViewById(R.id.live_conversation_message).performClick();
        // The intent Robolectric recorded names the chat page and carries the anchor's info.
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveConversationAboutActivity.class.getName(), intent.getComponent().getClassName());
        LiveRoomModeratorBean anchor = intent.getParcelableExtra(LiveConversationAboutActivity.EXTRA_ANCHOR_INFO);
        // The room's anchor is 10003.
        assertEquals("10003", anchor.id);
    }

    @Test
    public void theGuardButtonOpensTheGuardPageFromTheServerInTheRoom() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000002", "100003");

        // with no guard yet, the room's guard control shows whole with its word
        Screens.assertApart(room.getWindow().getDecorView(), R.id.guard_logo, R.id.live_btn_exit);
        assertTrue(Screens.showsAWord(room.findViewById(R.id.guard_logo)));
        room.findViewById(R.id.guard_logo).performClick();
        LiveHalfWebViewDialog[] page = new LiveHalfWebViewDialog[1];
        // Waits for the dialog under its TAG, its view, and a WebView somewhere inside that view.
        runUntil(() -> (page[0] = (LiveHalfWebViewDialog) room.getSupportFragmentManager()
                .findFragmentByTag(LiveHalfWebViewDialog.TAG)) != null && page[0].getView() != null
                && webIn(page[0].getView()) != null);
        // The guard page's URL ends with the anchor's uid appended.
        String url = UrlConfig.getUrl(UrlConfig.GUARD_PAGE) + "10003";
        assertEquals(url, shadowOf(webIn(page[0].getView())).getLastLoadedUrl());
        // The URL is also fetched directly: the server must answer it with 200.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    /**
     * A depth-first search that returns the first WebView in child order, or null if the tree
     * holds none.
     */
    private static WebView webIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView web = webIn(((ViewGroup) view).getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }
}
