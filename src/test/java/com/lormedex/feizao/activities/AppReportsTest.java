package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static org.junit.Assert.assertTrue;

import com.lormedex.feizao.library.common.CrashHandler;
import com.lormedex.feizao.library.util.StringUtils;
import com.sytadex.lib.network.ApiHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Job: the reports the app sends on its own (the session and device reports of its start, the crash
 * report of the handler it installs at its start), as the server stand-in keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppReportsTest {

    /** Up before the app starts (each test's application is made after this). */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @Test
    public void atItsStartTheAppTakesASessionAndReportsTheDeviceAndPushId() throws Exception {
        StubServer server = StubServer.shared();
        String[] session = new String[1];
        runUntil(() -> (session[0] = ApiHelper.getInstance().getCookie("PHPSESSID")) != null
                && server.log().contains("kind=tdDeviceInfo, session=" + session[0])
                && server.log().contains("kind=deviceId, session=" + session[0])
                && server.log().contains("kind=jpush, session=" + session[0]));
        String log = server.log();
        assertTrue(log, log.contains("kind=deviceId, session=" + session[0]));
        assertTrue(log, log.contains("kind=tdDeviceInfo, session=" + session[0]));
        assertTrue(log, log.contains("kind=jpush, session=" + session[0]));
    }

    @Test
    public void aCrashIsReportedToTheServer() throws Exception {
        AccountScreens.openSession();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(String.valueOf(handler), handler instanceof CrashHandler);

        IllegalStateException crash = new IllegalStateException("boom in the test");
        assertTrue(((CrashHandler) handler).handleCrash(crash));
        // the message and the stack trace travel encoded
        String message = StringUtils.encode(crash.toString());
        runUntil(() -> AccountScreens.server.log().contains(message));
        String log = AccountScreens.server.log();
        assertTrue(log, log.matches("(?s).*report kept: \\{kind=userInfo, [^\\n]*type=0, content=\\{[^\\n]*" + message + ".*"));
    }
}
