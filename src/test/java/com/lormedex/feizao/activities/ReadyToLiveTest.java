/*
 * Drives the go-live prepare screen from several openers: the theme 4 Me tab menu, a bare activity
 * calling ReadyToLiveActivity.start, theme 5's button and theme 6's home header. Each test then
 * checks the next screen started, its intent extras and what the stub server logged. Every test
 * first saves the global theme and clarity and logs in; settle restores both, logs in again and
 * puts the seed room's title back, because these tests change all three. Server log offsets taken
 * before an action limit each check to requests made after it. brightest paints a view over a dark
 * grey canvas and returns its lightest pixel, so an icon or ring can be shown to be visible.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.AuditMenuBean;
import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.fansmedal.activity.SetFansMedalActivity;
import com.lormedex.feizao.fragments.LiveFragment;
import com.lormedex.feizao.live.activities.LiveBaseActivity;
import com.lormedex.feizao.live.activities.LiveCameraStreamActivity;
import com.lormedex.feizao.live.activities.LiveRecordStreamActivity;
import com.lormedex.feizao.live.activities.ReadyToLiveActivity;
import com.lormedex.feizao.live.activity.SocialLiveAnchorsActivity;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.social.activity.UserActivity;
import com.lormedex.feizao.social.fragment.UserFragment;
import com.lormedex.feizao.social.fragment.UserFragmentTheme3_4;
import com.lormedex.feizao.ui.ChooseLiveTypeBottomSheetFragment;
import com.lormedex.feizao.user.api.UserApi;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Job: prepare to go live (ReadyToLiveActivity), reached from the Me tab's 'my live' (theme 4) and
 * the main screen's live events; the fans medal entry on it; theme 6's Me page from the home header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ReadyToLiveTest {

    /** 小白's room and its title in the seed (the room other tests find live) */
    private static final String RID = "100007";
    /**
     * settle writes this title back after each test, because the first test changes the room's
     * announcement on the server.
     */
    private static final String SEED_TITLE = "小白第一次开播";
    /** 小雨's social room and its title in the seed */
    private static final String SOCIAL_RID = "200000001";
    private static final String SOCIAL_TITLE = "小雨的交友房";

    /**
     * AppConfig is a shared singleton, so the values found before each test are kept here and
     * written back in settle.
     */
    private int theme;
    private int clarity;

    @Before
    public void session() throws Exception {
        theme = AppConfig.getInstance().theme;
        clarity = AppConfig.getInstance().clarity_type;
        // The tests that start from this login expect the started room to be RID.
        ProfileScreens.logIn("13800000007");
    }

    @After
    public void settle() throws Exception {
        // The steps run in this order: pending work is drained first, then the config and login
        // are restored. The login is needed because the multi-anchor test switches to another
        // account. The title reset is last because it needs that restored login.
        AccountScreens.settle();
        HomeListsTest.forgetLastTap();
        AppConfig.getInstance().theme = theme;
        AppConfig.getInstance().updateClarityType(clarity);
        ProfileScreens.logIn("13800000007");
        value(LiveRoomApi.getInstance().setRoomTitle(RID, SEED_TITLE, "", null));
    }

    private static void grantLivePermissions() {
        // Granting these before opening the prepare screen lets its camera preview start. The
        // refusal test skips this call to reach the permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The next screen the activity starts, once it starts one. */
    private static Intent started(Activity from) throws InterruptedException {
        // getNextStartedActivity consumes the intent it returns. The assignment inside the
        // condition therefore keeps the one non-null result; a second call would give the next
        // intent or null.
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Makes the test fail here, with the opener named by the call, if no start was seen.
        assertNotNull(next[0]);
        return next[0];
    }

    private static Object pusher(ReadyToLiveActivity ready) {
        try {
            // livePusher is private. Once it is non-null the preview pusher has been built, which
            // the tests use as the sign that the preview is running.
            java.lang.reflect.Field field = ReadyToLiveActivity.class.getDeclaredField("livePusher");
            field.setAccessible(true);
            return field.get(ready);
        } catch (ReflectiveOperationException e) {
            // Reflection errors become a failed assertion, so callers need no throws clause for
            // them.
            throw new AssertionError(e);
        }
    }

    /** The brightest pixel (luminance 0-255) of what draw paints over the screen's dark background. */
    private static int brightest(int width, int height, java.util.function.Consumer<Canvas> draw) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is 0x22 in each channel, which is luminance 34; any result above that
        // came from draw.
        canvas.drawColor(0xFF222222);
        draw.accept(canvas);
        int most = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int c = bitmap.getPixel(x, y);
                // Integer luma with weights 299/587/114 per thousand. White (255,255,255) gives
                // 255; pure red gives 299*255/1000 = 76. The tests' threshold of 230 therefore
                // needs a near-white pixel.
                most = Math.max(most, (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000);
            }
        }
        return most;
    }

    private static int brightest(View view) {
        // Draws at the laid-out size. A view of zero width or height makes createBitmap throw.
        return brightest(view.getWidth(), view.getHeight(), view::draw);
    }

    /** A choice's ring as it stands (checked or not), without its text. */
    private static int brightestRing(RadioButton button) {
        Drawable ring = CompoundButtonCompat.getButtonDrawable(button);
        // A drawable paints only inside its bounds, which start empty. Without this line nothing
        // would be drawn and the result would stay at the background's 34.
        ring.setBounds(0, 0, ring.getIntrinsicWidth(), ring.getIntrinsicHeight());
        return brightest(ring.getIntrinsicWidth(), ring.getIntrinsicHeight(), ring::draw);
    }

    /** The prepare screen, opened as its opener started it; the system tells it the device is on Wi-Fi. */
    private static ReadyToLiveActivity openPrepare(Intent intent) {
        // Checked before building, so an opener that started a different screen fails here instead
        // of inside setup.
        assertEquals(ReadyToLiveActivity.class.getName(), intent.getComponent().getClassName());
        ReadyToLiveActivity ready = Robolectric.buildActivity(ReadyToLiveActivity.class, intent).setup().get();
        // Setting the active network alone does not reach receivers the screen registered during
        // setup. The broadcast on the next line makes them read the Wi-Fi state.
        shadowOf((ConnectivityManager) ready.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        ready.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return ready;
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** Taps the Me tab's 'my live' entry (theme 4's menu grid). */
    private static Fragment tapMyLive() throws Exception {
        // The Me fragment the app builds depends on this theme, which the next assertion checks.
        AppConfig.getInstance().theme = 4;
        Fragment me = MeTabTest.openMeTab();
        assertEquals(UserFragmentTheme3_4.class, me.getClass());
        // my info and coins as the server has them
        UserInfoConfig mine = value(UserApi.getInstance().fetchUserInfoConfig());
        // Waits until both the nickname and the balance on screen equal the server's user info.
        runUntil(() -> mine.nickname.equals(text(me, R.id.tv_nickname)) && mine.coin.equals(text(me, R.id.tv_balance)));
        assertEquals(mine.coin, text(me, R.id.tv_balance));
        RecyclerView menus = me.getView().findViewById(R.id.recycler_view);
        // The grid has 9 entries and position 2 is 'my live'; its holder must be bound before it
        // can be tapped.
        runUntil(() -> menus.getAdapter().getItemCount() == 9 && menus.findViewHolderForAdapterPosition(2) != null);
        // the prepare screen opens past the double-tap guard
        HomeListsTest.pastDoubleTapGuard();
        // For the default account this starts the prepare screen. For account 13800000001 the
        // multi-anchor test instead waits for a live-type chooser sheet.
        menus.findViewHolderForAdapterPosition(2).itemView.performClick();
        return me;
    }

    @Test
    public void myLiveOnTheme4sMeTabPreparesAndGoesLiveInTheCameraRoomWithTheTitleOnTheServer() throws Exception {
        grantLivePermissions();
        // Log offset: the checks below look only at requests made from the tap on.
        int logged = AccountScreens.server.log().length();
        Fragment me = tapMyLive();

        ReadyToLiveActivity ready = openPrepare(started(me.getActivity()));
        // Both the canILive and getConfig requests must appear after the offset; the wait is on
        // getConfig.
        runUntil(() -> AccountScreens.server.log().substring(logged).contains("/roomV5/getConfig"));
        assertTrue(AccountScreens.server.log().substring(logged).contains("/room/canILive"));
        assertTrue(AccountScreens.server.log().substring(logged).contains("/roomV5/getConfig"));
        // the camera preview runs once the permissions are through
        runUntil(() -> pusher(ready) != null);
        assertNotNull(pusher(ready));
        // the flip and close buttons show their words; each choice's ring shows on the dark screen, the chosen one whiter
        Screens.assertApart(ready.getWindow().getDecorView(), R.id.playing_btn_camera_change, R.id.tv_ready_close,
                R.id.live_clarity_standart, R.id.live_clarity_hight, R.id.live_clarity_super,
                R.id.fragment_share_rb_weixin, R.id.fragment_share_rb_pengyouyuan, R.id.fragment_share_rb_qq, R.id.fragment_share_rb_qqzone);
        assertEquals(ready.getString(R.string.ready_close), ((TextView) ready.findViewById(R.id.tv_ready_close)).getText().toString());
        // Above 230 means a near-white icon pixel was drawn over the dark background.
        assertTrue(brightest(ready.findViewById(R.id.playing_btn_camera_change)) > 230);
        assertTrue(brightest(ready.findViewById(R.id.playing_btn_back)) > 230);
        RadioButton checked = ready.findViewById(R.id.fragment_share_rb_weixin);
        RadioButton unchecked = ready.findViewById(R.id.fragment_share_rb_qq);
        assertTrue(checked.isChecked() && !unchecked.isChecked());
        // On the 34 background, an unchecked ring above 120 is visible. The checked ring must then
        // exceed it by over 60; for example, an unchecked 130 needs a checked ring of at least
        // 191.
        assertTrue(brightestRing(unchecked) > 120);
        assertTrue(brightestRing(checked) > brightestRing(unchecked) + 60);
        ((EditText) ready.findViewById(R.id.live_topic_title)).setText("今晚一起唱歌");
        // the back camera and standard clarity go on to the room
        HomeListsTest.pastDoubleTapGuard();
        ready.findViewById(R.id.playing_btn_camera_change).performClick();
        ready.findViewById(R.id.live_clarity_standart).performClick();
        HomeListsTest.pastDoubleTapGuard();
        ready.findViewById(R.id.btn_live).performClick();

        // the share (no share app here) ends in the camera room of my room
        Intent room = started(ready);
        assertEquals(LiveCameraStreamActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(RID, ((HashMap<?, ?>) room.getSerializableExtra(LiveBaseActivity.EXTRA_ANCHOR_RID)).get("rid"));
        assertFalse(room.getBooleanExtra(LiveCameraStreamActivity.EXTRA_FRONT_CAMERA, true));
        // The default of 0 differs from the expected 1, so an absent clarity extra fails.
        assertEquals(1, room.getIntExtra(LiveCameraStreamActivity.EXTRA_CLARITY_TYPE, 0));
        // The announcement request must come before the room's shareTitle on the server can hold
        // the typed title.
        runUntil(() -> AccountScreens.server.log().contains("/room/updateAnnouncement"));
        assertEquals("今晚一起唱歌", value(LiveRoomApi.getInstance().getRoomConfig(RID, false)).shareTitle);
    }

    @Test
    public void theRecordModeGoesLiveInTheRecordScreenWithTheChosenClarityAndOrientation() throws Exception {
        grantLivePermissions();
        // A plain activity serves as opener, so the intent that start sends can be caught with
        // started.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // This is the one start call here with true as its third argument; the test expects it to
        // lead to the record screen.
        ReadyToLiveActivity.start(main, RID, true, false);
        ReadyToLiveActivity ready = openPrepare(started(main));
        ((EditText) ready.findViewById(R.id.live_topic_title)).setText("录屏直播");
        ((RadioGroup) ready.findViewById(R.id.live_screen_layout)).check(
                ((RadioGroup) ready.findViewById(R.id.live_screen_layout)).getChildAt(1).getId());
        ready.findViewById(R.id.live_clarity_standart).performClick();
        HomeListsTest.pastDoubleTapGuard();
        ready.findViewById(R.id.btn_live).performClick();

        Intent room = started(ready);
        assertEquals(LiveRecordStreamActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(RID, ((HashMap<?, ?>) room.getSerializableExtra(LiveBaseActivity.EXTRA_ANCHOR_RID)).get("rid"));
        // Both defaults differ from the expected values (0 against 1, 1 against 0), so absent
        // extras fail.
        assertEquals(1, room.getIntExtra("clarity_type", 0));
        assertEquals(0, room.getIntExtra("screen_oriention", 1));
    }

    @Test
    public void theMultiAnchorChoiceWantsANoticeAndThenOpensTheVideoAnchorsRoom() throws Exception {
        // This account's 'my live' tap shows the live-type chooser instead of opening the prepare
        // screen; settle logs back in as the default account.
        ProfileScreens.logIn("13800000001");
        grantLivePermissions();
        Fragment me = tapMyLive();
        ChooseLiveTypeBottomSheetFragment[] sheet = new ChooseLiveTypeBottomSheetFragment[1];
        // The sheet is a child fragment of the Me page and is added after the tap, so chooser is
        // polled until it returns one with a view.
        runUntil(() -> (sheet[0] = chooser(me)) != null && sheet[0].getView() != null);
        HomeListsTest.pastDoubleTapGuard();
        sheet[0].getView().findViewById(R.id.llMultiLive).performClick();

        ReadyToLiveActivity ready = openPrepare(started(me.getActivity()));
        RadioGroup type = ready.findViewById(R.id.rdgp_live_type);
        // the server's config has no type: the voice one is checked first
        runUntil(() -> type.getCheckedRadioButtonId() == R.id.rdbtn_audio_live);
        assertEquals(R.id.rdbtn_audio_live, type.getCheckedRadioButtonId());
        // Switching to video before opening the rules dialog.
        ready.findViewById(R.id.rdbtn_video_live).performClick();
        // the rules button shows its word
        Screens.assertApart(ready.getWindow().getDecorView(), R.id.ibtn_social_live_hint, R.id.playing_btn_camera_change, R.id.tv_ready_close);
        assertTrue(brightest(ready.findViewById(R.id.ibtn_social_live_hint)) > 230);
        // its dialog marks the title whose rules it shows
        HomeListsTest.pastDoubleTapGuard();
        ready.findViewById(R.id.ibtn_social_live_hint).performClick();
        Dialog rules = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Keeps the last dialog that is still showing and holds the rules titles, skipping any
            // other dialog in the shown list.
            rules = shown.isShowing() && shown.findViewById(R.id.tvAudioTitle) != null ? shown : rules;
        }
        Screens.assertApart(rules.getWindow().getDecorView(), R.id.tvAudioTitle, R.id.tvVideoTitle);
        View video = rules.findViewById(R.id.tvVideoTitle);
        // The drawn title must differ after the tap, which shows the mark moved to the video
        // title.
        Bitmap before = Screens.drawn(video);
        video.performClick();
        assertFalse(before.sameAs(Screens.drawn(video)));
        rules.dismiss();
        runUntil(() -> pusher(ready) != null);
        ((EditText) ready.findViewById(R.id.live_topic_title)).setText(SOCIAL_TITLE);
        // Offset taken before the first tap, so the BeginLive check covers both taps.
        int logged = AccountScreens.server.log().length();
        HomeListsTest.pastDoubleTapGuard();
        ready.findViewById(R.id.btn_live).performClick();
        // With an empty notice the tap must be refused by this toast, and no BeginLive request may
        // be sent.
        String refused = ready.getString(R.string.set_announcement_first);
        runUntil(() -> refused.equals(AccountScreens.toast()));
        assertEquals(refused, AccountScreens.toast());
        assertFalse(AccountScreens.server.log().substring(logged).contains("/socialRoom/BeginLive"));

        ((EditText) ready.findViewById(R.id.et_notice)).setText("今晚连麦");
        HomeListsTest.pastDoubleTapGuard();
        ready.findViewById(R.id.btn_live).performClick();
        assertEquals(SocialLiveAnchorsActivity.class.getName(), started(ready).getComponent().getClassName());
        // Begins the social room on the server directly with the title typed above.
        value(SocialRoomApi.getInstance().beginLive(SOCIAL_RID, SOCIAL_TITLE, "", 1));
    }

    private static ChooseLiveTypeBottomSheetFragment chooser(Fragment me) {
        for (Fragment fragment : me.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ChooseLiveTypeBottomSheetFragment) {
                return (ChooseLiveTypeBottomSheetFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void withoutTheCameraAndMicrophoneGoingLiveIsRefusedAndNothingIsSent() throws Exception {
        // Permissions are not granted here, so tapping go live must bring up the permission
        // dialog.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        ReadyToLiveActivity.start(main, RID, false, false);
        ReadyToLiveActivity ready = openPrepare(started(main));
        int logged = AccountScreens.server.log().length();
        ((EditText) ready.findViewById(R.id.live_topic_title)).setText("不会发出的标题");
        HomeListsTest.pastDoubleTapGuard();
        ready.findViewById(R.id.btn_live).performClick();
        // Drains pending work so the dialog and any request have had their chance to happen before
        // the checks.
        AccountScreens.settle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ready.getString(R.string.no_camera_audio_phone_state_permission_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message)).getText().toString());
        // No announcement request is sent after the offset, so the typed title never reaches the
        // server.
        assertFalse(AccountScreens.server.log().substring(logged).contains("/room/updateAnnouncement"));
    }

    @Test
    public void theMainScreenTakesTheme5sGoLiveButtonToThePrepareScreen() throws Exception {
        // the main screens earlier tests left open (never destroyed) would all take the event too
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Theme 5's Me page has the bt_i_want_live button.
        AppConfig.getInstance().theme = 5;
        Fragment me = MeTabTest.openMeTab();
        me.getView().findViewById(R.id.bt_i_want_live).performClick();
        // openPrepare asserts the started screen is ReadyToLiveActivity.
        openPrepare(started(me.getActivity()));
    }

    @Test
    public void theFansMedalEntryOfThePrepareScreenOpensSetFansMedal() throws Exception {
        grantLivePermissions();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        ReadyToLiveActivity.start(main, RID, false, false);
        ReadyToLiveActivity ready = openPrepare(started(main));
        HomeListsTest.pastDoubleTapGuard();
        // The fans badge entry must start SetFansMedalActivity.
        ready.findViewById(R.id.tv_fans_badge).performClick();
        assertEquals(SetFansMedalActivity.class.getName(), started(ready).getComponent().getClassName());
    }

    @Test
    public void onTheme6TheHomeHeadersAvatarOpensMyPage() throws Exception {
        AppConfig.getInstance().theme = 6;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveFragment[] home = new LiveFragment[1];
        // Waits until the home fragment is found under its HOME tag and has a view.
        runUntil(() -> (home[0] = (LiveFragment) main.getSupportFragmentManager().findFragmentByTag(AuditMenuBean.AppMenu.HOME)) != null
                && home[0].getView() != null);
        // Turns clicks on before the avatar tap so it is acted on.
        ProfileScreens.clicksEnabled();
        home[0].getView().findViewById(R.id.iv_home_avatar_6).performClick();

        Intent intent = started(main);
        assertEquals(UserActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the user page from the started intent. The wait ends once its fragment has a view
        // and the nickname shows 小白.
        UserActivity page = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        Fragment[] me = new Fragment[1];
        runUntil(() -> (me[0] = page.getSupportFragmentManager().findFragmentById(R.id.container_user)) != null
                && me[0].getView() != null && "小白".equals(ProfileScreens.text(page, R.id.tv_nickname)));
        assertEquals(UserFragment.class, me[0].getClass());
        assertEquals("小白", ProfileScreens.text(page, R.id.tv_nickname));
    }
}
