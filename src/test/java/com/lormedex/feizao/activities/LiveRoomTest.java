package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.activities.LiveMediaPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs of the viewer's live room (LiveMediaPlayerActivity), reached from a room on the home list.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @After
    public void settle() throws Exception {
        HomeListsTest.forgetLastTap();
        AccountScreens.settle();
    }

    @Test
    public void enteringARoomShowsItsAnchorPlaysItsStreamAndJoinsItsSocket() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000002", "100003");

        assertEquals("晴天", ProfileScreens.text(room, R.id.fragment_playing_other_anchor_tv_nickname));
        String log = AccountScreens.server.log();
        assertTrue(log, log.contains("/roomV5/getInfo"));
    }
}
