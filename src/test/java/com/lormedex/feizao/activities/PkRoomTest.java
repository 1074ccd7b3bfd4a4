package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.opened;
import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.live.activities.LiveCameraStreamActivity;
import com.lormedex.feizao.live.activities.PkAnchorListActivity;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.pk.widget.InvitePkDialog;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Records;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A PK between anchors, from 小白's camera room (100007; low levels all round): inviting from the
 * room's menu, being invited, accepting or refusing, the PK's gifts and its result. The other anchor
 * is 星河 (100004) on a second phone: a room socket of her own and her own session.
 */
@RunWith(RobolectricTestRunner.class)
public class PkRoomTest {

    private static final String RID = "100007";

    private final OkHttpClient client = new OkHttpClient();
    private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    /** what 星河's room socket got */
    private final List<JsonObject> other = new CopyOnWriteArrayList<>();
    private LiveCameraStreamActivity opened;
    ActivityController<MainActivity> main;
    private final int[] records = Records.mark();

    public PkRoomTest() throws Exception {
    }

    @After
    public void settle() throws Exception {
        for (WebSocket socket : sockets) {
            socket.close(1000, null);
        }
        if (opened != null && !opened.isFinishing()) {
            opened.finish();
        }
        // the main screen ends as with its process (it leaves the app's message center then)
        if (main != null) {
            main.pause().stop().destroy();
        }
        AccountScreens.settle();
        ProfileScreens.clicksEnabled();
        HomeListsTest.forgetLastTap();
        // the ranks as the other tests find them
        Records.restore(records);
        // the room live again, as the other tests find it
        ProfileScreens.logIn("13800000007");
        value(LiveRoomApi.getInstance().getPushAddress(RID));
    }

    @Test
    public void fromTheRoomsMenuTheAnchorInvitesAndHearsTheRefusal() throws Exception {
        otherAnchorInRoom();
        LiveCameraStreamActivity room = goLive();
        inviteFromTheMenu(room);

        // the invite reaches 星河's room socket, from 小白, for 5 minutes
        JsonObject invite = await("onInvitePk");
        assertEquals("小白", invite.get("nickname").getAsString());
        assertEquals(300, invite.get("pkTime").getAsInt());

        // 星河 refuses on her phone: 小白's room is told
        ProfileScreens.logIn("13800000004");
        ShadowToast.reset();
        value(LiveRoomApi.getInstance().dealPkInvite(invite.get("pkId").getAsString(), false));
        runUntil(() -> room.getString(R.string.refruse_pk).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(room.getString(R.string.refruse_pk), ShadowToast.getTextOfLatestToast());
        assertTrue(AccountScreens.server.log().contains("PK refused: uid 10004 -> 10007\n"));
    }

    @Test
    public void anAcceptedPkStartsInBothRoomsCountsTheGiftsAndEndsWithTheirResult() throws Exception {
        otherAnchorInRoom();
        LiveCameraStreamActivity room = goLive();

        // 星河 invites 小白 on her phone; 小白's room shows the invite and 小白 accepts
        ProfileScreens.logIn("13800000004");
        value(LiveRoomApi.getInstance().invitePk("10007", "10004", 600));
        ProfileScreens.logIn("13800000007");
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof InvitePkDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog invited = ShadowDialog.getLatestDialog();
        assertEquals("星河", ((TextView) invited.findViewById(R.id.tv_nickname)).getText().toString());
        invited.findViewById(R.id.btn_accept).performClick();

        // both rooms start: 小白's shows the PK with 星河, after the match and the count down
        JsonObject start = await("onPKStart");
        assertEquals("小白", start.get("otherNickname").getAsString());
        for (int i = 0; i < 100 && !room.findViewById(R.id.tv_other_nickname).isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
        assertEquals("星河", ProfileScreens.text(room, R.id.tv_other_nickname));
        assertEquals(room.getString(R.string.progress_me, "0"), ProfileScreens.text(room, R.id.tv_pb_me));

        // a viewer's roses (3 × 10 coins) for 小白 move both rooms' scores
        ProfileScreens.logIn("13800000002");
        WebSocket viewer = socket(RID, null);
        viewer.send("{\"cmd\":\"sendGift\",\"data\":{\"pid\":\"2\",\"num\":3,\"toUid\":\"10007\",\"pos\":0}}");
        runUntil(() -> room.getString(R.string.progress_me, "30").equals(ProfileScreens.text(room, R.id.tv_pb_me)));
        assertEquals(room.getString(R.string.progress_other, "0"), ProfileScreens.text(room, R.id.tv_pb_other));
        assertEquals(30, await("onPKGift").get("otherScore").getAsInt());
        // at 360x640 the PK bar is all 小白's (30 to 0), and its texts lie apart on the screen
        Screens.assertApart(room.getWindow().getDecorView(), R.id.tv_pb_me, R.id.tv_pb_other, R.id.tv_pk_content, R.id.tv_other_nickname, R.id.tv_end_pk);
        assertEquals(360, room.findViewById(R.id.pb_left).getWidth());

        // 小白 ends the PK with the PK view's end control, confirmed: the result from the gifts, 小白 the winner, in both rooms
        ProfileScreens.logIn("13800000007");
        ProfileScreens.clicksEnabled();
        room.findViewById(R.id.tv_end_pk).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        assertEquals("10007", await("onPKResult").get("winner").getAsString());
        runUntil(() -> room.findViewById(R.id.group_result).isShown());
        assertTrue(room.findViewById(R.id.group_result).isShown());
        assertTrue(AccountScreens.server.log().contains("PK result: uid 10004 0 : 30 uid 10007, winner 10007\n"));

        // the end control again, in the punishment, ends it without asking and closes the PK view in both rooms
        room.findViewById(R.id.tv_end_pk).performClick();
        await("onPKEnd");
        runUntil(() -> !room.findViewById(R.id.pk_others_root).isShown());
        assertFalse(room.findViewById(R.id.pk_others_root).isShown());
    }

    @Test
    public void anAnchorWhoTurnedDirectPkOnInHerSettingsIsPutIntoThePkWithoutTheQuestion() throws Exception {
        // 星河, an anchor, turns direct PK on in her message settings; the server keeps it
        ProfileScreens.logIn("13800000004");
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.startActivity(me, MsgSettingsActivity.class, false, null, null);
        MsgSettingsActivity settings = opened(me, MsgSettingsActivity.class);
        SwitchCompat direct = settings.findViewById(R.id.switch_pk);
        assertTrue(settings.findViewById(R.id.rl_switch_pk).isShown());
        assertFalse(direct.isChecked());
        // taps closer than a second apart count once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settings.findViewById(R.id.rl_switch_pk).performClick();
        runUntil(direct::isChecked);
        assertEquals(1, value(UserApi.getInstance().fetchUserInfoConfig()).isOpenDirectPk);
        settings.finish();
        try {
            otherAnchorInRoom();
            LiveCameraStreamActivity room = goLive();
            // 小白 invites her from the room's menu: both rooms start the PK, 星河 is asked nothing
            inviteFromTheMenu(room);
            assertEquals("小白", await("onPKStart").get("otherNickname").getAsString());
            assertFalse(other.stream().anyMatch(got -> "onInvitePk".equals(got.get("cmd").getAsString())));
            for (int i = 0; i < 100 && !room.findViewById(R.id.tv_other_nickname).isShown(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(10);
            }
            assertEquals("星河", ProfileScreens.text(room, R.id.tv_other_nickname));
            assertTrue(AccountScreens.server.log().contains("PK start: uid 10007 - 10004, 300 s\n"));
            // the PK ended for the next tests: its result, then its end
            String pkId = await("onPKStart").get("pkId").getAsString();
            value(LiveRoomApi.getInstance().endPk(pkId));
            value(LiveRoomApi.getInstance().endPk(pkId));
        } finally {
            ProfileScreens.logIn("13800000004");
            value(UserApi.getInstance().switchDirectPk(false));
        }
    }

    /** From the room's menu, 小白 invites 星河 to a PK of 5 minutes. */
    private static void inviteFromTheMenu(LiveCameraStreamActivity room) throws Exception {
        room.findViewById(R.id.live_btn_menu).performClick();
        PopupWindow menu = (PopupWindow) field(room, LiveCameraStreamActivity.class, "menuPopWindow");
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tv_menu_pk).performClick();
        PkAnchorListActivity list = opened(room, PkAnchorListActivity.class);
        RecyclerView anchors = list.findViewById(R.id.recycler_view);
        runUntil(() -> nicknames(anchors).contains("星河"));
        anchors.getChildAt(nicknames(anchors).indexOf("星河")).findViewById(R.id.btn_invite).performClick();
        Dialog affirm = ShadowDialog.getLatestDialog();
        affirm.findViewById(R.id.rb_time_5).performClick();
        affirm.findViewById(R.id.dialog_btn_negative).performClick();
        runUntil(list::isFinishing);
    }

    /** 星河 in her live room, on her phone: a room socket with her session. */
    void otherAnchorInRoom() throws Exception {
        ProfileScreens.logIn("13800000004");
        socket("100004", other);
    }

    WebSocket socket(String rid, List<JsonObject> got) throws Exception {
        LiveRoomInfoBean info = value(LiveRoomApi.getInstance().getRoomInfo(rid));
        WebSocket socket = client.newWebSocket(new Request.Builder().url(String.format(AppConstants.WS_URL_WITH_ROOM,
                info.msgIp, info.msgPort, ApiHelper.getInstance().getCookie("PHPSESSID"),
                ApiHelper.getInstance().getCookie("uid"), rid)).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (got != null) {
                    got.add(JsonParser.parseString(text).getAsJsonObject());
                }
            }
        });
        sockets.add(socket);
        return socket;
    }

    /** The data of the last cmd 星河's room socket got, once it came. */
    JsonObject await(String cmd) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (int j = other.size() - 1; j >= 0; j--) {
                if (cmd.equals(other.get(j).get("cmd").getAsString())) {
                    return other.get(j).getAsJsonObject("data");
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        throw new AssertionError(cmd + " not in " + other);
    }

    /** Logs 小白 in and opens the room as the prepare screen does, over the main screen; waits for its PK settings. */
    LiveCameraStreamActivity goLive() throws Exception {
        ProfileScreens.logIn("13800000007");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity ready = main.get();
        NavigationUtils.startLiveRoom(ready, RID, true, 2);
        Intent intent = shadowOf(ready).getNextStartedActivity();
        opened = Robolectric.buildActivity(LiveCameraStreamActivity.class, intent).setup().get();
        Object pkView = field(opened, opened.getClass().getSuperclass(), "pkView");
        runUntil(() -> {
            try {
                return (boolean) field(pkView, pkView.getClass(), "active");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        AccountScreens.settle();
        return opened;
    }

    private static List<String> nicknames(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_nickname)).getText().toString());
        }
        return names;
    }

    static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
