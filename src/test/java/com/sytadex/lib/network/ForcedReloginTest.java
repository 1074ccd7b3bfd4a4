/*
 * Runs under Robolectric against the shared StubServer and checks what the app does when a request
 * fails after the account has logged in again elsewhere. Before each test the app is marked logged
 * out and its config is fetched, then the QQ login is tapped through to
 * RecommendFollowingActivity, and any screens started on the way are drained. One test posts a
 * second QQ login for the same openId taken from the server log, then taps follow. The other test
 * sends a tag update that fails and checks that only a toast results.
 */
package com.sytadex.lib.network;

import static com.lormedex.feizao.activities.ThirdPartyLoginTest.idleUntil;
import static com.lormedex.feizao.activities.ThirdPartyLoginTest.install;
import static com.lormedex.feizao.activities.ThirdPartyLoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.LoginActivity;
import com.lormedex.feizao.activities.RecommendFollowingActivity;
import com.lormedex.feizao.common.api.AppApi;
import com.lormedex.feizao.common.api.HomeDataService;
import com.lormedex.feizao.config.AppLocalConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.observers.TestObserver;
import stubserver.StubServer;

/** An answer with the expired-login code sends the user to the login screen; other errors don't. */
@RunWith(RobolectricTestRunner.class)
public class ForcedReloginTest {
    /**
     * Static and set once in startServer, so every test in the class talks to the same server and
     * reads the same growing log.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    /** A new QQ user logs in from the login screen and is on the recommended anchors. */
    @Before
    public void firstLogin() throws Exception {
        // Clears the login flag so each test's login starts from a logged-out AppLocalConfig,
        // which is a singleton that can keep a flag left by an earlier test.
        AppLocalConfig.getInstance().updateLoginStatus(false);
        TestObserver<?> config = new AppApi().getConfig().test();
        // isTerminated becomes true after either completion or an error, so the login goes ahead
        // even if the config request failed; the wait is bounded at 10 000 ms.
        idleUntil(config::isTerminated, 10_000);
        install("com.tencent.mobileqq");
        // tap answers the Intent that the click started; for a new QQ user that must be the
        // recommended-following screen.
        Intent next = tap(R.id.login_ll_by_qq, 10_000);
        assertEquals(RecommendFollowingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppLocalConfig.getInstance().isLogged);
        // getNextStartedActivity removes each intent it returns, so this empty loop empties the
        // queue and later nextScreen calls see only screens the test itself causes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens opened on the way (the permission request)
        }
    }

    /**
     * Answers the next started screen, or null if none appears within millis;
     * anotherErrorOnlyShowsItsMessage depends on that null.
     */
    private static Intent nextScreen(long millis) throws InterruptedException {
        // A one-element array, because a lambda cannot assign a local variable; the condition both
        // takes the intent off the queue and keeps it.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** Another device logs in to the same QQ account, as the QQ sign-in would have it post. */
    private static void loginElsewhere() throws Exception {
        Matcher matcher = Pattern.compile("new qq account (\\S+) -> uid").matcher(server.log());
        String openId = null;
        // The server log accumulates across tests, so the loop keeps overwriting openId and the
        // last match wins, which is the account made by this test's firstLogin; with no match
        // openId stays null and the text "null" is posted.
        while (matcher.find()) {
            openId = matcher.group(1);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + server.address() + "/user/QQLogin").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            // A different accessToken with the same openId is a login from another device to this
            // test's account.
            out.write(("accessToken=other-device&openId=" + openId).getBytes(StandardCharsets.UTF_8));
        }
        // Checking for 200 makes sure the other login is in place before the follow request is
        // sent.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    @Test
    public void aLoginOnAnotherDeviceSendsThisOneBackToTheLoginScreen() throws Exception {
        Activity screen = Robolectric.buildActivity(RecommendFollowingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recommend_following_list);
        // The list fills from the server asynchronously, so the click on its first row waits for
        // at least one child.
        idleUntil(() -> list.getChildCount() > 0, 10_000);
        list.getChildAt(0).findViewById(R.id.rlRoot).performClick();

        // The order matters: the second login must come before the follow click, so that the
        // follow request is the one answered with the expired code.
        loginElsewhere();
        screen.findViewById(R.id.recommend_following_btn_follow).performClick();

        Intent next = nextScreen(10_000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("reportFlag", false));
        assertFalse(AppLocalConfig.getInstance().isLogged);
        // Confirms from the server side that the follow request really got errno -100, and not
        // some other failure.
        assertTrue(server.log().contains("/user/attentionMulti -> errno -100"));
    }

    @Test
    public void anotherErrorOnlyShowsItsMessage() throws Exception {
        // Used only as a flag: doOnTerminate completes it on success or error, while
        // MiniApiObserver, the code under test, handles the error.
        TestObserver<Void> done = new TestObserver<>();
        HomeDataService.getInstance().updateTags(Collections.singletonList("99999"))
                .doOnTerminate(done::onComplete)
                .subscribe(new MiniApiObserver<>());
        idleUntil(done::isTerminated, 10_000);
        // The error message is posted to the main looper, so it is run before any toast is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // 500 ms is enough here because no screen is expected; a login screen would make this
        // non-null.
        assertNull(nextScreen(500));
        assertTrue(AppLocalConfig.getInstance().isLogged);
        // The toast text carries the tag id that was sent, 99999.
        assertEquals("无法关注 99999", ShadowToast.getTextOfLatestToast());
    }
}
