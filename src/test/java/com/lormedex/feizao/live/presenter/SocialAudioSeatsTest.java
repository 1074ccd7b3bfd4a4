/*
 * Drives a voice room's seat presenter against a shared stub server, signing in as different phone
 * numbers in turn so each request acts as that account. Each test builds a presenter on a
 * recording view and calls its methods. It waits with runUntil for the view or the server log to
 * show the result, then reads the room state back through SocialRoomApi. The stub server, the
 * SeatManager singleton and the ApiHelper session are shared by every call. So the order is fixed:
 * session setup, then logIn, then the presenter calls or requests that should act as that user.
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
import com.lormedex.feizao.R;
import com.lormedex.feizao.live.api.SeatManager;
import com.lormedex.feizao.live.contract.AnchorControlContract;
import com.lormedex.feizao.live.contract.SocialCameraContract;
import com.lormedex.feizao.live.model.OnSRInvBean;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.model.ResultBean;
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

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import stubserver.StubServer;
import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.network.response.NetworkResponse;

/**
 * A voice room's seats, as its seat presenter drives them against the server stand-in: the host
 * locks a seat (nobody can take it) and unlocks it; the host invites a user, who is told over the
 * room socket and accepts onto a seat. (The screens come in with the voice room.)
 */
@RunWith(RobolectricTestRunner.class)
public class SocialAudioSeatsTest {

    /**
     * The room that both tests here use, on the stub server that the session test also uses.
     */
    private static final String ROOM = "200000003";

    @Before
    public void session() throws Exception {
        StubServer.shared();
        ApiHelper.getInstance().setup(RuntimeEnvironment.getApplication());
        // Waits for the stub server to set a session cookie before any API request is made.
        // runUntil does not fail on timeout, so a missing cookie shows up as an error from the
        // init call that follows.
        runUntil(() -> !TextUtils.isEmpty(ApiHelper.getInstance().getCookie("PHPSESSID")));
        value(new AppApi().init());
        value(new AppApi().getConfig());
    }

    @Test
    public void aLockedSeatCannotBeTakenUntilUnlocked() throws Exception {
        logIn("13800000003");
        Seats hostView = new Seats();
        SocialLiveAudioInfoPresenter host = new SocialLiveAudioInfoPresenter(hostView, ROOM, true, true);
        // By the assertions that follow, showControlLevel(5) locks seat 5. The test waits until
        // the view has been told setControlIndex(4) before it reads the seat state.
        host.showControlLevel(5);
        runUntil(() -> hostView.refreshed.contains(4));
        assertTrue(SeatManager.getInstance(true).getSeat(5).isLock);
        // locPos printing as "[5]" shows that the room lists seat 5, and only seat 5, as locked.
        assertEquals("[5]", value(SocialRoomApi.getInstance().getRoomInfo(ROOM)).locPos.toString());

        logIn("13800000005");
        // The request is subscribed to directly rather than through value(), because value()
        // asserts no errors and this request is expected to fail.
        TestObserver<NetworkResponse> taken = SocialRoomApi.getInstance().autoConnect(ROOM, 5).test();
        runUntil(taken::isTerminated);
        taken.assertError(Throwable.class);
        // positionOf returns -1 when the uid is missing from the seat list, which means 10005
        // holds no seat.
        assertEquals(-1, positionOf("10005"));

        logIn("13800000003");
        // Clears the earlier index 4 so that the wait below only ends on the refresh caused by
        // showControlState(5).
        hostView.refreshed.clear();
        host.showControlState(5);
        runUntil(() -> hostView.refreshed.contains(4));
        assertFalse(SeatManager.getInstance(true).getSeat(5).isLock);
        logIn("13800000005");
        value(SocialRoomApi.getInstance().autoConnect(ROOM, 5));
        assertEquals(5, positionOf("10005"));
        // Takes 10005 off the seat again so the seat is not left occupied in the shared stub
        // server.
        value(SocialRoomApi.getInstance().closeConnection(ROOM));
    }

    @Test
    public void anInvitedUserWhoAcceptsTakesASeat() throws Exception {
        logIn("13800000003");
        SocialLiveAudioInfoPresenter host = new SocialLiveAudioInfoPresenter(new Seats(), ROOM, true, true);
        StubServer server = StubServer.shared();
        // Records the log length so that only entries written after this point are searched; an
        // earlier successful invite in the shared log cannot end the wait.
        int logged = server.log().length();
        host.showControlMessage("10004");
        runUntil(() -> server.log().substring(logged).contains("/socialRoomAudio/invite -> errno 0"));

        logIn("13800000004");
        Seats userView = new Seats();
        SocialLiveAudioInfoPresenter user = new SocialLiveAudioInfoPresenter(userView, ROOM, false, false);
        // the room socket tells the user of the invitation
        ResultBean<OnSRInvBean> invitation = new ResultBean<>();
        invitation.data = new OnSRInvBean();
        invitation.data.inviterUid = "10003";
        // The invitation goes through MessageCenter under the name "onSRInv". It is asserted with
        // no wait, so the user presenter must have called resetControl by the time sendMessage
        // returns.
        MessageCenter.getInstance().sendMessage(new Message2("onSRInv", "", invitation));
        assertEquals(1, userView.invitations);

        // Accepting the invitation is done through hideControl. Success shows up as setControlMode
        // with the live_conn_success_1 string id.
        user.hideControl();
        runUntil(() -> !userView.tips.isEmpty());
        assertEquals(Integer.valueOf(R.string.live_conn_success_1), userView.tips.get(0));
        // Any seat above 0 passes, since the test does not choose which seat the accepted user
        // gets.
        assertTrue(positionOf("10004") > 0);
        value(SocialRoomApi.getInstance().closeConnection(ROOM));
    }

    /**
     * Fetches the current seat list and returns the position of the seat whose mid equals uid, or
     * -1 if none matches.
     */
    private static int positionOf(String uid) throws InterruptedException {
        for (SocialLiveAnchorCameraInfoBean seat : value(SocialRoomApi.getInstance().getConnectModeratorList(ROOM))) {
            if (uid.equals(seat.mid)) {
                return seat.position;
            }
        }
        return -1;
    }

    /**
     * Both calls go through value(), so a failed password reset or profile fetch fails the test.
     * The tests rely on this pair to switch the account that later requests act as.
     */
    private static void logIn(String mobile) throws InterruptedException {
        value(UserApi.getInstance().resetLoginPassword(mobile, "abc123"));
        value(UserApi.getInstance().fetchUserInfoConfig());
    }

    /**
     * Polls for up to 10 seconds. Between checks it runs the main looper's queued work, so
     * main-thread callbacks happen, then sleeps 5 ms. On timeout it returns quietly and leaves the
     * failure to the caller's next assertion.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Subscribes, waits for the stream to terminate, fails on any error, and returns the first
     * emitted item. If nothing was emitted, get(0) throws.
     */
    private static <T> T value(Observable<T> observable) throws InterruptedException {
        TestObserver<T> observer = observable.test();
        runUntil(observer::isTerminated);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    /** What the seats screen is told, on a started screen's lifecycle. */
    private static final class Seats implements AnchorControlContract.AnchorControlPresenter {
        /**
         * A set-up activity supplies the lifecycle and owner the presenter asks for, so anything
         * it binds to them sees a started screen.
         */
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        /**
         * refreshed holds every setControlIndex argument in order, and the waits above look for a
         * given index in it.
         */
        final List<Integer> refreshed = new ArrayList<>();
        /**
         * Holds the string resource ids passed to setControlMode, such as the seat-success
         * message.
         */
        final List<Integer> tips = new ArrayList<>();
        /**
         * Counts resetControl calls, which is how the view records an invitation.
         */
        int invitations;

        @Override public void setControlIndex(int index) { refreshed.add(index); }
        @Override public void resetControl() { invitations++; }
        @Override public void setControlMode(int msgId) { tips.add(msgId); }
        @Override public void showControlTitle(String title) { }
        @Override public void setControlVisible(boolean visible) { }
        @Override public void setControlColor(int index) { }
        @Override public void showControlTip(String tip) { }
        @Override public boolean isControlActive() { return false; }
        @Override public void startControl() { }
        @Override public void setControlLocked(boolean locked) { }
        @Override public void loadControl() { }
        @Override public void selectControlItem(int i) { }
        @Override public void removeControlItem(int position) { }
        @Override public void setCameraPaused(boolean paused) { }
        @Override public void openCamera(String cameraId, int position) { }
        @Override public void startCameraPreview() { }
        @Override public void setCameraVisible(boolean visible) { }
        @Override public void stopCameraPreview() { }
        @Override public void updateCameraFlag(String cameraId, boolean mutedMic) { }
        @Override public void toggleCameraFlag(String cameraId, boolean mutedMic) { }
        @Override public void releaseCamera() { }
        @Override public Lifecycle getLifecycle() { return host.getLifecycle(); }
        @Override public LifecycleOwner getLifecycleOwner() { return host; }
        @Override public void onResult(SocialCameraContract.SocialCameraView data) { }
        @Override public void setPresenter(SocialCameraContract.SocialCameraView presenter) { }
    }
}
