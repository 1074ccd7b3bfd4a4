/*
 * Runs SocialLiveAnchorsGroupPresenter against the shared StubServer through two flows: in one an
 * applicant is accepted onto a seat and then leaves it, and in the other an applicant's leave
 * removes their application. Each phase logs in as a different mobile before it acts, and the
 * calls after it depend on that order. Results are read by polling: runUntil idles Robolectric's
 * main looper until a condition holds or ten seconds pass, and value() uses it to take an
 * Observable's first item. Seats are checked against the server's moderator list, and leave events
 * are caught by an EventBus subscriber.
 */
package com.lormedex.feizao.live.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.lormedex.feizao.common.api.AppApi;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.contract.WaitingAnchorContract;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.live.model.event.SocialLeaveRoomEvent;
import com.lormedex.feizao.live.model.http.WaitingAnchor;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import stubserver.StubServer;
import tv.zenlemex.core.network.response.NetworkResponse;

/**
 * Joining a multi-anchor room's mic, as the host's seat-group presenter drives it against the
 * server stand-in: a user's application reaches the host, accepting puts the user on a seat, and
 * the user closing the connection frees it; leaving the room tells the server. (Their screens come in
 * with the room.)
 */
@RunWith(RobolectricTestRunner.class)
public class SocialMicApplyTest {

    /**
     * The one room that both tests apply to, act in and query.
     */
    private static final String ROOM = "200000001";

    @Before
    public void session() throws Exception {
        StubServer.shared();
        ApiHelper.getInstance().setup(RuntimeEnvironment.getApplication());
        // Waits up to ten seconds for the PHPSESSID cookie before any API call; if it never
        // appears, the loop just times out and the calls after it run without it.
        runUntil(() -> !TextUtils.isEmpty(ApiHelper.getInstance().getCookie("PHPSESSID")));
        value(new AppApi().init());
        value(new AppApi().getConfig());
    }

    @Test
    public void anAcceptedApplicantTakesASeatAndLeavesIt() throws Exception {
        // The applicant (uid 10002, as the asserts below expect) applies before the host's
        // presenter exists, so the host finds one application already waiting.
        logIn("13800000002");
        value(SocialRoomApi.getInstance().applyChat(ROOM, 0));

        // the host (小雨, 10001) sees the application
        logIn("13800000001");
        Group host = new Group();
        SocialLiveAnchorsGroupPresenter presenter = new SocialLiveAnchorsGroupPresenter(host, ROOM, true);
        presenter.release();
        // The presenter pushes waiting counts into Group.removeWaitingAt; after release() the loop
        // waits for the first one, which must be 1 for the single applicant.
        runUntil(() -> !host.counts.isEmpty());
        assertEquals(Integer.valueOf(1), host.counts.get(0));
        List<WaitingAnchor> waiting = new ArrayList<>();
        // The first entry of this list is the anchor accepted below, so it must be uid 10002.
        presenter.fetchWaitingAnchors().subscribe(waiting::addAll);
        runUntil(() -> !waiting.isEmpty());
        assertEquals("10002", waiting.get(0).mid);

        // accepting puts the applicant on the first seat; the queue is empty
        TestObserver<NetworkResponse> accepted = new TestObserver<>();
        // The TestObserver lets the test wait for the accept call to end and fail on any error
        // before it reads the seats.
        presenter.fetchWaitingAnchorResult(waiting.get(0)).subscribe(accepted);
        runUntil(accepted::isTerminated);
        accepted.assertNoErrors();
        // positionOf reads the seat from the server's moderator list, not from the presenter; 1 is
        // the first seat.
        assertEquals(1, positionOf("10002"));
        presenter.release();
        // A second release() pushes a new count, and the second value recorded must be 0 because
        // the only applicant now has a seat.
        runUntil(() -> host.counts.size() == 2);
        assertEquals(Integer.valueOf(0), host.counts.get(1));

        // the co-host closes the connection: the seat is free, and the room hears of it
        logIn("13800000002");
        Group coHost = new Group();
        // The same room seen by the seated applicant, with false as the third argument, unlike the
        // host's presenter above.
        SocialLiveAnchorsGroupPresenter own = new SocialLiveAnchorsGroupPresenter(coHost, ROOM, false);
        Leaving leaving = new Leaving();
        // Registered before the call so that an event posted during it is not missed, and
        // unregistered after it so that later tests' events don't land here.
        EventBus.getDefault().register(leaving);
        own.refreshWaitingList();
        // If no event arrives within ten seconds, the loop ends anyway and the assert below fails
        // on a null event.
        runUntil(() -> leaving.event != null);
        EventBus.getDefault().unregister(leaving);
        assertTrue(leaving.event.isSwitchToUser());
        // -1 means no seat in the moderator list names 10002 any more.
        assertEquals(-1, positionOf("10002"));
    }

    @Test
    public void leavingTheRoomTellsTheServerAndDropsTheApplication() throws Exception {
        logIn("13800000004");
        value(SocialRoomApi.getInstance().applyChat(ROOM, 0));
        SocialLiveAnchorsGroupPresenter own = new SocialLiveAnchorsGroupPresenter(new Group(), ROOM, false);
        Leaving leaving = new Leaving();
        EventBus.getDefault().register(leaving);
        own.clearWaitingList();
        runUntil(() -> leaving.event != null);
        EventBus.getDefault().unregister(leaving);
        assertFalse(leaving.event.isSwitchToUser());

        logIn("13800000001");
        TestObserver<List<WaitingAnchor>> loaded = new TestObserver<>();
        new SocialLiveAnchorsGroupPresenter(new Group(), ROOM, true).fetchWaitingAnchors().subscribe(loaded);
        runUntil(loaded::isTerminated);
        // Only the first emitted list is checked; get(0) throws if the observable ended without a
        // value.
        assertTrue(loaded.values().get(0).stream().noneMatch(anchor -> "10004".equals(anchor.mid)));
    }

    /**
     * Fetches the room's seats on every call and returns the position of uid, or -1 when no seat
     * lists it, including when the list is empty.
     */
    private static int positionOf(String uid) throws InterruptedException {
        for (SocialLiveAnchorCameraInfoBean seat : value(SocialRoomApi.getInstance().getConnectModeratorList(ROOM))) {
            if (uid.equals(seat.mid)) {
                return seat.position;
            }
        }
        return -1;
    }

    private static void logIn(String mobile) throws InterruptedException {
        // Calls resetLoginPassword with the mobile and the fixed password abc123, then
        // fetchUserInfoConfig; value() makes each end without error before the next starts.
        value(UserApi.getInstance().resetLoginPassword(mobile, "abc123"));
        value(UserApi.getInstance().fetchUserInfoConfig());
    }

    /**
     * Checks done, then idles the main looper and sleeps 5 ms, for at most ten seconds; it returns
     * silently on timeout, so callers must assert afterwards.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Fails on any error and returns the first value; an observable that completes empty makes
     * get(0) throw.
     */
    private static <T> T value(Observable<T> observable) throws InterruptedException {
        TestObserver<T> observer = observable.test();
        runUntil(observer::isTerminated);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    /**
     * EventBus subscriber that keeps the last SocialLeaveRoomEvent posted while it is registered.
     */
    public static final class Leaving {
        SocialLeaveRoomEvent event;

        @Subscribe
        public void onLeave(SocialLeaveRoomEvent event) {
            this.event = event;
        }
    }

    /** What the seat-group screen is told (the number waiting), on a started screen's lifecycle. */
    private static final class Group implements WaitingAnchorContract.WaitingAnchorPresenter {
        /**
         * A real, started FragmentActivity gives the lifecycle that the presenter observes; each
         * Group builds its own.
         */
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        /**
         * Every count passed to removeWaitingAt, in delivery order; the first test reads indexes 0
         * and 1.
         */
        final List<Integer> counts = new ArrayList<>();

        @Override public void removeWaitingAt(int count) { counts.add(count); }
        @Override public void inviteWaitingAnchor(String headPic) { }
        @Override public void loadWaitingAnchors() { }
        @Override public void startWaiting() { }
        @Override public void stopWaiting() { }
        @Override public Lifecycle getLifecycle() { return host.getLifecycle(); }
        @Override public LifecycleOwner getLifecycleOwner() { return host; }
        @Override public void onResult(WaitingAnchorContract.WaitingAnchorView data) { }
        @Override public void setPresenter(WaitingAnchorContract.WaitingAnchorView presenter) { }
    }
}
