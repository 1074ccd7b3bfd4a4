/*
 * Exercises the settings, message settings and feedback screens for a logged-in account. Before
 * each test the account's password is reset on the server, the app is marked logged in, and the
 * session's uid cookie is copied into UserInfoConfig. Screens are then opened from a bare activity
 * the way the Me tab opens them. Most checks read the result back from the server, a toast, or an
 * intent the screen started. Tests that change LatestVersion or the push setting restore them in
 * finally. After each test, pending work settles and the double-tap guard's static time is
 * cleared.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.click;
import static com.lormedex.feizao.activities.AccountScreens.getString;
import static com.lormedex.feizao.activities.AccountScreens.opened;
import static com.lormedex.feizao.activities.AccountScreens.run;
import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.toast;
import static com.lormedex.feizao.activities.AccountScreens.type;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.user.api.UserApi;
import com.gj.basemodule.common.AppConfig;
import com.sytadex.lib.network.ApiHelper;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubserver.LatestVersion;

/**
 * Jobs: settings (log out, low-key room entry, message settings, check for an update with the download)
 * and feedback,
 * opened as the Me tab opens them, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** stands for the Me tab's screen */
    private Activity me;

    @Before
    public void loggedIn() throws Exception {
        AccountScreens.openSession();
        // After this call the session's cookie carries a uid, which the next lines copy so the app
        // and the server agree on the user.
        value(UserApi.getInstance().resetLoginPassword("13800000003", "abc123"));
        AppLocalConfig.getInstance().updateLoginStatus(true);
        UserInfoConfig.getInstance().updateUserId(ApiHelper.getInstance().getCookie("uid"));
        me = Robolectric.buildActivity(Activity.class).setup().get();
        // an earlier test class's last tap, on its own clock, would hold this one's first tap back
        HomeListsTest.forgetLastTap();
    }

    /**
     * The double-tap guard keeps the time of the last tap in a static field, which outlives this
     * test's clock: clear it, so that the next test's taps count.
     */
    @After
    public void forgetTheLastTap() throws Exception {
        // Settles first so no queued work runs after the reset below.
        AccountScreens.settle();
        Field lastClickTime = Utils.class.getDeclaredField("lastClickTime");
        lastClickTime.setAccessible(true);
        // setLong gets null because the field is static; zero puts the last tap far enough back
        // that any next tap counts.
        lastClickTime.setLong(null, 0);
    }

    /** Opens a screen as the Me tab does. */
    private <A extends Activity> A openFromMe(Class<A> screen) {
        NavigationUtils.startActivity(me, screen, false, null, null);
        // Builds the activity the navigation call just started, so the test gets the screen the Me
        // tab would show.
        return opened(me, screen);
    }

    @Test
    public void loggingOutClearsTheLoginStateAndOpensLogin() throws Exception {
        SettingsActivity settings = openFromMe(SettingsActivity.class);
        click(settings, R.id.settings_logout);

        // Logout must start LoginActivity from the settings screen itself, then finish that
        // screen.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppLocalConfig.getInstance().isLogged);
        assertNull(UserInfoConfig.getInstance().id);
        assertTrue(settings.isFinishing());
        // the server ended the session too
        run(UserApi.getInstance().fetchUserInfoConfig()).assertError(e -> true);
    }

    @Test
    public void lowKeyEntryTurnsOverOnTheServer() throws Exception {
        SettingsActivity settings = openFromMe(SettingsActivity.class);
        // taps closer than a second apart count once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(settings, R.id.settings_lowkey);
        // The first tap turns the setting on and the second turns it off, each confirmed by its
        // own toast.
        assertEquals("已开启悄悄进入直播间", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(settings, R.id.settings_lowkey);
        assertEquals("已关闭悄悄进入直播间", toast());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedFromTheServer() throws Exception {
        SettingsActivity settings = openFromMe(SettingsActivity.class);
        // The label shows 1.0.0, the app's own version here; the update offered below is newer.
        assertEquals(getString(R.string.settings_version, "1.0.0"),
                ((TextView) settings.findViewById(R.id.settings_tv_version)).getText().toString());
        settings.findViewById(R.id.settings_update).performClick();
        // The check runs asynchronously, so the test waits until some dialog exists.
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(getString(R.string.settings_new_version, "1.1.0"),
                ((TextView) offer.findViewById(R.id.confirm_message)).getText().toString());

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        offer.findViewById(R.id.confirm_positive).performClick();
        // A one-element array lets the lambda keep the intent it polled, since a captured local
        // must be effectively final.
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is captured inside the wait
        // rather than asked for again afterwards.
        runUntil(() -> (install[0] = app.getNextStartedActivity()) != null);
        assertNotNull("the installer was not opened", install[0]);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://com.lormedex.feizao.fileprovider/update/com.lormedex.feizao.apk", install[0].getData().toString());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update/com.lormedex.feizao.apk");
        // The download is read as a zip whose first entry, version.txt, holds 1.1.0, proving the
        // offered version's file was saved at the path the installer intent names.
        try (ZipInputStream apk = new ZipInputStream(new FileInputStream(file))) {
            ZipEntry entry = apk.getNextEntry();
            assertEquals("version.txt", entry.getName());
            assertEquals("1.1.0", new String(apk.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aFailedDownloadIsToldAndNothingIsInstalled() throws Exception {
        // Saved so the finally block can restore it for the tests that follow.
        String latest = LatestVersion.get();
        try {
            SettingsActivity settings = openFromMe(SettingsActivity.class);
            settings.findViewById(R.id.settings_update).performClick();
            runUntil(() -> ShadowDialog.getLatestDialog() != null);
            // a newer version came out meanwhile: the offered file is gone from the server
            LatestVersion.set("1.2.0");
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
            runUntil(() -> getString(R.string.a_update_download_failed).equals(toast()));

            assertEquals(getString(R.string.a_update_download_failed), toast());
            // Null means no installer was started after the failure.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            LatestVersion.set(latest);
        }
    }

    @Test
    public void theSameVersionIsNotOffered() throws Exception {
        String latest = LatestVersion.get();
        // Equal to the app's version, so the check toasts "latest" instead of offering anything.
        LatestVersion.set("1.0.0");
        try {
            SettingsActivity settings = openFromMe(SettingsActivity.class);
            click(settings, R.id.settings_update);
            assertEquals(getString(R.string.settings_latest_version), toast());
            // No dialog was created at all, which the offer tests rely on seeing when there is
            // one.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            LatestVersion.set(latest);
        }
    }

    @Test
    public void hidingTheRechargeRecordsInMessageSettingsChangesTheServersValue() throws Exception {
        value(UserApi.getInstance().fetchRechargeRecords(UserInfoConfig.getInstance().id, true));
        // the Me tab has the user's info, with the server's value of the setting (records shown)
        assertEquals(1, value(UserApi.getInstance().fetchUserInfoConfig()).showRecord);
        SettingsActivity settings = openFromMe(SettingsActivity.class);
        click(settings, R.id.settings_msg);
        MsgSettingsActivity msgSettings = opened(settings, MsgSettingsActivity.class);
        SwitchCompat hide = msgSettings.findViewById(R.id.switch_hide);
        // Unchecked matches the server's 1, since the switch means "hide".
        assertFalse(hide.isChecked());

        // Gets past the one-second tap guard, as in the low-key test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(msgSettings, R.id.rl_switch_hide);

        assertEquals(getString(R.string.hide_record_success), toast());
        assertTrue(hide.isChecked());
        // Read back from the server, so the switch's change was sent and not only drawn.
        assertEquals(0, value(UserApi.getInstance().fetchUserInfoConfig()).showRecord);
    }

    @Test
    public void pushNotificationsTurnedOffStayOffAndStopThePush() throws Exception {
        SettingsActivity settings = openFromMe(SettingsActivity.class);
        click(settings, R.id.settings_msg);
        MsgSettingsActivity msgSettings = opened(settings, MsgSettingsActivity.class);
        SwitchCompat notification = msgSettings.findViewById(R.id.switch_notification);
        // Push starts on; the finally block restores it so later tests see it on again.
        assertTrue(notification.isChecked());

        try {
            notification.performClick();

            assertEquals(getString(R.string.settting_close_notification), toast());
            assertFalse(AppConfig.getInstance().isReceiverPush);
            // Turning the switch off both stores the flag and stops JPush.
            assertTrue(JPushInterface.isPushStopped(msgSettings));
            // opened again, the screen shows the setting as it was left
            click(settings, R.id.settings_msg);
            assertFalse(((SwitchCompat) opened(settings, MsgSettingsActivity.class)
                    .findViewById(R.id.switch_notification)).isChecked());
        } finally {
            AppConfig.getInstance().updateIsReceiverPush(true);
        }
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        FeedbackActivity feedback = openFromMe(FeedbackActivity.class);
        type(feedback, R.id.feedback_et_content, "直播间卡顿");
        type(feedback, R.id.feedback_et_contact, "13800000003");
        click(feedback, R.id.feedback_btn_submit);
        // Submission is asynchronous; the screen finishes only once the server has answered.
        runUntil(feedback::isFinishing);

        assertEquals(getString(R.string.feedback_success), toast());
        assertTrue(feedback.isFinishing());
        String log = AccountScreens.server.log();
        // The server's log records the submitted fields, so the content and the contact must both
        // appear in it.
        assertTrue(log, log.contains("content=直播间卡顿, contactWay=13800000003"));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        FeedbackActivity feedback = openFromMe(FeedbackActivity.class);
        // Counts the pieces the log splits into around the feedback path, for example three pieces
        // for two requests in mid-log; an unchanged count afterwards means nothing was sent.
        int sent = AccountScreens.server.log().split("/app/feedback").length;
        // Spaces only count as empty content, just as an empty field would.
        type(feedback, R.id.feedback_et_content, "   ");
        click(feedback, R.id.feedback_btn_submit);

        assertEquals(getString(R.string.feedback_content_empty), toast());
        assertFalse(feedback.isFinishing());
        assertEquals(sent, AccountScreens.server.log().split("/app/feedback").length);
    }
}
