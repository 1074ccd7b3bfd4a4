/*
 * Opens a user's card from a live room over a bare Robolectric activity and checks that its follow
 * button follows that user on the server. A freshly registered account starts with the room
 * unfollowed. The test reads the follower count once it loads, taps follow, and then expects three
 * things: the count rises by exactly one, the button's drawn art changes, and the server's room
 * info reports the room as loved.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.registerAccount;
import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.fragment.LiveUserInfoDialog;
import com.lormedex.feizao.start.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The card of a user in a live room (as the room's chat opens it for a tapped name): its follow
 * button follows the user on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomUserCardTest {

    @Before
    public void openSession() throws Exception {
        AccountScreens.openSession();
    }

    @Test
    public void followingFromTheCardChangesTheServersFollowState() throws Exception {
        // A new account, so the room's loved flag starts false, as the next line checks before any
        // tap.
        registerAccount("13912340124", "secret1");
        assertFalse(value(LiveRoomApi.getInstance().getRoomInfo("100004")).loved);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveUserInfoDialog card = new LiveUserInfoDialog.Builder("10004", "10004", "100004")
                .setNickname("星河")
                .build(activity);
        card.show();
        TextView followers = card.findViewById(R.id.tv_followers_count);
        // The count arrives asynchronously; waiting for non-empty text keeps parseInt from
        // throwing on an empty string.
        runUntil(() -> followers.getText().length() > 0);
        int fans = Integer.parseInt(followers.getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.tv_user_id)).getText().toString().endsWith(" 10004"));
        // the follow button's one word is its art's, which follows the state
        View follow = card.findViewById(R.id.btn_follow);
        Screens.assertApart(card.getWindow().getDecorView(), R.id.btn_invite_join);
        assertEquals("", ((TextView) follow).getText().toString());
        // The button as drawn before the tap, kept so that sameAs can show afterwards that its art
        // changed.
        Bitmap unfollowed = Screens.drawn(follow);
        assertTrue(Screens.showsAWord(follow));
        card.findViewById(R.id.btn_follow).performClick();

        // Waits for any change from fans, then requires exactly fans + 1, so a change by any other
        // amount fails.
        runUntil(() -> !followers.getText().toString().equals(String.valueOf(fans)));
        assertEquals(String.valueOf(fans + 1), followers.getText().toString());
        assertTrue(Screens.showsAWord(follow) && !unfollowed.sameAs(Screens.drawn(follow)));
        // Read back from the server, this proves the follow reached it and not only the card's
        // view.
        assertTrue(value(LiveRoomApi.getInstance().getRoomInfo("100004")).loved);
    }
}
