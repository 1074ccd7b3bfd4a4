/*
 * Runs the app's UserApi and AppApi calls against the shared StubServer and checks both their
 * results and the server's log. Before each test, openSession sets up ApiHelper and runs init and
 * getConfig. run() idles the main looper until an Observable ends, and value() also fails on
 * errors and returns the first item. The registration test reads the SMS code back from the log
 * through lastCode, so it relies on the server logging "SMS to <mobile>: code <digits>".
 */
package com.lormedex.feizao.user.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lormedex.feizao.common.api.AppApi;
import com.lormedex.feizao.config.UserInfoConfig;
import com.sytadex.lib.network.ApiHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import stubserver.StubServer;
import tv.zenlemex.core.network.exception.ApiException;

/** The account paths of the server stand-in, through the app's own UserApi, AppApi and network client. */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {
    /**
     * Filled once per class so that the tests and lastCode can read server.log().
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    /** Runs the main looper until the observable ends (the app's chains deliver on the main thread). */
    static <T> TestObserver<T> run(Observable<T> observable) throws InterruptedException {
        TestObserver<T> observer = observable.test();
        // The loop stops after ten seconds even if the observable never ends; value() then fails
        // at get(0) because no item arrived.
        long end = System.currentTimeMillis() + 10_000;
        while (!observer.isTerminated() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return observer;
    }

    static <T> T value(Observable<T> observable) throws InterruptedException {
        TestObserver<T> observer = run(observable);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    /**
     * Scans the whole log and keeps the last match, so an earlier code for the same mobile is
     * passed over; it returns null if no SMS to that mobile was logged.
     */
    private static String lastCode(String mobile) {
        Matcher matcher = Pattern.compile("SMS to " + mobile + ": code (\\d+)").matcher(server.log());
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        return code;
    }

    @Before
    public void openSession() throws Exception {
        ApiHelper.getInstance().setup(RuntimeEnvironment.getApplication());
        value(new AppApi().init());
        value(new AppApi().getConfig());
    }

    @Test
    public void registerThenLogInAndReadMyInfo() throws Exception {
        String mobile = "13912340001";
        UserApi api = UserApi.getInstance();
        value(api.verifyOldPassword(mobile));          // asks the server for the register code
        value(api.bindEmail(lastCode(mobile)));        // checks the code
        value(api.registerAccount("secret1", "Newbie", null, 1));
        value(api.logout());

        value(api.resetLoginPassword(mobile, "secret1"));  // logs in
        UserInfoConfig me = value(api.fetchUserInfoConfig());
        // The nickname given at registration must come back after the fresh login.
        assertEquals("Newbie", me.nickname);
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersCode() throws Exception {
        TestObserver<?> observer = run(UserApi.getInstance().resetLoginPassword("13800000001", "wrong"));
        // The refusal arrives wrapped, so the cause is checked: it must be an ApiException
        // carrying the server's code 1003.
        observer.assertError(e -> e.getCause() instanceof ApiException && ((ApiException) e.getCause()).getCode() == 1003);
        // The log shows that the login path was actually requested.
        assertTrue(server.log().contains("/user/login"));
    }
}
