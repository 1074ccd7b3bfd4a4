package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.run;
import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static com.lormedex.feizao.activities.PkRoomTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.live.activities.LiveCameraStreamActivity;
import com.lormedex.feizao.live.activities.LiveMediaPlayerActivity;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.pk.widget.InvitePkDialog;
import com.lormedex.feizao.start.Screens;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * The PK's hooks in the rooms' engines, in 小白's camera room (100007) against 星河 (100004) as
 * PkRoomTest sets them up: the loser's punishment sticker on the anchor's pushed video; the viewer's
 * room plays the two anchors' mixed stream while the PK runs.
 */
@RunWith(RobolectricTestRunner.class)
public class PkStreamTest {

    private final PkRoomTest pk = new PkRoomTest();
    private String pkId;
    private ActivityController<LiveMediaPlayerActivity> viewerRoom;

    public PkStreamTest() throws Exception {
    }

    @After
    public void settle() throws Exception {
        ProfileScreens.logIn("13800000007");
        if (pkId != null) {
            run(LiveRoomApi.getInstance().endPk(pkId));
            run(LiveRoomApi.getInstance().endPk(pkId));
        }
        if (viewerRoom != null) {
            viewerRoom.pause().stop().destroy();
        }
        pk.settle();
    }

    @Test
    public void theLosersStickerIsOnTheAnchorsPushedVideoUntilGiftsClearIt() throws Exception {
        pk.otherAnchorInRoom();
        LiveCameraStreamActivity room = pk.goLive();
        startPk();

        // a viewer's rose for 星河, and 小白 ends the PK: 小白 loses, the sticker goes on 小白's video
        ProfileScreens.logIn("13800000002");
        pk.socket("100004", null).send("{\"cmd\":\"sendGift\",\"data\":{\"pid\":\"2\",\"num\":1,\"toUid\":\"10004\",\"pos\":0}}");
        pk.await("onPKGift");
        ProfileScreens.logIn("13800000007");
        value(LiveRoomApi.getInstance().endPk(pkId));
        runUntil(() -> watermark(room) != null);
        assertNotNull(watermark(room));
        assertEquals(0.33f, (float) field(config(room), TXLivePushConfig.class, "watermarkX"), 0f);
        // the punishment's progress circle and its words lie clear of the PK bar, on the screen
        Screens.assertApart(room.getWindow().getDecorView(), R.id.rl_me_punish_progress_large, R.id.pk_others_root);

        // the viewers' gifts to 小白 clear the punishment: the sticker leaves the video
        pk.socket("100007", null).send("{\"cmd\":\"sendGift\",\"data\":{\"pid\":\"1\",\"num\":10,\"toUid\":\"10007\",\"pos\":0}}");
        runUntil(() -> watermark(room) == null);
        assertNull(watermark(room));
    }

    @Test
    public void aViewerWatchesTheMixedStreamWhileThePkRunsThenTheAnchorsOwn() throws Exception {
        pk.otherAnchorInRoom();
        pk.goLive();
        ProfileScreens.logIn("13800000002");
        HashMap<String, String> anchor = new HashMap<>();
        anchor.put("rid", "100007");
        NavigationUtils.goToLiveRoom(pk.main.get(), anchor);
        viewerRoom = Robolectric.buildActivity(LiveMediaPlayerActivity.class, shadowOf(pk.main.get()).getNextStartedActivity()).setup();
        LiveMediaPlayerActivity viewer = viewerRoom.get();
        String own = "/live/100007.flv";
        runUntil(() -> playing(viewer).endsWith(own));
        AccountScreens.settle();

        startPk();
        runUntil(() -> playing(viewer).endsWith("/live/100007_100004.flv"));
        assertTrue(playing(viewer).endsWith("/live/100007_100004.flv"));

        // the PK over (its punishment ended by 小白): the viewer is back on 小白's stream
        ProfileScreens.logIn("13800000007");
        value(LiveRoomApi.getInstance().endPk(pkId));
        value(LiveRoomApi.getInstance().endPk(pkId));
        runUntil(() -> playing(viewer).endsWith(own));
        assertTrue(playing(viewer).endsWith(own));
    }

    /** 星河 invites 小白 on her phone; 小白 accepts in the room's invite dialog. */
    private void startPk() throws Exception {
        ProfileScreens.logIn("13800000004");
        value(LiveRoomApi.getInstance().invitePk("10007", "10004", 300));
        ProfileScreens.logIn("13800000007");
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof InvitePkDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog invited = ShadowDialog.getLatestDialog();
        invited.findViewById(R.id.btn_accept).performClick();
        pkId = pk.await("onPKStart").get("pkId").getAsString();
    }

    private static Object config(LiveCameraStreamActivity room) throws Exception {
        Object pusher = field(room, LiveCameraStreamActivity.class, "pusher");
        return field(pusher, TXLivePusher.class, "config");
    }

    private static Object watermark(LiveCameraStreamActivity room) {
        try {
            return field(config(room), TXLivePushConfig.class, "watermark");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String playing(LiveMediaPlayerActivity viewer) {
        try {
            return String.valueOf(field(viewer, LiveMediaPlayerActivity.class, "playingUrl"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
