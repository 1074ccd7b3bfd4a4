/*
 * Each step of the loop waits three seconds of looper time, then tries its branches in a fixed
 * order: a newly started screen, then a finished screen going back to the one before, then the
 * phone-login button, then the login form. The current and previous fields track only one level
 * back. When no branch applies, or after eight steps, the run stops.
 */
package com.lormedex.feizao.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

/**
 * Run by AppStart (not a test): boots the app from its launcher, follows each screen it opens, prints
 * what each shows and writes a picture of it to target/start/. With start.phone and start.password
 * set, it logs in through the login screens on the way. The server stand-in's classes are not loaded
 * again in Robolectric's sandbox, so the app's teardown finds the one server that AppStart started.
 */
@RunWith(StartRun.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    /**
     * Screens shown so far; it numbers the pictures so that they sort in visit order.
     */
    private int screen;

    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Starts from the default configuration for this method and adds only the stubserver
            // exclusion.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("stubserver").build();
        }
    }

    @Test
    public void start() throws Exception {
        Activity current = show(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        Activity previous = null;
        String phone = System.getProperty("start.phone");
        boolean askedForPhoneLogin = false;
        boolean typedPhoneAndPassword = false;
        // At most eight transitions; the break below ends the walk early once nothing changes.
        for (int step = 0; step < 8; step++) {
            wait(3);
            // The call takes the recorded intent off the queue, so each started screen is built
            // once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                previous = current;
                current = show(Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
            } else if (current.isFinishing() && previous != null) {
                // the finished screen's result goes back to the screen that opened it
                ShadowActivity finished = shadowOf(current);
                // The finished screen's result code and data go to previous; previous is then
                // cleared, so a second finish in a row ends the walk at the else.
                shadowOf(previous).receiveResult(current.getIntent(), finished.getResultCode(), finished.getResultIntent());
                current = previous;
                previous = null;
            } else if (phone != null && !askedForPhoneLogin && current.findViewById(R.id.login_ll_by_phone) != null) {
                // Each login action happens only once, so a login screen that stays up ends the
                // loop instead of being clicked again.
                askedForPhoneLogin = true;
                current.findViewById(R.id.login_ll_by_phone).performClick();
            } else if (phone != null && !typedPhoneAndPassword && current.findViewById(R.id.login2_btn_login) != null) {
                typedPhoneAndPassword = true;
                ((EditText) current.findViewById(R.id.login2_et_mobile)).setText(phone);
                ((EditText) current.findViewById(R.id.login2_et_password)).setText(System.getProperty("start.password"));
                current.findViewById(R.id.login2_btn_login).performClick();
            } else {
                break;
            }
        }
    }

    private static void wait(int seconds) throws InterruptedException {
        // Moves the main looper's clock forward 100 ms, seconds × 10 times, with 20 ms of real
        // sleep between; wait(3) covers 3 s of looper time and about 0.6 s of real time.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private Activity show(Activity activity) throws Exception {
        // One second of looper time first lets texts loaded after creation show; the first picture
        // is named, for example, target/start/1-WelcomeActivity.png.
        wait(1);
        screen++;
        File picture = Screens.picture(activity, new File("target/start/" + screen + "-" + activity.getClass().getSimpleName() + ".png"));
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        System.out.println("   shows: " + Screens.visibleTexts(activity));
        System.out.println("   picture: " + picture.getPath());
        return activity;
    }
}
