package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.AuditMenuBean;
import com.lormedex.feizao.R;
import com.lormedex.feizao.adapters.HomePagerAdapter;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.fragments.LiveFragment;
import com.lormedex.feizao.home.fragment.HomeHotFragment;
import com.lormedex.feizao.live.activity.SocialLiveAudioUserActivity;
import com.lormedex.feizao.live.activity.SocialLiveUserActivity;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.model.http.WaitingAnchor;
import com.lormedex.feizao.model.AnchorBean;
import com.lormedex.feizao.start.Screens;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A multi-anchor video room (200000001, hosted by 小雨) as a viewer opens it from the home tab's hot
 * list: the host and the seats show, its stream plays; an anchor of her own (星河)
 * applies to join the mic from the room's "I want to link" entry; leaving the room takes her off
 * the host's list. A user without a room of her own is refused with the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialRoomUserTest {

    private static final String ROOM = "200000001";
    /** 晴天's room */
    private static final String VOICE_ROOM = "200000003";

    private ActivityController<SocialLiveUserActivity> opened;
    private ActivityController<MainActivity> home;

    @After
    public void leave() throws Exception {
        AccountScreens.settle();
        if (opened != null && !opened.get().isDestroyed()) {
            opened.pause().stop().destroy();
        }
        if (home != null) {
            home.pause().stop().destroy();
        }
        AccountScreens.settle();
        HomeListsTest.forgetLastTap();
        // the next tests' rooms open with the first entry's swipe guide, as a new install has it
        UserInfoConfig.getInstance().isShowSlideRoomHint = false;
    }

    @Test
    public void theRoomShowsItsHostAndSeats() throws Exception {
        UserInfoConfig.getInstance().isShowSlideRoomHint = false;
        SocialLiveUserActivity room = enter("13800000002");
        // the first entry's guides say what they guide, in a box with room to tap: "Got it" closes
        // the swipe guide and opens the next, which closes on a tap anywhere in it
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnRemoveSlideHint) != null);
        Dialog slide = ShadowDialog.getLatestDialog();
        Screens.assertApart(slide.getWindow().getDecorView(), R.id.main_layout, R.id.tv_guide_text, R.id.btnRemoveSlideHint);
        slide.findViewById(R.id.btnRemoveSlideHint).performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() != slide && ShadowDialog.getLatestDialog().isShowing());
        Dialog play = ShadowDialog.getLatestDialog();
        Screens.assertApart(play.getWindow().getDecorView(), R.id.main_layout);
        assertTrue(shows(play, AccountScreens.getString(R.string.guide_tap_close)));
        play.findViewById(R.id.main_layout).performClick();
        runUntil(() -> !play.isShowing());
        assertFalse(slide.isShowing() || play.isShowing());

        RecyclerView seats = room.findViewById(R.id.recycler_video_views);
        runUntil(() -> seats.getAdapter().getItemCount() == 6);
        assertEquals(6, seats.getAdapter().getItemCount());
        assertEquals("小雨", ProfileScreens.text(room, R.id.tv_host_nickname));
        // the room's mixed stream plays
        Fragment video = room.getSupportFragmentManager().findFragmentById(R.id.fy_video_layer);
        Field player = video.getClass().getDeclaredField("player");
        player.setAccessible(true);
        assertTrue(((TXLivePlayer) player.get(video)).isPlaying());
        // the video's label carries the host's id
        runUntil(() -> ((TextView) video.getView().findViewById(R.id.tv_anchor_id)).getText().toString().equals("Room ID: 10001"));
        assertEquals("Room ID: 10001", ((TextView) video.getView().findViewById(R.id.tv_anchor_id)).getText().toString());
        // the host, the seats, the chat and the bottom bar are all on the screen
        VoiceRoomTest.assertOnTheScreen(room, R.id.tv_host_nickname, R.id.recycler_video_views, R.id.chat_list,
                R.id.live_bottom_menu_layout);
        // the Room ID and the seat strip under the video lie clear of the seats, the apply button
        // and the chat over the video, and the bottom bar's Close is whole on the screen
        View others = room.findViewById(R.id.fy_others_layer);
        // the apply button lies under the seats, once their rows are laid out
        View link = others.findViewById(R.id.ll_i_want_link);
        runUntil(() -> !Rect.intersects(Screens.onScreen(video.getView().findViewById(R.id.tv_anchor_id)), Screens.onScreen(link))
                && !Rect.intersects(Screens.onScreen(video.getView().findViewById(R.id.fl_camera_info_bottom)), Screens.onScreen(link)));
        for (int under : new int[]{R.id.tv_anchor_id, R.id.fl_camera_info_bottom}) {
            for (int over : new int[]{R.id.recycler_video_views, R.id.ll_i_want_link, R.id.chat_list}) {
                String names = room.getResources().getResourceEntryName(under) + " under " + room.getResources().getResourceEntryName(over);
                assertFalse(names, Rect.intersects(Screens.onScreen(video.getView().findViewById(under)), Screens.onScreen(others.findViewById(over))));
            }
        }
        // the top bar's explanation control shows the word of what it opens on its art
        View question = room.findViewById(R.id.iv_question);
        boolean worded = false;
        for (int i = 0; i < ((ViewGroup) question.getParent()).getChildCount(); i++) {
            View over = ((ViewGroup) question.getParent()).getChildAt(i);
            worded |= over instanceof TextView && over.isShown() && ((TextView) over).getText().toString().equals(room.getString(R.string.social_room_explain))
                    && Screens.onScreen(question).contains(Screens.onScreen(over));
        }
        assertTrue(worded);
        Rect close = Screens.onScreen(room.findViewById(R.id.live_btn_exit));
        assertTrue(close.toString(), close.left >= 0 && close.right <= 360 && close.width() > 0);
    }

    @Test
    public void aVoiceRoomOnTheHotListIsLabelledSoAndOpensAsAVoiceRoom() throws Exception {
        // 晴天 begins her room as a voice room
        OtherPhone host = new OtherPhone("13800000003");
        host.call("/socialRoom/BeginLive?rid=" + VOICE_ROOM, "socialType", "2");
        try {
            Intent intent = tapOnHotList("13800000002", VOICE_ROOM, R.string.social_live_voice_hint);
            assertEquals(SocialLiveAudioUserActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(VOICE_ROOM, intent.getStringExtra(SocialLiveUserActivity.EXTRA_RID_KEY));
        } finally {
            host.call("/socialRoom/BeginLive?rid=" + VOICE_ROOM, "socialType", "1");
            host.close();
        }
    }

    @Test
    public void applyingReachesTheHostsListAndLeavingTakesItBack() throws Exception {
        SocialLiveUserActivity room = enter("13800000004");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        ProfileScreens.clicksEnabled();
        room.findViewById(R.id.ll_i_want_link).performClick();
        Fragment[] sheet = new Fragment[1];
        runUntil(() -> (sheet[0] = group(room).getChildFragmentManager().findFragmentByTag("BeautySheet")) != null
                && sheet[0].getView() != null);
        // a tap past the app's double-click interval (the clock moves on only while something animates)
        VoiceRoomTest.tap(sheet[0].getView().findViewById(R.id.btApplyChat));
        runUntil(() -> applicants().contains("10004"));
        assertTrue(applicants().contains("10004"));

        opened.get().finish();
        opened.pause().stop().destroy();
        runUntil(() -> !applicants().contains("10004"));
        assertFalse(applicants().contains("10004"));
    }

    @Test
    public void aUserWithoutARoomOfHerOwnIsRefusedWithTheReason() throws Exception {
        AccountScreens.openSession();
        AccountScreens.registerAccount("13912340161", "abc123");
        SocialLiveUserActivity room = enter("13912340161");
        String before = applicants();

        ProfileScreens.clicksEnabled();
        room.findViewById(R.id.ll_i_want_link).performClick();
        runUntil(() -> shows(ShadowDialog.getLatestDialog(), "你还没有直播间，不能开播"));
        assertTrue(shows(ShadowDialog.getLatestDialog(), "你还没有直播间，不能开播"));
        assertEquals(before, applicants());
    }

    /** Logs the user in, opens the main screen and taps the room on the home tab's hot list; returns the room once it shows its host. */
    private SocialLiveUserActivity enter(String mobile) throws Exception {
        Intent intent = tapOnHotList(mobile, ROOM, R.string.social_live_hint);
        assertEquals(SocialLiveUserActivity.class.getName(), intent.getComponent().getClassName());
        opened = Robolectric.buildActivity(SocialLiveUserActivity.class, intent).setup();
        SocialLiveUserActivity room = opened.get();
        runUntil(() -> ProfileScreens.text(room, R.id.tv_host_nickname).length() > 0);
        return room;
    }

    /** Logs the user in, opens the main screen and taps the room rid, labelled as label says, on the home tab's hot list; the screen it opens. */
    private Intent tapOnHotList(String mobile, String rid, int label) throws Exception {
        ProfileScreens.logIn(mobile);
        AppConfig.getInstance().theme = 1;
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        LiveFragment[] home = new LiveFragment[1];
        runUntil(() -> (home[0] = (LiveFragment) main.getSupportFragmentManager().findFragmentByTag(AuditMenuBean.AppMenu.HOME)) != null
                && home[0].getView() != null);
        ViewPager pager = home[0].getView().findViewById(R.id.live_pager);
        HomeHotFragment hot = (HomeHotFragment) ((HomePagerAdapter) pager.getAdapter()).getFragment(0);
        RecyclerView list = hot.getView().findViewById(R.id.recyclerView);
        int[] row = {-1};
        runUntil(() -> list.getAdapter() != null && indexOf(list, rid) >= 0);
        AccountScreens.settle();
        row[0] = indexOf(list, rid);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens an earlier test opened
        }
        HomeListsTest.pastDoubleTapGuard();
        list.scrollToPosition(row[0]);
        runUntil(() -> list.findViewHolderForAdapterPosition(row[0]) != null);
        View item = list.findViewHolderForAdapterPosition(row[0]).itemView;
        assertEquals(AccountScreens.getString(label), ((TextView) item.findViewById(R.id.tvSocialLive)).getText().toString());
        item.performClick();
        Intent[] intent = new Intent[1];
        runUntil(() -> (intent[0] = shadowOf(main).getNextStartedActivity()) != null);
        return intent[0];
    }

    private static int indexOf(RecyclerView list, String rid) {
        List<?> rows = ((MultiTypeAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof AnchorBean && rid.equals(String.valueOf(((AnchorBean) rows.get(i)).rid))) {
                return i;
            }
        }
        return -1;
    }

    private static boolean shows(Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static Fragment group(SocialLiveUserActivity room) {
        Fragment layer = room.getSupportFragmentManager().findFragmentById(R.id.fy_others_layer);
        return layer.getChildFragmentManager().findFragmentById(R.id.fy_group);
    }

    /** The applicants of the room as the server keeps them (asked for with the app's own request). */
    private static String applicants() {
        try {
            StringBuilder mids = new StringBuilder();
            for (WaitingAnchor anchor : value(SocialRoomApi.getInstance().getApplyList(ROOM))) {
                mids.append(anchor.mid).append(' ');
            }
            return mids.toString();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
