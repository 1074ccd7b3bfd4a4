package com.sytadex.lib.network;

import static com.lormedex.feizao.activities.ThirdPartyLoginTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lormedex.feizao.activities.LoginActivity;
import com.lormedex.feizao.activities.WelcomeActivity;
import com.lormedex.feizao.common.api.AppApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.observers.TestObserver;
import stubserver.StubServer;

/** Calling a path too often gets the too-frequent code; the app answers the server's captcha, and the path answers again. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    /**
     * Fires many config requests at once, each to an ApiObserver of the app, and waits for their ends;
     * again while none was refused (a loaded machine may spread a round over more than a second).
     */
    private static void callTooOften() throws InterruptedException {
        int refused = count("/app/getConfig -> errno -300");
        for (int round = 0; round < 5 && count("/app/getConfig -> errno -300") == refused; round++) {
            AtomicInteger ended = new AtomicInteger();
            for (int i = 0; i < 30; i++) {
                new AppApi().getConfig().doFinally(ended::incrementAndGet).subscribe(new MiniApiObserver<>(false));
            }
            idleUntil(() -> ended.get() == 30, 10_000);
        }
    }

    private static int count(String text) {
        return server.log().split(text, -1).length - 1;
    }

    private static boolean configAnswers() throws InterruptedException {
        TestObserver<?> config = new AppApi().getConfig().test();
        idleUntil(config::isTerminated, 10_000);
        return config.errorCount() == 0;
    }

    @Test
    public void theCaptchaIsPassedAndThePathAnswersAgain() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup();
        int passed = count("passed the captcha");
        int refused = count("/app/getConfig -> errno -300");
        callTooOften();
        int refusals = count("/app/getConfig -> errno -300") - refused;
        assertTrue(refusals > 0);
        // each refusal started one captcha
        idleUntil(() -> count("passed the captcha") - passed >= refusals, 10_000);

        assertTrue(server.log(), server.log().contains("POST /vcode/verifyCode -> errno 0"));
        assertTrue(configAnswers());
    }

    @Test
    public void onTheWelcomeScreenNoCaptchaStartsAndThePathStaysRefused() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        int challenges = count("/vcode/getCode");
        callTooOften();
        Thread.sleep(500);
        idleUntil(() -> false, 200);
        assertEquals(challenges, count("/vcode/getCode"));
        assertFalse(configAnswers());

        // on another screen, the next refusal starts the captcha
        Robolectric.buildActivity(LoginActivity.class).setup();
        int passed = count("passed the captcha");
        new AppApi().getConfig().subscribe(new MiniApiObserver<>(false));
        idleUntil(() -> count("passed the captcha") > passed, 10_000);
        assertTrue(configAnswers());
    }
}
