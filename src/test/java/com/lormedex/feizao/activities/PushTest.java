/*
 * Tests the app's push entry points and what each one opens. customMessage broadcasts a custom
 * message to the app's receiver, notification() waits for exactly one posted notification, and
 * click fires its PendingIntent and idles the main looper, after which the next activity started
 * on the application is checked. Vendor pushes are VIEW intents, built by vendorPush, that start
 * SystemPushJumpActivity directly. Every test starts with a session and a LoginActivity in front,
 * with that screen's own started activities drained, so getNextStartedActivity sees only what a
 * push opened.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.gj.basemodule.common.AppConfig;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.UrlConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/**
 * Jobs: a push service's custom message reaches JPushReceiver, which shows it as a notification;
 * clicking the notification opens what the message names; a click on a vendor (system) push comes in
 * through SystemPushJumpActivity; the registration id is reported to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The live room is named by string only, so the test can declare the component to the package
     * manager itself.
     */
    private static final String ROOM = "com.lormedex.feizao.live.activities.LiveMediaPlayerActivity";

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // The shared server is started once for the whole class.
        StubServer.shared();
    }

    @Before
    public void openApp() throws Exception {
        AccountScreens.openSession();
        app = RuntimeEnvironment.getApplication();
        // the app is running, a screen of it in front
        Robolectric.buildActivity(LoginActivity.class).setup();
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and its body needs nothing.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the screen opened on its own
        }
    }

    @Test
    public void aLiveRoomMessageShowsANotificationWhoseClickOpensThatRoom() throws Exception {
        // The live room is not in the app yet: declare it, so that the request to open it resolves.
        ComponentName room = new ComponentName(app, ROOM);
        // Declaring the component lets the receiver's start request resolve, so it is recorded as
        // a started activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(room);
        // An android.resource URL lets the notification image load from the app's own drawable
        // without any network access.
        String image = "android.resource://" + app.getPackageName() + "/" + R.drawable.icon_logo;

        // A type 1 message carries a room id and an image URL.
        customMessage("{\"type\":1,\"rid\":\"12345\",\"imageUrl\":\"" + image + "\"}", "主播开播了", "快来看");
        Notification notification = notification();
        assertEquals("主播开播了", shadowOf(notification).getContentTitle().toString());

        click(notification);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no room opened", intent);
        assertEquals(room, intent.getComponent());
        // The room id is delivered inside a serializable HashMap under anchor_rid, with its value
        // stored under the "rid" key.
        HashMap<?, ?> anchor = (HashMap<?, ?>) intent.getSerializableExtra("anchor_rid");
        assertEquals("12345", anchor.get("rid"));
    }

    @Test
    public void aPageMessageShowsANotificationWhoseClickOpensThePage() throws Exception {
        // UrlConfig builds the URL, so the assertion matches whatever host the config points to.
        String url = UrlConfig.getUrl("/h5/help");
        customMessage("{\"type\":2,\"url\":\"" + url + "\"}", "帮助中心", "常见问题");
        click(notification());

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no page opened", intent);
        assertEquals(UrlActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("extra_url"));
    }

    @Test
    public void aMessageOfAnUnknownTypeDoesNothing() throws Exception {
        customMessage("{\"type\":99,\"url\":\"x\"}", "t", "c");
        // Idling runs any work the receiver posted, so the empty checks below are not passed just
        // by coming too early.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(notifications().getAllNotifications().isEmpty());
        // This null is meaningful only because openApp drained the login screen's own started
        // activities.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aClickOnAVendorPushOpensWhatItNames() throws Exception {
        String url = UrlConfig.getUrl("/h5/help");
        // the vendor's intent names the screen; it is exported and its filter takes a VIEW intent
        ActivityInfo info = app.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW).setPackage(app.getPackageName()), 0).activityInfo;
        assertEquals(SystemPushJumpActivity.class.getName(), info.name);
        assertTrue(info.exported);

        SystemPushJumpActivity jump = Robolectric.buildActivity(SystemPushJumpActivity.class, vendorPush(url)).setup().get();
        // The jump screen finishes after forwarding, so waiting for isFinishing ensures the
        // forward has already happened.
        runUntil(jump::isFinishing);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no page opened", intent);
        assertEquals(UrlActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("extra_url"));
    }

    @Test
    public void aSecondVendorPushThatReachesTheOpenScreenOpensItsOwnPage() throws Exception {
        String second = UrlConfig.getUrl("/h5/rules");
        ActivityController<SystemPushJumpActivity> jump =
                Robolectric.buildActivity(SystemPushJumpActivity.class, vendorPush(UrlConfig.getUrl("/h5/help"))).setup();
        // newIntent delivers the second push to the screen that is already created, rather than
        // building a new one.
        jump.newIntent(vendorPush(second));
        List<String> opened = new ArrayList<>();
        runUntil(() -> {
            // Each poll drains every started intent and collects its URL, because the two pages
            // may be started on different looper turns.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                opened.add(intent.getStringExtra("extra_url"));
            }
            return opened.size() == 2;
        });
        assertEquals(2, opened.size());
        // The second page must carry the second push's URL, so the reused screen must read the new
        // intent rather than the first one.
        assertEquals(second, opened.get(1));
    }

    /** A vendor's click on a push: the message as the data of a VIEW intent. */
    private Intent vendorPush(String url) {
        // n_extras is itself a JSON string inside the JSON, which is why its quotes are escaped
        // twice; inside it is a type 2 page message.
        String data = "{\"msg_id\":\"1\",\"rom_type\":2,\"n_title\":\"帮助中心\",\"n_content\":\"常见问题\","
                + "\"n_extras\":\"{\\\"type\\\":2,\\\"url\\\":\\\"" + url + "\\\"}\"}";
        // setClass targets the jump screen explicitly, while the JSON travels as the intent's data
        // URI.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(data)).setClass(app, SystemPushJumpActivity.class);
    }

    @Test
    public void theRegistrationIdIsReportedToTheServer() throws Exception {
        // The flag is reset first, so the test only passes if registration sets it again.
        AppConfig.getInstance().updateJpushRegistrationStatus(false);
        JPushInterface.init(app);
        runUntil(() -> AppConfig.getInstance().jpushRegisted);
        assertTrue(AppConfig.getInstance().jpushRegisted);
    }

    private void customMessage(String extra, String title, String content) {
        // setPackage keeps the broadcast inside the app, where its receiver picks it up.
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        intent.putExtra(JPushInterface.EXTRA_TITLE, title);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, content);
        intent.putExtra(JPushInterface.EXTRA_MSG_ID, "1");
        app.sendBroadcast(intent);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The one notification shown, once it is there. */
    private Notification notification() throws InterruptedException {
        // Waits until something is posted, then requires exactly one, so a duplicate post fails
        // the test.
        runUntil(() -> !notifications().getAllNotifications().isEmpty());
        assertEquals(1, notifications().getAllNotifications().size());
        return notifications().getAllNotifications().get(0);
    }

    private void click(Notification notification) throws Exception {
        // Sending the contentIntent does what a tap on the notification does; the idle then runs
        // the activity start it triggers.
        notification.contentIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
