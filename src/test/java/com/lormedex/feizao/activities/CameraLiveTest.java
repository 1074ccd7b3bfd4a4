/*
 * Opens the anchor's camera room through the same navigation call the prepare screen uses, then
 * checks the room from start to finish. This covers the stream being pushed, chat arriving from a
 * viewer's own websocket, ending or cancelling the exit, the menu entries, and the beauty panel.
 * Private fields of the activity, the pusher and its push config are read by reflection. After
 * every test, settle puts the room back on live, so a test that ended the live does not leave the
 * room off for the next.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.activities.LiveBaseActivity;
import com.lormedex.feizao.live.activities.LiveCameraStreamActivity;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.ui.LiveFilterPopWindow;
import com.sytadex.lib.network.ApiHelper;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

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
    /**
     * Set only by the chat test. settle closes it with 1000, the normal-closure code.
     */
    private WebSocket viewer;
    /**
     * The last room opened by goLive, kept so settle can finish it if the test did not.
     */
    private LiveCameraStreamActivity opened;

    /**
     * Order matters: close the viewer and finish the room, let pending work drain, and only then
     * log the anchor back in and ask for a push address.
     */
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
        // The viewer's login is done first, so ApiHelper's cookies hold the viewer's session when
        // the socket URL is built. goLive logs the anchor in afterwards, and the open socket keeps
        // the viewer's identity.
        LiveRoomInfoBean info = value(LiveRoomApi.getInstance().getRoomInfo(RID));
        // The URL fills WS_URL_WITH_ROOM with the message host and port from the room info, then
        // the session cookie, the uid cookie and the room id, in that order.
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
        // A public chat line: the sendMsg command with an empty toUid and private set to "0".
        viewer.send("{\"cmd\":\"sendMsg\",\"data\":{\"msg\":\"主播晚上好\",\"toUid\":\"\",\"private\":\"0\"}}");
        runUntil(() -> RoomScreens.chatLines(room).stream().anyMatch(line -> line.endsWith("主播晚上好")));
        // The first argument prints all chat lines if the line is missing.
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
        // negative is the cancel button of the exit dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        // Lets any work started by the dialog finish before the live is checked as unaffected.
        AccountScreens.settle();

        assertFalse(room.isFinishing());
        assertTrue(pusher.isPushing());
        assertTrue(value(LiveRoomApi.getInstance().getRoomInfo(RID)).isPlaying);
        // the chat bar's emoji button shows its word between the chat toggle and Send
        room.findViewById(R.id.live_chat).performClick();
        Screens.assertApart(room.getWindow().getDecorView(), R.id.input_type_button, R.id.tv_emoji_word, R.id.playing_btn_send_msg);
    }

    @Test
    public void theMenusEntriesShowTheirWordsFlipTheCameraShareTheRoomAndListTheManagers() throws Exception {
        LiveCameraStreamActivity room = goLive();
        TXLivePusher pusher = (TXLivePusher) field(room, LiveCameraStreamActivity.class, "pusher");
        runUntil(pusher::isPushing);
        PopupWindow menu = openMenu(room);
        View entries = menu.getContentView();
        List<String> words = new java.util.ArrayList<>();
        for (int id : new int[]{R.id.tv_menu_beauty, R.id.tv_menu_manage, R.id.tv_menu_pk, R.id.tv_menu_reversal, R.id.tv_menu_share}) {
            words.add(((TextView) entries.findViewById(id)).getText().toString());
        }
        assertEquals(List.of("Beauty", "设置管理员", "PK", "Flip camera", "Share"), words);

        // reversal: the pusher turns from the front camera to the back one
        TXLivePushConfig config = (TXLivePushConfig) field(pusher, TXLivePusher.class, "config");
        assertTrue((Boolean) field(config, TXLivePushConfig.class, "frontCamera"));
        entries.findViewById(R.id.tv_menu_reversal).performClick();
        assertFalse(menu.isShowing());
        assertFalse((Boolean) field(config, TXLivePushConfig.class, "frontCamera"));

        // share: the room's share dialog, once the room's config (which carries what it shares) has come
        runUntil(() -> {
            try {
                return field(room, LiveBaseActivity.class, "shareEntity") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The menu is opened again for each entry, because clicking an entry closes it.
        openMenu(room).getContentView().findViewById(R.id.tv_menu_share).performClick();
        AccountScreens.settle();
        DialogFragment share = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("SocialShareDialog");
        assertTrue(share.getDialog().isShowing());
        share.dismiss();

        // manage: the room's managers
        openMenu(room).getContentView().findViewById(R.id.tv_menu_manage).performClick();
        // The manager list comes up as a plain dialog. Its count text changes only after the
        // server's list arrives, hence the wait.
        android.app.Dialog managers = ShadowDialog.getLatestDialog();
        assertTrue(managers.isShowing());
        TextView count = managers.findViewById(R.id.live_manager_tv_num);
        runUntil(() -> count.getText().toString().startsWith("管理员（"));
        assertTrue(count.getText().toString(), count.getText().toString().startsWith("管理员（"));
        managers.dismiss();
    }

    @Test
    public void theMenusBeautyOpensTheBeautyAndFilterPanelWhoseChoicesReachThePusher() throws Exception {
        LiveCameraStreamActivity room = goLive();
        TXLivePusher pusher = (TXLivePusher) field(room, LiveCameraStreamActivity.class, "pusher");
        runUntil(pusher::isPushing);
        openMenu(room).getContentView().findViewById(R.id.tv_menu_beauty).performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel instanceof LiveFilterPopWindow);
        assertTrue(panel.isShowing());
        View view = panel.getContentView();
        // The finally block dismisses the panel and resets the saved beauty, white and filter
        // levels even when an assertion fails. Otherwise the next panel opened would start from
        // these values.
        try {
            ((SeekBar) view.findViewById(R.id.seek_bar_beauty)).setProgress(6);
            ((SeekBar) view.findViewById(R.id.seek_bar_white)).setProgress(4);
            TXLivePushConfig config = (TXLivePushConfig) field(pusher, TXLivePusher.class, "config");
            assertEquals(6, field(config, TXLivePushConfig.class, "beautyLevel"));
            assertEquals(4, field(config, TXLivePushConfig.class, "whiteningLevel"));

            view.findViewById(R.id.tv_menu_filter).performClick();
            RecyclerView filters = view.findViewById(R.id.rv_filter);
            // A manual measure and layout so row views exist for positions 3 and 4.
            filters.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            filters.layout(0, 0, 4000, 400);
            View cell = filters.getLayoutManager().findViewByPosition(3);
            // the area a person taps holds the filter's picture, and the names stand apart
            Rect tap = Screens.onScreen(cell.findViewById(R.id.ry_filter));
            // The tap area is not empty and contains the icon. Row 4's name starts to the right of
            // row 3's name, so the labels do not overlap.
            assertTrue(!tap.isEmpty() && tap.contains(Screens.onScreen(cell.findViewById(R.id.iv_filter_icon))));
            assertTrue(Screens.onScreen(filters.getLayoutManager().findViewByPosition(4).findViewById(R.id.tv_beauty_name)).left
                    > Screens.onScreen(cell.findViewById(R.id.tv_beauty_name)).right);
            cell.findViewById(R.id.ry_filter).performClick();
            // Picking row 3 hands the pusher a Bitmap as its filter.
            assertTrue(field(pusher, TXLivePusher.class, "filter") instanceof Bitmap);
        } finally {
            panel.dismiss();
            UserInfoConfig.getInstance().updateBeautyLevel(0);
            UserInfoConfig.getInstance().updateWhiteLevel(0);
            UserInfoConfig.getInstance().updateTxFilterLevel(0);
        }
    }

    /**
     * Each tap on the menu button shows a popup. The latest popup recorded for the application is
     * taken and must be showing.
     */
    private static PopupWindow openMenu(LiveCameraStreamActivity room) {
        room.findViewById(R.id.live_btn_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    /** Logs the anchor in and opens the room as the prepare screen does, over the main screen. */
    private LiveCameraStreamActivity goLive() throws Exception {
        // MainActivity is the starting screen. Under Robolectric, startLiveRoom only records its
        // intent, so the intent is taken here and the room is built from it.
        ProfileScreens.logIn("13800000007");
        Activity ready = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationUtils.startLiveRoom(ready, RID, true, 2);
        Intent intent = shadowOf(ready).getNextStartedActivity();
        opened = Robolectric.buildActivity(LiveCameraStreamActivity.class, intent).setup().get();
        return opened;
    }

    /**
     * The field is looked up on the given class, not the owner's runtime class, so private fields
     * declared in a superclass, such as LiveBaseActivity's shareEntity, can be reached.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
