package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.live.activities.LiveCameraStreamActivity;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.sytadex.lib.network.ApiHelper;
import com.tencent.rtmp.TXLivePusher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The anchor's room (LiveCameraStreamActivity), opened as the prepare screen opens it
 * (NavigationUtils.startLiveRoom): the stream pushed, the audience's chat, the end of the live.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraLiveTest {

    /** 小白's room (the anchor's level is under the one that plays an entrance effect) */
    private static final String RID = "100007";

    private final OkHttpClient client = new OkHttpClient();
    private WebSocket viewer;
    private LiveCameraStreamActivity opened;

    @After
    public void settle() throws Exception {
        if (viewer != null) {
            viewer.close(1000, null);
        }
        if (opened != null && !opened.isFinishing()) {
            opened.finish();
        }
        AccountScreens.settle();
        // the room live again, as the other tests find it
        ProfileScreens.logIn("13800000007");
        value(LiveRoomApi.getInstance().getPushAddress(RID));
    }

    @Test
    public void theAnchorPushesToTheServersAddressSeesAViewersChatAndEndsTheLive() throws Exception {
        // a viewer in the room: a second socket, with its own session
        ProfileScreens.logIn("13800000002");
        LiveRoomInfoBean info = value(LiveRoomApi.getInstance().getRoomInfo(RID));
        viewer = client.newWebSocket(new Request.Builder().url(String.format(AppConstants.WS_URL_WITH_ROOM, info.msgIp,
                info.msgPort, ApiHelper.getInstance().getCookie("PHPSESSID"), ApiHelper.getInstance().getCookie("uid"), RID))
                .build(), new WebSocketListener() {
        });

        LiveCameraStreamActivity room = goLive();

        // the camera's stream goes to the address the server handed out, and the room is live
        TXLivePusher pusher = (TXLivePusher) field(room, LiveCameraStreamActivity.class, "pusher");
        runUntil(pusher::isPushing);
        assertEquals("rtmp://" + info.videoPlayDomain + "/live/" + RID, field(pusher, TXLivePusher.class, "pushUrl"));
        assertTrue(value(LiveRoomApi.getInstance().getRoomInfo(RID)).isPlaying);

        // the anchor is in the room with the viewer; the viewer's line shows in the anchor's chat
        runUntil(() -> "2".equals(ProfileScreens.text(room, R.id.live_audience)));
        viewer.send("{\"cmd\":\"sendMsg\",\"data\":{\"msg\":\"主播晚上好\",\"toUid\":\"\",\"private\":\"0\"}}");
        runUntil(() -> RoomScreens.chatLines(room).stream().anyMatch(line -> line.endsWith("主播晚上好")));
        assertTrue(RoomScreens.chatLines(room).toString(),
                RoomScreens.chatLines(room).stream().anyMatch(line -> line.endsWith("主播晚上好")));

        // ending the live: the exit button, confirmed
        room.findViewById(R.id.live_btn_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(room.isFinishing());
        assertFalse(pusher.isPushing());
        // the room goes off live once the server has the anchor's videoUnpublish
        boolean live = true;
        for (int i = 0; i < 100 && live; i++) {
            live = value(LiveRoomApi.getInstance().getRoomInfo(RID)).isPlaying;
            Thread.sleep(50);
        }
        assertFalse(live);
    }

    @Test
    public void cancellingTheExitKeepsTheLiveGoing() throws Exception {
        LiveCameraStreamActivity room = goLive();
        TXLivePusher pusher = (TXLivePusher) field(room, LiveCameraStreamActivity.class, "pusher");
        runUntil(pusher::isPushing);

        room.findViewById(R.id.live_btn_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        AccountScreens.settle();

        assertFalse(room.isFinishing());
        assertTrue(pusher.isPushing());
        assertTrue(value(LiveRoomApi.getInstance().getRoomInfo(RID)).isPlaying);
    }

    /** Logs the anchor in and opens the room as the prepare screen does, over the main screen. */
    private LiveCameraStreamActivity goLive() throws Exception {
        ProfileScreens.logIn("13800000007");
        Activity ready = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationUtils.startLiveRoom(ready, RID, true, 2);
        Intent intent = shadowOf(ready).getNextStartedActivity();
        opened = Robolectric.buildActivity(LiveCameraStreamActivity.class, intent).setup().get();
        return opened;
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
