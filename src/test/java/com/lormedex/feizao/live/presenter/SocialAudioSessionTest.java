/*
 * Drives a voice room's scored session through its room-info presenter against the shared stub
 * server. Two users take seats and the host starts a session. Gifts are sent before and during it,
 * and the test checks the scores, the save callback and the end of the session. A recording screen
 * stores what the presenter reports, runUntil waits for each report, and the room state is read
 * back through SocialRoomApi. Accounts are switched with logIn, so each request acts as whoever
 * signed in last.
 */
package com.lormedex.feizao.live.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.contract.AudioScoreContract;
import com.lormedex.feizao.live.contract.OnlineUserContract;
import com.lormedex.feizao.live.model.AudioScore;
import com.lormedex.feizao.live.model.SocialLiveRoomInfoBean;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.lormedex.feizao.common.api.AppApi;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import stubserver.Gifts;
import stubserver.StubServer;

/**
 * The voice room's scored session, as its room-info presenter drives it against the server
 * stand-in: the host starts it for a duration, the seats' scores are the gifts they received in
 * it, and it ends when the duration is up. (Its screen, SocialLiveAudioRoomInfoFragment, comes in
 * with the voice room.)
 */
@RunWith(RobolectricTestRunner.class)
public class SocialAudioSessionTest {

    /**
     * The same room as the seats test, on the same shared stub server.
     */
    private static final String ROOM = "200000003";

    @Before
    public void session() throws Exception {
        StubServer.shared();
        ApiHelper.getInstance().setup(RuntimeEnvironment.getApplication());
        // Waits for the session cookie; a timeout here surfaces as an error from the init call
        // that follows.
        runUntil(() -> !TextUtils.isEmpty(ApiHelper.getInstance().getCookie("PHPSESSID")));
        value(new AppApi().init());
        value(new AppApi().getConfig());
    }

    @Test
    public void aSessionStartedForADurationScoresTheGiftsInItAndEnds() throws Exception {
        // two users take seats of the host's (晴天, 10003) voice room
        logIn("13800000002");
        // 10002 takes seat 1 and 10004 takes seat 2, so both can receive gifts that count toward
        // scores.
        value(SocialRoomApi.getInstance().autoConnect(ROOM, 1));
        logIn("13800000004");
        value(SocialRoomApi.getInstance().autoConnect(ROOM, 2));
        // Signs back in as the host, so the presenter's session calls act as the room owner.
        logIn("13800000003");

        Screen screen = new Screen();
        SocialLiveAudioRoomInfoPresenter presenter =
                new SocialLiveAudioRoomInfoPresenter(screen, ROOM, false, true, false);
        // This gift is sent before the session starts and is expected not to count. 10002 later
        // scores 400 (300 + 100), not 450.
        Gifts.send("10005", "10002", 50);

        // showScore(3) starts a session lasting 3. The first time reported is at most 3, and the
        // room then reports progress 2 with socialDuration 3.
        presenter.showScore(3);
        runUntil(() -> !screen.times.isEmpty());
        assertTrue(screen.times.get(0) <= 3);
        SocialLiveRoomInfoBean info = value(SocialRoomApi.getInstance().getRoomInfo(ROOM));
        assertEquals(2, info.roomLiveProgress);
        assertEquals(3, info.socialDuration);

        // gifts in the session; the host taps the timer and sees the scores so far
        Gifts.send("10005", "10002", 300);
        Gifts.send("10006", "10004", 500);
        Gifts.send("10006", "10002", 100);
        // After resetScoreBoard the screen gets exactly one saveScores. getAudioScores lists the
        // seats highest first: 10004 with 500, then 10002 with 300 + 100 = 400.
        presenter.resetScoreBoard();
        runUntil(() -> screen.saved > 0);
        assertEquals(1, screen.saved);
        List<AudioScore> scores = presenter.getAudioScores();
        assertEquals(2, scores.size());
        assertEquals("10004", scores.get(0).uid);
        assertEquals(500, scores.get(0).score);
        assertEquals("10002", scores.get(1).uid);
        assertEquals(400, scores.get(1).score);

        // Waits out the session without further calls. It should end on its own, with
        // onScoreFinished once and 1 as the last time reported.
        runUntil(() -> screen.finished > 0);
        assertEquals(1, screen.finished);
        // times holds Long values, so the expected value is boxed as a Long for assertEquals to
        // compare equal objects.
        assertEquals(Long.valueOf(1), screen.times.get(screen.times.size() - 1));
        // Progress 3 after the end, compared with 2 while running, is how the room shows that the
        // session has finished.
        assertEquals(3, value(SocialRoomApi.getInstance().getRoomInfo(ROOM)).roomLiveProgress);
    }

    /**
     * Resets the password for the given number and fetches the profile; the test relies on this
     * pair to switch the acting account.
     */
    private static void logIn(String mobile) throws InterruptedException {
        value(UserApi.getInstance().resetLoginPassword(mobile, "abc123"));
        value(UserApi.getInstance().fetchUserInfoConfig());
    }

    /**
     * Polls for up to 10 seconds, running main-looper work between checks, and returns quietly on
     * timeout.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Waits for termination, fails on any error and returns the first item; get(0) throws if
     * nothing was emitted.
     */
    private static <T> T value(Observable<T> observable) throws InterruptedException {
        TestObserver<T> observer = observable.test();
        runUntil(observer::isTerminated);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    /** What the room-info screen is told, on a started screen's lifecycle. */
    private static final class Screen implements AudioScoreContract.AudioScorePresenter {
        /**
         * A set-up activity gives the presenter a started lifecycle and owner to bind to.
         */
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        /**
         * times records every setScoreTime value in order, and saved and finished count saveScores
         * and onScoreFinished calls.
         */
        final List<Long> times = new ArrayList<>();
        int saved;
        int finished;

        @Override public void setScoreTime(long time) { times.add(time); }
        @Override public void saveScores() { saved++; }
        @Override public void onScoreFinished() { finished++; }
        @Override public void loadAudioScores() { }
        @Override public void startScoring() { }
        @Override public void stopScoring() { }
        @Override public void clearScores() { }
        @Override public void setScoreRecording(boolean recording) { }
        @Override public void loadOnlineUsers(String userId) { }
        @Override public void searchOnlineUsers(String nickname) { }
        @Override public void refreshOnlineUsers() { }
        @Override public void stopOnlineRefresh() { }
        @Override public void startOnlineRefresh() { }
        @Override public void setOnlineRefreshing(boolean refreshing) { }
        @Override public void kickOnlineUser(String actorId) { }
        @Override public Lifecycle getLifecycle() { return host.getLifecycle(); }
        @Override public LifecycleOwner getLifecycleOwner() { return host; }
        @Override public void onResult(OnlineUserContract.OnlineUserView data) { }
        @Override public void setPresenter(OnlineUserContract.OnlineUserView presenter) { }
    }
}
