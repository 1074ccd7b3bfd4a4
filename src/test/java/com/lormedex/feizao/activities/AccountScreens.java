package com.lormedex.feizao.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.api.AppApi;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import stubserver.StubServer;

/**
 * Drives the account screens against the server stand-in: the session the welcome screen opens,
 * typing and clicking, the screen each one opens, the main looper run until a request is answered,
 * and the SMS codes the server sent.
 */
public final class AccountScreens {
    static StubServer server;

    private AccountScreens() {
    }

    /** As the welcome screen does: a session and the config (with the key the requests are encrypted with). */
    static void openSession() throws Exception {
        server = StubServer.shared();
        ApiHelper.getInstance().setup(RuntimeEnvironment.getApplication());
        // the app's start asks for a session of its own, and each of its requests that went out
        // before a cookie came back may bring another: let them all answer first, or a late one's
        // cookie would replace the one a test logs in with
        runUntil(() -> !TextUtils.isEmpty(ApiHelper.getInstance().getCookie("PHPSESSID")));
        settle();
        value(new AppApi().init());
        value(new AppApi().getConfig());
    }

    /**
     * Runs the main looper until the server stand-in has had no request for 300 ms (at most 5 s), so
     * that what a test's screens still ask answers within that test and not in the next one.
     */
    public static void settle() throws Exception {
        StubServer stub = StubServer.shared();
        long end = System.currentTimeMillis() + 5_000;
        int length = -1;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 300) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = stub.log().length();
            if (now != length) {
                length = now;
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(10);
        }
    }

    /** Runs the main looper (where the app's requests answer) until done, for at most 10 seconds. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    static <T> TestObserver<T> run(Observable<T> observable) throws InterruptedException {
        TestObserver<T> observer = observable.test();
        runUntil(observer::isTerminated);
        return observer;
    }

    static <T> T value(Observable<T> observable) throws InterruptedException {
        TestObserver<T> observer = run(observable);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks and waits for the request it sends (if any) to be answered: until a toast shows, a
     * screen opens, this one ends or the button is disabled (a code was sent and the countdown runs).
     */
    static void click(Activity activity, int id) throws InterruptedException {
        ShadowToast.reset();
        View view = activity.findViewById(id);
        view.performClick();
        ShadowActivity shadow = shadowOf(activity);
        runUntil(() -> ShadowToast.getLatestToast() != null || shadow.peekNextStartedActivity() != null
                || activity.isFinishing() || !view.isEnabled());
    }

    /** The text of a get-code button once it has changed to show the countdown. */
    static String countdown(Activity activity, int id) throws InterruptedException {
        TextView button = activity.findViewById(id);
        runUntil(() -> !button.getText().toString().equals(getString(R.string.get_verify_code)));
        return button.getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen that this one opened, set up; it must be of the class given. */
    static <A extends Activity> A opened(Activity from, Class<A> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " was not opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Draws the screen once, as it shows to the user (views that lay out in onDraw need it). */
    static void drawn(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Hands the result of a finished screen back to the screen that opened it for a result. */
    static void returnResult(Activity finished, Activity opener) {
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(opener).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** The last SMS code the server sent to this phone. */
    static String lastCode(String mobile) {
        Matcher matcher = Pattern.compile("SMS to " + mobile + ": code (\\d+)").matcher(server.log());
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        return code;
    }

    /** A new account of the server made through the app's own requests (code, check, register), logged in. */
    static void registerAccount(String mobile, String password) throws InterruptedException {
        UserApi api = UserApi.getInstance();
        value(api.verifyOldPassword(mobile));
        value(api.bindEmail(lastCode(mobile)));
        value(api.registerAccount(password, "User" + mobile.substring(7), null, 1));
    }

    static String getString(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
