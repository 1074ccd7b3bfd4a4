/*
 * Blocks and reports another user from their profile screen, then lifts the block from the
 * blacklist screen. Each step is checked in three places: the stub server's log, the IM client's
 * blacklist status, and whether a private message from that user is delivered. Asynchronous steps
 * are awaited with runUntil polling a condition. The same logged-in account and IM connection are
 * set up before each test.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.ProfileScreens.nicknames;
import static com.lormedex.feizao.activities.ProfileScreens.openProfile;
import static com.lormedex.feizao.activities.ProfileScreens.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lormedex.feizao.R;
import com.lormedex.feizao.social.activity.OthersActivity;
import com.lormedex.feizao.user.act.BlackListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** Jobs: block and report from another user's profile; the blacklist screen. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

    /** 小白 (10007), connected to the IM client, looks at 木木 (10005). */
    @Before
    public void logIn() throws Exception {
        // The IM client is connected under the same uid that is logged in, so blacklist changes
        // apply to this account.
        ProfileScreens.logIn("13800000007");
        RongIMClient.connect("10007:token", null);
    }

    /** Whether the IM client has this user on my blacklist (it answers at once). */
    private static boolean imBlacklisted(String uid) {
        // A one-slot array holds the callback's answer. This only works because the client calls
        // back before getBlacklistStatus returns. On an error the slot stays null and the result
        // is false.
        RongIMClient.BlacklistStatus[] status = new RongIMClient.BlacklistStatus[1];
        RongIMClient.getInstance().getBlacklistStatus(uid, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus value) {
                status[0] = value;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return status[0] == RongIMClient.BlacklistStatus.IN_BLACK_LIST;
    }

    @Test
    public void blockingHidesThemFromChatUntilRemovedFromTheBlacklist() throws Exception {
        OthersActivity profile = openProfile("10005");
        // group_right opens the profile's action dialog. The next two taps choose block and then
        // confirm it.
        profile.findViewById(R.id.group_right).performClick();
        tapInDialog(profile.getString(R.string.block));
        tapInDialog(profile.getString(R.string.person_sure_black));
        runUntil(() -> imBlacklisted("10005"));
        assertTrue(AccountScreens.server.log().contains("uid 10007 blocks 10005\n"));
        // While the user is blocked, delivering their private message returns null: the message is
        // not delivered.
        assertNull(RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, "10005", "10005",
                TextMessage.obtain("hi")));

        // the settings screen opens the blacklist
        BlackListActivity blacklist = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        assertEquals("[木木]", nicknames(blacklist).toString());
        // Earlier toasts are cleared so the wait below sees only the toast from the removal.
        ShadowToast.reset();
        ((android.support.v7.widget.RecyclerView) blacklist.findViewById(R.id.recyclerView)).getChildAt(0)
                .findViewById(R.id.tvRemove).performClick();
        runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(blacklist.getString(R.string.person_remove_black_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AccountScreens.server.log().contains("uid 10007 unblocks 10005\n"));
        // After removal, the same kind of message is delivered again.
        assertNotNull(RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, "10005", "10005",
                TextMessage.obtain("hi again")));
        // A newly opened blacklist screen lists nobody.
        assertTrue(nicknames(Robolectric.buildActivity(BlackListActivity.class).setup().get()).isEmpty());
    }

    @Test
    public void reportingSendsTheChosenReason() throws Exception {
        OthersActivity profile = openProfile("10005");
        profile.findViewById(R.id.group_right).performClick();
        tapInDialog(profile.getString(R.string.report));
        tapInDialog(profile.getResources().getStringArray(R.array.report_reasons)[1]);
        // Waits for the report line, then requires the full line. The second reason in the array,
        // index 1, is logged as reason 2.
        runUntil(() -> AccountScreens.server.log().contains("uid 10007 reports 4 10005"));
        assertTrue(AccountScreens.server.log().contains("uid 10007 reports 4 10005 for reason 2\n"));
    }
}
