/*
 * Tests private chat under Robolectric after logging in as user 10006 and connecting the RongIM
 * client with that user's token. The first test hosts the chat panel in a bare FragmentActivity,
 * opens a chat with user 10004 and sends a text. It then waits for the send to show up in the
 * server's log and in the conversation's list. The second test opens the anchor's chat page from a
 * plain Activity and taps the anchor's row in it. Helpers force a RecyclerView layout so its rows
 * exist and can be read, and runUntil polls until an asynchronous step has finished.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gj.rong.fragment.RongConversationFragment;
import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.gj.rong.sync.AndroidUtils;
import com.lormedex.feizao.live.activities.LiveConversationAboutActivity;
import com.lormedex.feizao.live.fragment.LiveRongConversationDialog;
import com.lormedex.feizao.live.model.LiveRoomModeratorBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;

/** Job: private chat inside a live room: the room's chat panel, the chat page of the room's anchor. */
@RunWith(RobolectricTestRunner.class)
public class LiveConversationTest {

    @After
    public void settle() throws Exception {
        AccountScreens.settle();
    }

    /** The texts of the messages the conversation shows, oldest first. */
    static List<String> messages(View conversation) {
        // A RecyclerView has no child rows until it is measured and laid out. This measures with
        // unspecified specs and lays it out in a 1000 by 2000 box on every call, so rows bound
        // since the last call are seen too.
        RecyclerView list = conversation.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_message);
            // A row without a tv_message view adds an empty string, so each index still matches a
            // child row.
            texts.add(text == null ? "" : text.getText().toString());
        }
        return texts;
    }

    /** The conversation pane the panel shows, once added. */
    static RongConversationFragment conversationIn(LiveRongConversationDialog panel) {
        for (Fragment fragment : panel.getChildFragmentManager().getFragments()) {
            // Only a fragment that is both of this type and visible counts. Until then the method
            // returns null, which is what the waits below poll for.
            if (fragment instanceof RongConversationFragment && fragment.isVisible()) {
                return (RongConversationFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void theRoomsChatPanelShowsTheConversationWithAUserAndAMessageSent() throws Exception {
        AccountScreens.settle();
        ProfileScreens.logIn("13800000006");
        RongIMClient.connect(UserInfoConfig.getInstance().ryToken, null);
        // the room screen, as the panel's host
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        room.setContentView(new FrameLayout(room));
        LiveRongConversationDialog panel = LiveRongConversationDialog.newInstance();
        panel.show(room.getSupportFragmentManager(), "chat");
        // show() commits its transaction asynchronously, so the panel has no view until the looper
        // runs it.
        runUntil(() -> panel.getView() != null);

        // the private chat of the anchor 星河's card
        panel.startPrivateChat("10004", "星河", room.getSupportFragmentManager());
        // Both the fragment and its view must exist before the view can be read on the next line.
        runUntil(() -> conversationIn(panel) != null && conversationIn(panel).getView() != null);
        View conversation = conversationIn(panel).getView();
        // sending waits for the server's answer whether we may chat
        AccountScreens.settle();
        assertEquals("星河", ((TextView) conversation.findViewById(R.id.tv_title)).getText().toString());

        ((EditText) conversation.findViewById(R.id.et_input)).setText("see you at the PK");
        conversation.findViewById(R.id.btn_send).performClick();
        // Polls for a shorter part of the log line, then the assertion below checks the whole
        // entry including its "private message" prefix.
        runUntil(() -> AccountScreens.server.log().contains("uid 10006 -> 10004: TxtMsg see you at the PK"));
        assertTrue(AccountScreens.server.log().contains("private message uid 10006 -> 10004: TxtMsg see you at the PK"));
        // messages() lays the list out again on each poll, so a row bound after the send is picked
        // up.
        runUntil(() -> messages(conversation).contains("see you at the PK"));
        assertTrue(messages(conversation).toString(), messages(conversation).contains("see you at the PK"));
    }

    @Test
    public void theAnchorsChatPageListsTheConversationWithTheAnchorAndOpensIt() throws Exception {
        AccountScreens.settle();
        ProfileScreens.logIn("13800000006");
        RongIMClient.connect(UserInfoConfig.getInstance().ryToken, null);
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        LiveConversationAboutActivity.start(room, null, new LiveRoomModeratorBean("10004", "星河", ""));
        // The page is the LiveConversationAboutActivity that start() launched from the room
        // activity, given a moderator bean for user 10004 and no conversation.
        LiveConversationAboutActivity page = AccountScreens.opened(room, LiveConversationAboutActivity.class);

        // no conversation given: the list, with one with the anchor
        RecyclerView list = page.findViewById(R.id.recycler_view);
        runUntil(() -> row(list, "星河") != null);
        // Sets the static lastClickTime field of AndroidUtils to 0 through reflection before the
        // row is tapped. setLong with a null target works only because the field is static.
        Field lastClick = AndroidUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        row(list, "星河").performClick();
        runUntil(() -> page.findViewById(R.id.et_input) != null);
        assertEquals("星河", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Returns the first laid-out row whose tv_nickname text starts with the nickname, or null if
     * there is none. Because it matches a prefix, trailing text after the name still matches.
     * Every row must have a tv_nickname view, or the cast chain throws.
     */
    private static View row(RecyclerView list, String nickname) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_nickname)).getText().toString().startsWith(nickname)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
