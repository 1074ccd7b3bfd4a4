/*
 * Drives the first-login recommended-anchors screen under Robolectric against the shared stub
 * server, and checks which follows reach the server. Each test starts from a fresh QQ login in the
 * @Before method, which must land on RecommendFollowingActivity. openList then builds that screen
 * anew and waits for its rows, and nextScreen polls the application's started-activity queue for
 * whatever screen comes next. The server's text log is the evidence: a follow shows as a "uid ...
 * follows ..." line, and the absence of such a line proves none was sent.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.ThirdPartyLoginTest.idleUntil;
import static com.lormedex.feizao.activities.ThirdPartyLoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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

import io.reactivex.observers.TestObserver;
import stubserver.StubServer;

/** After a first login the app offers the anchors to follow; the chosen ones are followed on the server. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFollowingTest {
    /**
     * Kept so the tests can read the server's log of follow requests.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    /** A new QQ user logs in from the login screen, which opens the recommended anchors. */
    @Before
    public void firstLogin() throws Exception {
        // Resets the stored login status to logged out, so each test logs in anew rather than
        // reusing an earlier session.
        AppLocalConfig.getInstance().updateLoginStatus(false);
        // Fetches the app config and idles until the request terminates, with or without success,
        // at most 10 seconds, before the login is tried.
        TestObserver<?> config = new AppApi().getConfig().test();
        idleUntil(config::isTerminated, 10_000);
        // Marks the QQ package as installed on the Robolectric device before its login button is
        // tapped.
        ThirdPartyLoginTest.install("com.tencent.mobileqq");
        Intent next = tap(R.id.login_ll_by_qq, 10_000);
        // The login must start the recommendation screen; both tests rely on being past this
        // point.
        assertEquals(RecommendFollowingActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Builds and resumes a fresh recommendation screen and waits up to 10 seconds until its list
     * holds at least one laid-out row, so callers can read rows by position; the list's context is
     * that screen.
     */
    private static RecyclerView openList() throws InterruptedException {
        RecommendFollowingActivity screen = Robolectric.buildActivity(RecommendFollowingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recommend_following_list);
        idleUntil(() -> list.getChildCount() > 0, 10_000);
        return list;
    }

    private static Intent nextScreen() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The lambda stores the intent in a one-slot array because lambdas capture only
        // effectively final locals, and getNextStartedActivity removes the intent from the queue,
        // so keeping it here is the only way to return it.
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10_000);
        return next[0];
    }

    @Test
    public void followingTheChosenAnchorOpensTheMainScreen() throws Exception {
        RecyclerView list = openList();
        // the seed anchors, the most followed first (小雨 and 晴天 have fans, 星河 and 木木 none)
        assertEquals(4, list.getChildCount());
        assertEquals("小雨", ((TextView) list.getChildAt(0).findViewById(R.id.tvNickname)).getText().toString());
        assertEquals("晴天", ((TextView) list.getChildAt(1).findViewById(R.id.tvNickname)).getText().toString());

        // Tapping a row's root selects that anchor; the follow button then acts on the current
        // selection.
        list.getChildAt(0).findViewById(R.id.rlRoot).performClick();
        ((android.app.Activity) list.getContext()).findViewById(R.id.recommend_following_btn_follow).performClick();

        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The log doubles as the failure message so a miss shows what the server did record; the
        // trailing newline stops a longer anchor id that merely starts with the expected one from
        // matching.
        assertTrue(server.log(), server.log().contains("uid " + UserInfoConfig.getInstance().id + " follows 10001\n"));
    }

    @Test
    public void skippingOrChoosingNoneFollowsNobody() throws Exception {
        // Read once, so the final log check covers both flows below.
        String me = UserInfoConfig.getInstance().id;
        RecyclerView list = openList();
        ((android.app.Activity) list.getContext()).findViewById(R.id.recommend_following_tv_skip).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());

        // nextScreen already took the first started intent off the queue, so the next call sees
        // only this second flow's start.
        list = openList();
        list.getChildAt(0).findViewById(R.id.rlRoot).performClick();   // chosen, then unchosen
        list.getChildAt(0).findViewById(R.id.rlRoot).performClick();
        ((android.app.Activity) list.getContext()).findViewById(R.id.recommend_following_btn_follow).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        // With no anchor id after "follows", the check matches a follow of any anchor, covering
        // both the skip and the emptied choice.
        assertFalse(server.log().contains("uid " + me + " follows"));
    }
}
