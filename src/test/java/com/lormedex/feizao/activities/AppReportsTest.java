package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static org.junit.Assert.assertTrue;

import com.lormedex.feizao.library.common.CrashHandler;
import com.lormedex.feizao.library.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the reports the app sends on its own; here the crash report of the handler that the app
 * installs at its start, as the server stand-in keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppReportsTest {

    @Before
    public void session() throws Exception {
        AccountScreens.openSession();
    }

    @Test
    public void aCrashIsReportedToTheServer() throws Exception {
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
