/*
 * Checks third-party sign-in end to end against a stub server that is kept in one static field.
 * Before each test the app is marked logged out, and its config is fetched from the server. Each
 * test taps a button on a fresh LoginActivity with tap, which pumps the main looper through
 * idleUntil until the app starts one of its own screens. The test then reads the server log and
 * the app's stored user id and login flag. The helpers idleUntil, install and tap are public
 * static so that other test classes can reuse them.
 */
package com.lormedex.feizao.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.api.AppApi;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.observers.TestObserver;
import stubserver.StubServer;

/** The login screen's QQ, WeChat, Weibo and Huawei ID buttons: sign-in, the server's login, the next screen. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    /**
     * The server's log keeps growing from test to test, so lastNewAccount takes the last match and
     * the second test compares counts taken before and after.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    @Before
    public void loggedOutWithConfig() throws Exception {
        // Both tests expect the app to start logged out, and the first test relies on isLogged
        // becoming true only through a login.
        AppLocalConfig.getInstance().updateLoginStatus(false);
        // test() subscribes to the request at once, and the looper is pumped for up to ten seconds
        // so that its result can be delivered before assertNoErrors checks it.
        TestObserver<?> config = new AppApi().getConfig().test();
        idleUntil(config::isTerminated, 10_000);
        config.assertNoErrors();
    }

    /**
     * Polls the condition, and between checks runs every task queued on the main looper and sleeps
     * 5 ms so that background work can post its results. It returns quietly when time runs out,
     * and callers make their own assertions afterwards.
     */
    public static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Registers an installed package with the shadow package manager, so the app's checks for that
     * platform's app find it.
     */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Taps the button on a new login screen and returns the app's screen that it opens next (null if
     * none), passing over the permission library's request screen.
     */
    public static Intent tap(int buttonId, long millis) throws InterruptedException {
        // setup() takes the screen through create, start and resume, so its buttons are live
        // before the click.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(buttonId).performClick();
        // The one-element array lets the lambda hand its last result back out.
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            // getNextStartedActivity removes the intent from the queue, so screens of other
            // packages, such as the permission request, are consumed and passed over until an app
            // screen turns up.
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && next[0].getComponent().getClassName().startsWith("com.lormedex.");
        }, millis);
        return next[0];
    }

    private static String lastNewAccount(String platform) {
        // Scans the whole log and keeps the uid of the last match; for example, a line "new qq
        // account abc -> uid 10042" gives "10042". It returns null if the platform never created
        // an account.
        Matcher matcher = Pattern.compile("new " + platform + " account \\S+ -> uid (\\d+)").matcher(server.log());
        String uid = null;
        while (matcher.find()) {
            uid = matcher.group(1);
        }
        return uid;
    }

    @Test
    public void eachPlatformLogsANewUserInAndOpensTheRecommendedAnchors() throws Exception {
        // The Huawei button gets no package here, and the test still expects it to log in.
        install("com.tencent.mobileqq");
        install("com.tencent.mm");
        install("com.sina.weibo");
        int[] buttons = {R.id.login_ll_by_qq, R.id.login_ll_by_weixin, R.id.login_ll_by_weibo, R.id.iv_login_hw};
        String[] platforms = {"qq", "wx", "weibo", "huawei"};
        for (int i = 0; i < buttons.length; i++) {
            // Every iteration builds a new login screen, even though the previous platform has
            // already logged in.
            Intent next = tap(buttons[i], 10_000);
            assertNotNull(platforms[i], next);
            assertEquals(platforms[i], RecommendFollowingActivity.class.getName(), next.getComponent().getClassName());
            String uid = lastNewAccount(platforms[i]);
            // Passing the whole log as the message shows what the server did when no account line
            // is found.
            assertNotNull(server.log(), uid);
            assertEquals(uid, UserInfoConfig.getInstance().id);
            assertTrue(AppLocalConfig.getInstance().isLogged);
        }
    }

    @Test
    public void withoutQqOrWeChatInstalledTheButtonsOnlyTellSo() throws Exception {
        // With limit -1 the trailing empty pieces are kept, so the count is always the number of
        // login requests plus one; for example, two requests give 3. If the count is equal after
        // the taps, no login request was sent.
        int logins = server.log().split("/user/QQLogin|/user/WxLogin", -1).length;
        // A one-second wait is enough, because no screen is expected.
        assertNull(tap(R.id.login_ll_by_qq, 1_000));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.uninstall_qq_tip), ShadowToast.getTextOfLatestToast());
        assertNull(tap(R.id.login_ll_by_weixin, 1_000));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.uninstall_weixin_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(logins, server.log().split("/user/QQLogin|/user/WxLogin", -1).length);
        assertFalse(AppLocalConfig.getInstance().isLogged);
    }
}
