/*
 * Drives LiveSocketClient directly, without the room screen, and checks what the server pushes
 * back as messages on MessageCenter. Before each test a session is opened and a single listener is
 * registered for the five types in TYPES. That listener appends every message to received in order
 * of arrival. Tests connect one or two sockets to the address given by the room's info and wait on
 * received through awaitType or count. After each test the listener is unregistered and any socket
 * a test opened is released.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.registerAccount;
import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.OnInitRoomBean;
import com.lormedex.feizao.live.model.OnSendMsgBean;
import com.lormedex.feizao.live.ui.LiveAudienceDialog;
import com.lormedex.feizao.model.Result;
import com.lormedex.feizao.model.ResultBean;
import com.lormedex.feizao.websocket.LiveSocketClient;
import com.lormedex.feizao.websocket.live.MessageSocketListener;
import com.lormedex.feizao.websocket.live.WebSocketListener;
import com.sytadex.lib.network.ApiHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;

/**
 * The live room's socket as the room screen opens it: the room's info from the server, a socket to
 * the address it names, and what the server sends coming back through LiveRoomPushHandler as the
 * messages the room's presenter listens to.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomSocketTest {

    /**
     * Only these types reach received, so the refused-connection test can see that no ON_ERROR
     * came only because ON_ERROR is listed here.
     */
    private static final String[] TYPES = {"ON_ERROR", "onInitRoom", "onRefreshOnlineNum", "onConnectStatus", "onSendMsg"};

    /**
     * This list is in arrival order, so find returns the earliest message of a type.
     */
    private final List<Message2> received = new ArrayList<>();
    private final MessageListener listener = received::add;
    // held here: the socket's listener keeps it only weakly
    private final WebSocketListener status = new WebSocketListener() {
        @Override
        public void onOpen() {
        }

        @Override
        public void onClose(int code, String msg, int action) {
        }

        @Override
        public void onError(String restart, String code, String msg, String tag) {
        }
    };
    private LiveSocketClient socket;
    /**
     * Only the chat test sets this second socket, so close skips it when it is null.
     */
    private LiveSocketClient second;

    @Before
    public void openSession() throws Exception {
        AccountScreens.openSession();
        // The session is opened first, so the cookies that connect reads already belong to it.
        MessageCenter.getInstance().register(TYPES, listener);
    }

    @After
    public void close() {
        MessageCenter.getInstance().unregister(TYPES, listener);
        // Both fields are released when set, and most tests leave the second one null.
        for (LiveSocketClient client : new LiveSocketClient[]{socket, second}) {
            if (client != null) {
                client.release();
            }
        }
    }

    @Test
    public void enteringARoomBringsTheUserAndTheServersOnlineCount() throws Exception {
        registerAccount("13912340121", "secret1");
        LiveRoomInfoBean room = value(LiveRoomApi.getInstance().getRoomInfo("100001"));
        socket = connect(room, "100001");

        Message2 init = awaitType("onInitRoom");
        OnInitRoomBean user = ((ResultBean<OnInitRoomBean>) init.body).data;
        // The init's user id must match the uid cookie sent in the socket address.
        assertEquals(ApiHelper.getInstance().getCookie("uid"), user.uId);
        assertFalse(user.ban);
        Message2 online = awaitType("onRefreshOnlineNum");
        int audience = value(LiveRoomApi.getInstance().getOnlineAudiences("100001")).getLists().size();
        // Exactly one viewer is in room 100001, the socket this test opened, and the pushed online
        // count must match that list's size.
        assertEquals(1, audience);
        assertEquals(audience, new JSONObject(online.json).getJSONObject("data").getInt("num"));
    }

    @Test
    public void aRefusedConnectionComesAsAConnectStatusNotAsAnError() throws Exception {
        // No account is registered here: the session from openSession is enough, because the
        // refusal comes from the room id.
        LiveRoomInfoBean room = value(LiveRoomApi.getInstance().getRoomInfo("100001"));
        // The server's real address is used with a room id it does not know, so the socket reaches
        // the server and is refused there.
        socket = connect(room, "no-such-room");

        Message2 status = awaitType("onConnectStatus");
        // An errno of "-1" on the connect status marks the refusal.
        assertEquals("-1", ((Result) status.body).errno);
        for (Message2 message : received) {
            assertFalse("ON_ERROR".equals(message.type));
        }
    }

    @Test
    public void aChatLineReachesTheRoomsOtherSocketAndAnEmptyOneIsNotSent() throws Exception {
        registerAccount("13912340122", "secret1");
        LiveRoomInfoBean room = value(LiveRoomApi.getInstance().getRoomInfo("100003"));
        socket = connect(room, "100003");
        second = connect(room, "100003");
        // Each of the two sockets gets its own init, so two inits mean both have joined.
        runUntil(() -> count("onInitRoom") == 2);
        assertEquals(2, count("onInitRoom"));

        // as the room's send button does for a public line
        socket.sendChatMessage("0", "  ", false);
        socket.sendChatMessage("0", "大家好", false);
        // One line sent to two sockets gives two onSendMsg messages. If the blank line had also
        // gone out, the loop below would meet a message whose text is not 大家好.
        runUntil(() -> count("onSendMsg") == 2);
        assertEquals(2, count("onSendMsg"));
        for (Message2 message : received) {
            assertFalse("ON_ERROR".equals(message.type));
            if ("onSendMsg".equals(message.type)) {
                assertEquals("大家好", ((ResultBean<OnSendMsgBean>) message.body).data.msg);
            }
        }
    }

    @Test
    public void theAudienceListShowsWhoIsInTheRoom() throws Exception {
        registerAccount("13912340123", "secret1");
        LiveRoomInfoBean room = value(LiveRoomApi.getInstance().getRoomInfo("100005"));
        socket = connect(room, "100005");
        awaitType("onInitRoom");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A bare FragmentActivity hosts the dialog, so texts sees only that dialog's views.
        LiveAudienceDialog.newInstance("100005").show(activity.getSupportFragmentManager(), "LiveOnlineUsersDialog");
        runUntil(() -> texts(activity).contains("User0123"));
        List<String> shown = texts(activity);
        assertTrue(shown.toString(), shown.contains("在线观众（1）"));
        assertTrue(shown.toString(), shown.contains("User0123"));
        // collect skips views that are not visible, so this fails only if the empty-list text is
        // actually showing.
        assertFalse(shown.toString(), shown.contains("还没有观众"));
    }

    /** The texts of the dialogs shown over the activity. */
    private static List<String> texts(FragmentActivity activity) {
        List<String> texts = new ArrayList<>();
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null) {
                collect(fragment.getView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible group is skipped together with all of its children, so hidden text inside
        // it is never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private LiveSocketClient connect(LiveRoomInfoBean room, String rid) {
        // The session and user ids come from the cookies of the session that is logged in at the
        // time of the call.
        String sid = ApiHelper.getInstance().getCookie("PHPSESSID");
        String uid = ApiHelper.getInstance().getCookie("uid");
        // Each client gets its own MessageSocketListener wrapped around the same status listener,
        // which is held in a field because the client keeps it only weakly.
        LiveSocketClient client = new LiveSocketClient.Builder(new MessageSocketListener(status)).build();
        // Host, port, session id, uid and room id fill WS_URL_WITH_ROOM in that order.
        client.connect(String.format(AppConstants.WS_URL_WITH_ROOM, room.msgIp, room.msgPort, sid, uid, rid));
        return client;
    }

    private int count(String type) {
        int count = 0;
        for (Message2 message : received) {
            if (type.equals(message.type)) {
                count++;
            }
        }
        return count;
    }

    private Message2 awaitType(String type) throws InterruptedException {
        runUntil(() -> find(type) != null);
        Message2 message = find(type);
        // If the wait ends with no message of this type, the test fails here with that type's name
        // rather than with a null pointer later.
        assertNotNull("no " + type + " came", message);
        return message;
    }

    private Message2 find(String type) {
        for (Message2 message : received) {
            if (type.equals(message.type)) {
                return message;
            }
        }
        return null;
    }
}
