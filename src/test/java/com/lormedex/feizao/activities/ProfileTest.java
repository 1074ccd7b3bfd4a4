/*
 * Robolectric tests that log in seed user 10006 before each test, open another user's profile
 * through the same navigation call the app uses, act on it, and check both the screens and what
 * the server recorded. The follow test keeps the first profile activity alive while it opens the
 * user's own profile and the list screens, so its later steps depend on the clicks made earlier in
 * the same test. The tests that change user 10004's data through OtherPhone undo those changes in
 * finally blocks, so the other tests see the seed again.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.opened;
import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.ProfileScreens.nicknames;
import static com.lormedex.feizao.activities.ProfileScreens.openProfile;
import static com.lormedex.feizao.activities.ProfileScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gj.rong.activity.RongConversationActivity;
import com.lormedex.feizao.R;
import com.lormedex.feizao.social.activity.OthersActivity;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.user.act.FollowersActivity;
import com.lormedex.feizao.user.act.FollowingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs: another user's profile (follow, unfollow) and the following and followers lists. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** 大鹏 (10006) looks at 星河 (10004), whom nobody follows in the seed. */
    @Before
    public void logIn() throws Exception {
        // Resets the seed password and loads the user info before every test, so each test starts
        // logged in as 10006 with a fresh session.
        ProfileScreens.logIn("13800000006");
    }

    @Test
    public void followingFromAProfileShowsInMyFollowingAndTheirFollowers() throws Exception {
        // openProfile returns only once the scroll view is visible and clicks are re-enabled, so
        // the performClick calls below are not swallowed.
        OthersActivity profile = openProfile("10004");
        assertEquals("星河", text(profile, R.id.tv_nickname));
        // Only the suffix is checked, so any label in front of the id passes, but 100040 would
        // not, because the space comes first.
        assertTrue(text(profile, R.id.tv_user_id).endsWith(" 10004"));
        // her age and star sign in white on their badges' colours, as one's own profile shows them
        for (int badge : new int[]{R.id.tv_gender, R.id.tv_constellation}) {
            assertEquals(Color.WHITE, ((TextView) profile.findViewById(badge)).getCurrentTextColor());
        }
        // The button reads "focus" only while 10006 does not follow 10004; the unfollow at the end
        // of this test restores that state for later runs.
        assertEquals(profile.getString(R.string.focus), text(profile, R.id.tv_follow));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.group_bottom).getVisibility());

        // The follow request is answered asynchronously, so runUntil polls until the button text
        // turns to "focused" instead of asserting at once.
        profile.findViewById(R.id.group_follow).performClick();
        runUntil(() -> text(profile, R.id.tv_follow).equals(profile.getString(R.string.focused)));
        // The trailing newline makes the log match exact, so a line for another uid that starts
        // with 10004 would not satisfy it.
        assertTrue(AccountScreens.server.log().contains("uid 10006 follows 10004\n"));

        // their followers, from their profile
        profile.findViewById(R.id.tv_followers_count).performClick();
        // nicknames waits until rows or the empty view appear; the list opened from her followers
        // count must hold exactly the one follower just added.
        assertEquals("[大鹏]", nicknames(opened(profile, FollowersActivity.class)).toString());

        // my following, from my own profile (which offers no follow button)
        OthersActivity mine = openProfile("10006");
        // Opening one's own uid hides group_bottom, so there is no follow or chat on one's own
        // profile.
        assertEquals(View.GONE, mine.findViewById(R.id.group_bottom).getVisibility());
        // The count of 1 means 10006 followed nobody else at this point in the test.
        assertEquals("1", text(mine, R.id.tv_following_count));
        mine.findViewById(R.id.tv_following_count).performClick();
        FollowingActivity following = opened(mine, FollowingActivity.class);
        assertEquals(following.getString(R.string.person_me_focus), text(following, R.id.tvTitle));
        assertEquals("[星河]", nicknames(following).toString());
        // the row's follow button shows its word
        Screens.assertApart(following.getWindow().getDecorView(), R.id.btnFollow);
        assertTrue(Screens.showsAWord(following.findViewById(R.id.btnFollow)));

        // unfollowing from the profile empties both lists again
        profile.findViewById(R.id.group_follow).performClick();
        runUntil(() -> text(profile, R.id.tv_follow).equals(profile.getString(R.string.focus)));
        mine.findViewById(R.id.tv_following_count).performClick();
        // A fresh list is opened after the unfollow; the earlier one already loaded its rows and
        // would not reflect the change.
        following = opened(mine, FollowingActivity.class);
        assertTrue(nicknames(following).isEmpty());
        // nicknames returns an empty list once tvEmpty is shown, and that view must carry the "no
        // following" text.
        assertEquals(following.getString(R.string.user_no_following), text(following, R.id.tvEmpty));
        // Checks that visiting one's own profile never sent a follow request for oneself.
        assertFalse(AccountScreens.server.log().contains("uid 10006 follows 10006"));
    }

    @Test
    public void theMessageButtonOpensTheConversationWithThem() throws Exception {
        // 星河 puts up an avatar from her phone (a user without one offers no chat from the profile)
        OtherPhone other = new OtherPhone("13800000004");
        // An avatar is required for chat to be offered, so headPic is pointed at an upload path on
        // the test server before the profile opens.
        other.call("/user/updateInfo", "nickname", "星河", "headPic", "http://" + AccountScreens.server.address() + "/upload/none.png");
        ActivityController<RongConversationActivity> chat = null;
        try {
            OthersActivity profile = openProfile("10004");
            profile.findViewById(R.id.group_chat).performClick();
            // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity on the
            // following lines still receives it.
            runUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
            assertNotNull("no conversation opened", shadowOf(profile).peekNextStartedActivity());
            chat = Robolectric.buildActivity(RongConversationActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
            assertEquals("星河", text(chat.get(), R.id.tv_title));
        } finally {
            // The chat screen is torn down even when an assertion fails, so it cannot linger into
            // the next test.
            if (chat != null) {
                chat.pause().stop().destroy();
            }
            // Clearing headPic returns 10004 to her seed state of having no avatar.
            other.call("/user/updateInfo", "nickname", "星河", "headPic", "");
            other.close();
        }
    }

    @Test
    public void theirPhotosShowAsThumbnailsWithTheCountBeside() throws Exception {
        OtherPhone other = new OtherPhone("13800000004");
        StringBuilder ids = new StringBuilder();
        try {
            // Five uploads, with their ids joined by commas; the first id gets no leading comma.
            for (int i = 0; i < 5; i++) {
                ids.append(ids.length() == 0 ? "" : ",").append(other.call("/gallery/upload", "pic",
                        "http://" + AccountScreens.server.address() + "/upload/none.png").getAsJsonObject("data").get("id").getAsString());
            }
            OthersActivity profile = openProfile("10004");
            RecyclerView photos = profile.findViewById(R.id.recyclerView_gallery);
            // Only four thumbnail slots are shown for five photos.
            runUntil(() -> photos.getChildCount() == 4);
            Screens.assertApart(profile.getWindow().getDecorView(), R.id.tv_nickname);
            Rect photo = null;
            for (int i = 0; i < 4; i++) {
                photo = Screens.onScreen(photos.getChildAt(i).findViewById(R.id.iv_avatar));
                // Each thumbnail must be at least 48 px square and end within 360 px horizontally.
                assertTrue("photo " + i + " at " + photo, photo.width() >= 48 && photo.height() >= 48 && photo.right <= 360);
            }
            // the last of four stands for the rest: "+2" beside it
            TextView count = photos.getChildAt(3).findViewById(R.id.tv_photo_count);
            Rect counted = Screens.onScreen(count);
            // With 5 uploads and 4 slots the count reads "+2", which equals the five photos minus
            // the three shown before the last slot.
            assertEquals("+2", count.getText().toString());
            assertTrue("count at " + counted, count.isShown() && counted.left >= photo.right && counted.right <= 360
                    && counted.top >= photo.top && counted.bottom <= photo.bottom);
        } finally {
            if (ids.length() > 0) {
                // deletePic takes the ids as a bracketed list, and it is called only if at least
                // one upload returned an id.
                other.call("/gallery/deletePic", "pids", "[" + ids + "]");
            }
            other.close();
        }
    }
}
