package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.run;
import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.live.activities.LiveCameraStreamActivity;
import com.lormedex.feizao.live.activities.LiveMediaPlayerActivity;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.pk.widget.InvitePkDialog;
import com.lormedex.feizao.ui.ConfirmDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Coins;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.WebSocket;

/**
 * The PK's card and punishment, in 小白's camera room (100007) against 星河 (100004, on a second
 * phone) as PkRoomTest sets them up: the card announces the PK to every room; the loser's rooms (the
 * anchor's and a viewer's) show the punishment until the viewers' gifts clear it.
 */
@RunWith(RobolectricTestRunner.class)
public class PkCardTest {

    private final PkRoomTest pk = new PkRoomTest();
    private final long coins = Coins.of("10007");
    private String pkId;
    private ActivityController<LiveMediaPlayerActivity> viewerRoom;

    public PkCardTest() throws Exception {
    }

    @After
    public void settle() throws Exception {
        // the PK over, as the other tests find the rooms
        ProfileScreens.logIn("13800000007");
        if (pkId != null) {
            run(LiveRoomApi.getInstance().endPk(pkId));
            run(LiveRoomApi.getInstance().endPk(pkId));
        }
        if (viewerRoom != null) {
            viewerRoom.pause().stop().destroy();
        }
        Coins.set("10007", coins);
        pk.settle();
    }

    @Test
    public void theAnchorsCardAnnouncesThePkInEveryRoomForItsPrice() throws Exception {
        pk.otherAnchorInRoom();
        LiveCameraStreamActivity room = pk.goLive();
        startPk(room);

        // in the count down the anchor's room offers the card; 小白 uses it
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        List<View> flown = flown(room);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();

        // every room gets the announcement from 小白's room: 小白's own shows it flying, 星河's gets it
        runUntil(() -> flew(flown, "小白 与 星河 正在PK"));
        assertTrue(flew(flown, "小白 与 星河 正在PK"));
        JsonObject announced = pk.await("onNewBulletBarrage");
        assertEquals(9, announced.get("btype").getAsInt());
        assertEquals("100007", announced.get("rid").getAsString());
        assertEquals(coins - 50, Coins.of("10007"));
    }

    @Test
    public void theCardServesEachAnchorOnceAndOnlyWhileThePkRuns() throws Exception {
        pk.otherAnchorInRoom();
        LiveCameraStreamActivity room = pk.goLive();
        startPk(room);

        assertTrue(run(LiveRoomApi.getInstance().usePkCard(pkId)).errors().isEmpty());
        assertFalse(run(LiveRoomApi.getInstance().usePkCard(pkId)).errors().isEmpty());
        assertEquals(coins - 50, Coins.of("10007"));
        value(LiveRoomApi.getInstance().endPk(pkId));
        ProfileScreens.logIn("13800000004");
        assertFalse(run(LiveRoomApi.getInstance().usePkCard(pkId)).errors().isEmpty());
        assertTrue(AccountScreens.server.log().contains("/pk/useCard -> errno 1001 本场PK已宣传过\n"));
        assertTrue(AccountScreens.server.log().contains("/pk/useCard -> errno 1001 PK已结束\n"));
    }

    @Test
    public void theLosersPunishmentShowsInTheAnchorsRoomAndToAViewerComingInUntilGiftsClearIt() throws Exception {
        pk.otherAnchorInRoom();
        LiveCameraStreamActivity room = pk.goLive();
        startPk(room);
        idleUntil(() -> room.findViewById(R.id.tv_other_nickname).isShown());

        // a viewer's rose for 星河, and 小白 ends the PK: 小白 loses, 小白's room shows the punishment
        ProfileScreens.logIn("13800000002");
        pk.socket("100004", null).send("{\"cmd\":\"sendGift\",\"data\":{\"pid\":\"2\",\"num\":1,\"toUid\":\"10004\",\"pos\":0}}");
        pk.await("onPKGift");
        ProfileScreens.logIn("13800000007");
        value(LiveRoomApi.getInstance().endPk(pkId));
        runUntil(() -> punished(room));
        assertTrue(punished(room));
        assertTrue(ProfileScreens.text(room, R.id.tv_pk_content).startsWith("Punishment: "));

        // the viewer comes into 小白's room in the punishment, as the home page's rooms open it: it shows it too
        ProfileScreens.logIn("13800000002");
        HashMap<String, String> anchor = new HashMap<>();
        anchor.put("rid", "100007");
        NavigationUtils.goToLiveRoom(pk.main.get(), anchor);
        viewerRoom = Robolectric.buildActivity(LiveMediaPlayerActivity.class, shadowOf(pk.main.get()).getNextStartedActivity()).setup();
        LiveMediaPlayerActivity viewer = viewerRoom.get();
        idleUntil(() -> punished(viewer));
        assertTrue(punished(viewer));
        assertTrue(viewer.findViewById(R.id.group_result).isShown());
        assertTrue(ProfileScreens.text(viewer, R.id.tv_pk_content).startsWith("Punishment: "));
        AccountScreens.settle();

        // the viewers' gifts to 小白 clear it: 5 lollipops don't yet, 10 do, in both rooms
        int logged = AccountScreens.server.log().length();
        WebSocket gifts = pk.socket("100007", null);
        gifts.send("{\"cmd\":\"sendGift\",\"data\":{\"pid\":\"1\",\"num\":5,\"toUid\":\"10007\",\"pos\":0}}");
        runUntil(() -> AccountScreens.server.log().substring(logged).contains("\"pname\":\"棒棒糖\""));
        AccountScreens.settle();
        assertFalse(AccountScreens.server.log().substring(logged).contains("PK punishment cleared"));
        gifts.send("{\"cmd\":\"sendGift\",\"data\":{\"pid\":\"1\",\"num\":5,\"toUid\":\"10007\",\"pos\":0}}");
        String cleared = "观众帮小白清除了PK惩罚";
        runUntil(() -> RoomScreens.chatLines(room).toString().contains(cleared) && RoomScreens.chatLines(viewer).toString().contains(cleared));
        assertTrue(RoomScreens.chatLines(viewer).toString().contains(cleared));
        assertFalse(punished(room));
        assertFalse(punished(viewer));
    }

    /** 星河 invites 小白 on her phone; 小白 accepts in the room's invite dialog. */
    private void startPk(LiveCameraStreamActivity room) throws Exception {
        ProfileScreens.logIn("13800000004");
        value(LiveRoomApi.getInstance().invitePk("10007", "10004", 300));
        ProfileScreens.logIn("13800000007");
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof InvitePkDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog invited = ShadowDialog.getLatestDialog();
        invited.findViewById(R.id.btn_accept).performClick();
        pkId = pk.await("onPKStart").get("pkId").getAsString();
    }

    /** Runs the main looper's clock on (the PK's match animation and count down) until done. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
    }

    private static boolean punished(Activity room) {
        return room.findViewById(R.id.rl_me_punish_progress_large).isShown();
    }

    /** The announcements that fly across the room's broadcast lanes from now on (each goes when across). */
    private static List<View> flown(Activity room) {
        List<View> flown = new ArrayList<>();
        for (int lane : new int[]{R.id.broadcastDanmuA, R.id.broadcastDanmuB}) {
            ((ViewGroup) room.findViewById(lane)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    flown.add(child);
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
        }
        return flown;
    }

    private static boolean flew(List<View> flown, String text) {
        for (View item : flown) {
            if (((TextView) item.findViewById(R.id.tvBroadcastContent)).getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }
}
