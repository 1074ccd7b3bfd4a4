/*
 * Checks where launch leads under Robolectric, with a shared stub server running. Each test first
 * sets the login flag on the AppLocalConfig singleton, then runs a screen and reads the next
 * activity it asked to start from the application's shadow. What is checked is which screen class
 * was requested; only one test also builds and inspects the main screen.
 */
package com.lormedex.feizao.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.receiver.UserOffLineReceiver;
import com.lormedex.feizao.start.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

/** From the launcher: the welcome screen's countdown leads to the login screen or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test of the class; only its side effect is used, and the returned
        // value is dropped.
        StubServer.shared();
    }

    private static Intent launchAndWait() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The main looper is paused, so the countdown's delayed work runs only once three seconds
        // are idled; without this no activity has been started and the intent is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Takes the most recently queued start off the application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aNewUserReachesTheLoginScreen() {
        AppLocalConfig.getInstance().updateLoginStatus(false);
        Intent next = launchAndWait();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserReachesTheMainScreenWithItsTabs() {
        AppLocalConfig.getInstance().updateLoginStatus(true);
        Intent next = launchAndWait();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The visible texts are the failure message, so a failed run shows what the screen held
        // instead of "Following".
        assertTrue(Screens.visibleTexts(main).toString(), Screens.visibleTexts(main).contains("Following"));
    }

    @Test
    public void aUserForcedOfflineLeavesTheMainScreenForLogin() {
        AppLocalConfig.getInstance().updateLoginStatus(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empties the queue of starts made while the main screen was built, so only what the
        // broadcast triggers is read below.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        main.sendBroadcast(new Intent(UserOffLineReceiver.OFFLINE_ACTION));
        // The broadcast is handled on the main looper and only takes effect once it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppLocalConfig.getInstance().isLogged);
        assertTrue(main.isFinishing());
    }
}
