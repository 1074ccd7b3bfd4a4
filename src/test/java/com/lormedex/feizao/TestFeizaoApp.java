package com.lormedex.feizao;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.WindowManagerGlobal;

import com.lormedex.feizao.activities.AccountScreens;
import com.lormedex.feizao.websocket.service.GPushManager;
import com.lormedex.feizao.websocket.service.GPushService;

import org.robolectric.Robolectric;

/**
 * The tests' application (robolectric.properties): FeizaoApp, plus what Android does and Robolectric
 * doesn't: binding GPushService (the push socket's service, which the main screen starts and binds
 * through GPushManager) hands its binder to the app; and at each test's end, before Robolectric resets
 * the main looper, the answers that the test's screens still wait for are let in, so that none lands
 * in the next test's setup; then the windows the test left open are closed, so that no frame of
 * theirs runs in the next test's setup.
 */
public class TestFeizaoApp extends FeizaoApp {

    @Override
    public void onCreate() {
        super.onCreate();
        GPushService service = Robolectric.buildService(GPushService.class).create().get();
        Intent intent = new Intent(this, GPushService.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(this, GPushService.class), service.onBind(intent));
    }

    @Override
    public void onTerminate() {
        try {
            AccountScreens.settle();
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String name : windows.getViewRootNames()) {
                windows.removeView(windows.getRootView(name), true);
            }
            // ButterKnife's click listeners share one flag, which a dialog closed by its own click
            // leaves cleared: each test starts with clicks on, as a new run has them
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // the app's double-tap guards keep the last tap's time on a clock that starts over with
            // each test: each test starts with no tap before, as a new run has it
            for (Class<?> guard : new Class<?>[]{com.lormedex.feizao.common.Utils.class, com.gj.rong.sync.AndroidUtils.class}) {
                java.lang.reflect.Field last = guard.getDeclaredField("lastClickTime");
                last.setAccessible(true);
                last.setLong(null, -1_000_000L);
            }
            // the next test's app subscribes anew
            clickMessages.dispose();
            // and, as a new process, no push socket address that an earlier test connected to
            java.lang.reflect.Field pushAddress = GPushManager.class.getDeclaredField("ip");
            pushAddress.setAccessible(true);
            pushAddress.set(GPushManager.getInstance(), null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }
}
