package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.opened;
import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.activities.PKHistoryActivity;
import com.lormedex.feizao.live.activities.PkAnchorListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs: invite an online anchor to a PK; the PK history and inviting again from it. */
@RunWith(RobolectricTestRunner.class)
public class PkInviteTest {

    /** 小雨 (10001), an anchor, live in room 100001. */
    @Before
    public void logIn() throws Exception {
        // the app's start asks for sessions of its own: let it end before logging in
        AccountScreens.settle();
        ProfileScreens.logIn("13800000001");
        ProfileScreens.clicksEnabled();
    }

    @After
    public void settle() throws Exception {
        AccountScreens.settle();
    }

    /** As the anchor's room screen opens it, with its room. */
    private static PkAnchorListActivity openAnchorList() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        PkAnchorListActivity.start(room, "100001");
        return opened(room, PkAnchorListActivity.class);
    }

    /** The nicknames the list shows (laid out anew). */
    private static List<String> nicknames(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_nickname)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView list, String nickname) {
        return list.getChildAt(nicknames(list).indexOf(nickname));
    }

    /** In the PK dialog: picks the length and sends the invite. */
    private static void sendInvite(int length) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(length).performClick();
        ShadowToast.reset();
        dialog.findViewById(R.id.dialog_btn_negative).performClick();
    }

    @Test
    public void theLiveAnchorsAreListedAndTheInviteReachesTheServer() throws Exception {
        PkAnchorListActivity screen = openAnchorList();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // live now, in the order of the rooms: not me, not 大鹏 (off air), not the social rooms
        runUntil(() -> nicknames(list).size() == 5);
        assertEquals("[晴天, 星河, 木木, 阿杰, 小白]", nicknames(list).toString());

        // the rules
        screen.findViewById(R.id.btn_specified).performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        String rules = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
        assertTrue(rules, rules.startsWith("What is a PK?\nTwo live anchors"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_know).performClick();

        row(list, "晴天").findViewById(R.id.btn_invite).performClick();
        // the lengths the room info offers: 5, 10 and 15 minutes
        sendInvite(R.id.rb_time_10);
        runUntil(screen::isFinishing);
        assertTrue(AccountScreens.server.log().contains("PK invite: uid 10001 -> 10003, 600 s\n"));
        assertEquals(screen.getString(R.string.pk_send_sucess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHistoryListsMyPksLatestFirstAndInvitesAgain() throws Exception {
        PkAnchorListActivity screen = openAnchorList();
        runUntil(() -> nicknames(screen.findViewById(R.id.recycler_view)).size() == 5);
        screen.findViewById(com.xiaolajiaozb.tv.R.id.rlRightText).performClick();
        PKHistoryActivity history = opened(screen, PKHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        runUntil(() -> nicknames(list).size() == 5);
        assertEquals("[晴天, 星河, 木木, 星河, 星河]", nicknames(list).toString());

        row(list, "木木").performClick();
        sendInvite(R.id.rb_time_15);
        runUntil(history::isFinishing);
        assertTrue(AccountScreens.server.log().contains("PK invite: uid 10001 -> 10005, 900 s\n"));
        // the invite sent, the list closes too, back to the room
        AccountScreens.returnResult(history, screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSearchListsTheMatchingAnchorsAndSaysWhenNoneMatches() throws Exception {
        PkAnchorListActivity screen = openAnchorList();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        runUntil(() -> nicknames(list).size() == 5);
        EditText search = screen.findViewById(R.id.et_search);
        search.setText("木");
        runUntil(() -> nicknames(list).size() == 1);
        assertEquals("[木木]", nicknames(list).toString());

        // no match: the empty page names the search, as typed
        search.setText("a<b");
        TextView empty = screen.findViewById(R.id.tv_empty_msg);
        runUntil(empty::isShown);
        assertEquals(screen.getString(R.string.pk_search_empty_msg, "a<b"), empty.getText().toString());
    }
}
