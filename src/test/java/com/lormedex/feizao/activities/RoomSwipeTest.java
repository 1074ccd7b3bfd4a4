package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;

import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.model.WatchedRoomList;
import com.lormedex.feizao.live.model.http.SlideLiveRoom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Swiping in a live room asks the server for the room below or above (/room/slideUpOrDown): the
 * next live room, and on the way up none of the anchors watched already.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomSwipeTest {

    @Before
    public void openSession() throws Exception {
        AccountScreens.openSession();
        WatchedRoomList.INSTANCE.setMaxSize(0);
    }

    @Test
    public void swipingDownOpensTheNextLiveRoom() throws Exception {
        SlideLiveRoom next = value(LiveRoomApi.getInstance().slideLiveRoom("100001", false));
        assertEquals("100003", next.getRid());
        assertEquals("10003", next.getMid());
    }

    @Test
    public void swipingUpSkipsTheAnchorsWatchedAndTheSocialRooms() throws Exception {
        WatchedRoomList.INSTANCE.setMaxSize(8);
        WatchedRoomList.INSTANCE.push("10001");

        SlideLiveRoom previous = value(LiveRoomApi.getInstance().slideLiveRoom("100003", true));
        // 100001 (anchor 10001) was watched; round the list, the social rooms are passed over
        assertEquals("100007", previous.getRid());
    }
}
