/*
 * Tests UrlActivity with pages served by the stub server, under a session opened before each test.
 * A page is opened either through a button or through an intent whose extra_url is the server
 * address. The WebView is found as the view of the fragment in containerUrl. Robolectric runs no
 * script, so a test fetches the page's HTML over HTTP, checks the literal bridge call in it, and
 * then invokes that method on the registered gBridge object by reflection. Results are read from
 * shadows of started screens, toasts, fragments, and ShareAction's list of shares.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.getString;
import static com.lormedex.feizao.activities.AccountScreens.opened;
import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.common.UrlConfig;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * Jobs: open an in-app web page (UrlActivity) from the server's H5 address; the page's calls through
 * the JavaScript bridge reach the app. Robolectric's WebView runs no JavaScript, so a test reads the
 * page from the server, checks that it makes the call, and makes it on the object that the app added
 * as window.gBridge, as the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlPageTest {

    /**
     * This is a path, and UrlConfig.getUrl turns it into the address the app and fetch use.
     */
    private static final String HELP = "/h5/help";

    @BeforeClass
    public static void startServer() throws Exception {
        // Called only so that the server is running; the returned instance is not kept.
        StubServer.shared();
    }

    @Before
    public void openSession() throws Exception {
        AccountScreens.openSession();
    }

    @Test
    public void theAgreementLinkOpensThePageAndShowsItsTitle() throws Exception {
        Register1Activity register1 = Robolectric.buildActivity(Register1Activity.class).setup().get();
        register1.findViewById(R.id.register_tv_agree).performClick();
        UrlActivity page = opened(register1, UrlActivity.class);

        String url = UrlConfig.getUrl(UrlConfig.URL_USER_PROTOCOL);
        WebView web = webView(page);
        // getLastLoadedUrl reports the URL handed to the WebView, which shows what the screen
        // asked for without any page being rendered.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String title = title(fetch(url));
        assertEquals("用户协议", title);
        // what the WebView does once the page is in
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        assertEquals(title, ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        // the close key at the top left reads as one
        Screens.assertApart(page.getWindow().getDecorView(), R.id.ivLeftImage);
        assertTrue(Screens.showsAWord(page.findViewById(R.id.ivLeftImage)));
    }

    @Test
    public void aPageCallingToUrlOpensTheNextPage() throws Exception {
        UrlActivity help = open(HELP);
        String next = UrlConfig.getUrl(UrlConfig.URL_USER_PROTOCOL);
        // Checking the served HTML for this exact text makes the test fail if the page stops
        // making the call. The call that follows stands in for it, with the full address in place
        // of the script's page(...) argument.
        assertTrue(fetch(UrlConfig.getUrl(HELP)).contains("gBridge.toUrl(page('/h5/userProtocol'))"));

        callBridge(help, "toUrl", next);
        UrlActivity nextPage = opened(help, UrlActivity.class);
        assertEquals(next, shadowOf(webView(nextPage)).getLastLoadedUrl());
    }

    @Test
    public void aPageCallingUserDetailAsksToOpenThatUsersProfile() throws Exception {
        // The profile screen is not in the app yet: declare it, so that the app's request to open it
        // resolves and can be seen.
        ComponentName profile = new ComponentName(RuntimeEnvironment.getApplication(),
                "com.lormedex.feizao.social.activity.OthersActivity");
        // The class is named by a string so that the started intent can be compared with a
        // component that the package manager resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(profile);
        UrlActivity help = open(HELP);
        assertTrue(fetch(UrlConfig.getUrl(HELP)).contains("gBridge.userDetail('10001')"));

        callBridge(help, "userDetail", "10001");
        // The intent is taken from this screen's shadow, so only screens started by the page
        // count.
        Intent intent = shadowOf(help).getNextStartedActivity();
        assertNotNull("no profile opened", intent);
        assertEquals(profile, intent.getComponent());
        assertEquals("10001", intent.getStringExtra("person_id"));
    }

    @Test
    public void aPageSettingShareDataThenSharingReachesTheShareService() throws Exception {
        // The WeChat package is installed in the same way as in ThirdPartyLoginTest, so the app
        // finds it present.
        ThirdPartyLoginTest.install("com.tencent.mm");
        UrlActivity help = open(HELP);
        String html = fetch(UrlConfig.getUrl(HELP));
        assertTrue(html.contains("gBridge.setShareData(") && html.contains("gBridge.onShare()"));

        String link = UrlConfig.getUrl(HELP);
        // The JSON is built by hand and carries the help page's address as both link and url. The
        // record checked at the end must start with that link, then the title, then the content.
        callBridge(help, "setShareData", "{\"title\":\"帮助中心\",\"content\":\"常见问题与联系方式\",\"link\":\""
                + link + "\",\"url\":\"" + link + "\"}");
        callBridge(help, "onShare");
        // The panel is looked up by its fragment tag. A missing panel gives the assertion message
        // rather than a ClassCastException.
        DialogFragment panel = (DialogFragment) help.getSupportFragmentManager().findFragmentByTag("SocialShareDialog");
        assertNotNull("no share panel", panel);
        panel.getView().findViewById(R.id.fragment_share_weixin).performClick();
        // The success toast appears only after the share completes; toast() is null until some
        // toast exists, hence the null check.
        runUntil(() -> toast() != null && toast().equals(getString(R.string.share_success)));

        assertEquals(getString(R.string.share_success), toast());
        List<String> shared = ShareAction.getShared();
        // The last entry of the share list is the newest one, and its prefix names the platform
        // before the shared object.
        String last = shared.get(shared.size() - 1);
        assertTrue(last, last.startsWith("WEIXIN UMWeb{" + link + ", 帮助中心, 常见问题与联系方式"));
    }

    @Test
    public void theShareDialogsQqChoiceSharesThePagesTitleAndLink() throws Exception {
        ThirdPartyLoginTest.install("com.tencent.mobileqq");
        UrlActivity help = open(HELP);
        String link = UrlConfig.getUrl(HELP);
        callBridge(help, "setShareData", "{\"title\":\"帮助中心\",\"content\":\"常见问题与联系方式\",\"link\":\""
                + link + "\",\"url\":\"" + link + "\"}");
        callBridge(help, "onShare");
        DialogFragment panel = (DialogFragment) help.getSupportFragmentManager().findFragmentByTag("SocialShareDialog");
        assertNotNull("no share panel", panel);
        // Shares from earlier work may already be in the list, so the wait is for the list to grow
        // past this count; the last entry is then the QQ share.
        int before = ShareAction.getShared().size();
        panel.getView().findViewById(R.id.fragment_share_qq).performClick();
        runUntil(() -> ShareAction.getShared().size() > before);

        List<String> shared = ShareAction.getShared();
        String last = shared.get(shared.size() - 1);
        assertTrue(last, last.startsWith("QQ UMWeb{" + link + ", 帮助中心, 常见问题与联系方式"));
    }

    @Test
    public void theRightButtonAPageSetsOpensItsPageAndSuccessCloseReturnsOk() throws Exception {
        UrlActivity help = open(HELP);
        // The two string arguments are the button's label and the page that the button opens.
        callBridge(help, "changeMenuButton", "协议", UrlConfig.getUrl(UrlConfig.URL_USER_PROTOCOL));
        assertEquals("协议", ((TextView) help.findViewById(R.id.tvRightText)).getText().toString());
        help.findViewById(R.id.rlRightText).performClick();
        // The opened screen is checked through its extra_url, which is what it loads.
        assertEquals(UrlConfig.getUrl(UrlConfig.URL_USER_PROTOCOL),
                opened(help, UrlActivity.class).getIntent().getStringExtra("extra_url"));

        // successClose must both finish the screen and set RESULT_OK as its result.
        callBridge(help, "successClose");
        assertTrue(help.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
    }

    @Test
    public void leavingTheBindPhonePageGoesOnToTheMainScreen() throws Exception {
        // With extra_is_bind_phone set, the back button is expected to go on to MainActivity
        // instead of only closing the page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UrlActivity.class)
                .putExtra("extra_url", UrlConfig.getUrl(UrlConfig.URL_BIND_PHONE))
                .putExtra("extra_is_bind_phone", true);
        UrlActivity bind = Robolectric.buildActivity(UrlActivity.class, intent).setup().get();
        // This checks the server's page for the bind-phone address, not the screen itself.
        assertEquals("绑定手机", title(fetch(UrlConfig.getUrl(UrlConfig.URL_BIND_PHONE))));

        bind.findViewById(R.id.rlBack).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bind.isFinishing());
    }

    private static UrlActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UrlActivity.class)
                .putExtra("extra_url", UrlConfig.getUrl(path));
        UrlActivity page = Robolectric.buildActivity(UrlActivity.class, intent).setup().get();
        // Runs the tasks that setup posted, so the screen's web fragment is in place before the
        // test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static WebView webView(UrlActivity page) {
        shadowOf(Looper.getMainLooper()).idle();
        // The WebView is the fragment's root view. If the fragment's layout wraps it in another
        // view, this cast fails.
        return (WebView) page.getSupportFragmentManager().findFragmentById(R.id.containerUrl).getView();
    }

    /**
     * Calls a method of the page's gBridge object as the page's script would: the WebView only lets
     * a page call methods that carry @JavascriptInterface on the object's own class.
     */
    private static void callBridge(UrlActivity page, String name, String... args) throws Exception {
        // getJavascriptInterface returns the object that the app registered under this name with
        // addJavascriptInterface.
        Object bridge = shadowOf(webView(page)).getJavascriptInterface("gBridge");
        assertNotNull("no gBridge", bridge);
        // Every bridge method here takes only strings. For example, changeMenuButton with a label
        // and a URL looks up (String, String), and onShare with no args looks up a method with no
        // parameters. getMethod throws if no such public method exists.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(name, types);
        // The WebView lets a page call only annotated methods, so without the annotation a call
        // the test makes would not work from a real page.
        assertTrue(name + " is not callable from a page", method.isAnnotationPresent(JavascriptInterface.class));
        method.invoke(bridge, (Object[]) args);
        // Bridge methods can hand work to the main thread, so the looper is run before the test
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String fetch(String url) throws Exception {
        // The page is read straight from the stub server. Any status other than 200 fails here,
        // before the body is read.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The body is decoded as UTF-8 so that Chinese titles compare equal to the literals.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String title(String html) {
        // The lazy group stops at the first closing tag, and since '.' does not match a line
        // break, the title must sit on one line. The assertion fails if there is no title.
        Matcher matcher = Pattern.compile("<title>(.*?)</title>").matcher(html);
        assertTrue(matcher.find());
        return matcher.group(1);
    }
}
