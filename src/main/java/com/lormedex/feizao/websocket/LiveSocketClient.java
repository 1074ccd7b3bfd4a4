package com.lormedex.feizao.websocket;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One websocket to a live room's socket server. What arrives goes to the listener it was built
 * with; what the room's screens send goes out as a command {"cmd": …, "data": {…}}.
 */
public class LiveSocketClient {

    /** sendStatus: the user followed the room's anchor */
    public static final String FOLLOW_HOST = "followHost";
    /** sendStatus: the user leaves the room */
    public static final String EXIT_MESSAGE = "exit";

    /** True from connect() until disconnect(). */
    public volatile boolean running;

    private final OkHttpClient client = new OkHttpClient();
    private final WebSocketListener listener;
    private WebSocket socket;
    private String url;

    private LiveSocketClient(WebSocketListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private final WebSocketListener listener;

        public Builder(WebSocketListener listener) {
            this.listener = listener;
        }

        public LiveSocketClient build() {
            return new LiveSocketClient(listener);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public synchronized void connect(String url) {
        this.url = url;
        connect();
    }

    /** Connects to the last address given, closing the socket open before. */
    public synchronized void connect() {
        if (socket != null) {
            socket.close(1000, null);
        }
        running = true;
        socket = client.newWebSocket(new Request.Builder().url(url).build(), listener);
    }

    public void reconnect(String url) {
        connect(url);
    }

    public synchronized boolean isConnected() {
        return running && socket != null;
    }

    public synchronized void disconnect() {
        running = false;
        if (socket != null) {
            socket.close(1000, null);
            socket = null;
        }
    }

    public void close() {
        disconnect();
    }

    public void release() {
        disconnect();
        client.dispatcher().executorService().shutdown();
    }

    public void sendPing() {
        send("mPing", new JSONObject());
    }

    public void sendHeartbeat() {
        sendPing();
    }

    /** A user action in the room (FOLLOW_HOST, EXIT_MESSAGE, SocketConstants.SHARE_SUCCESS). */
    public void sendStatus(String status) {
        send("sendStatus", data("status", status));
    }

    /** A public chat line, or one to the user toUid ("0": to no one in particular). Empty text is not sent. */
    public void sendChatMessage(String toUid, String message, boolean isPrivate) {
        if (TextUtils.isEmpty(message) || message.trim().isEmpty()) {
            return;
        }
        JSONObject data = data("msg", message);
        try {
            data.put("toUid", "0".equals(toUid) ? "" : toUid);
            data.put("private", isPrivate ? "1" : "0");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        send("sendMsg", data);
    }

    /** A line flying over the video (the paid kind when the room charges for it). */
    public void sendBarrage(String toUid, String message) {
        send("sendBarrage", data("msg", message));
    }

    public void sendPaidBarrage(String toUid, String message) {
        send("sendPaidBarrage", data("msg", message));
    }

    /** A line to every room, paid with a broadcast card. */
    public void sendBroadcast(String message) {
        send("sendBroadcast", data("msg", message));
    }

    public void sendLike() {
        send("sendFlower", new JSONObject());
    }

    /** A gift to toUid on seat position (0: the room's anchor), with the words a word gift carries ("" for none). */
    public void sendGift(String toUid, int position, String giftId, int count, String words) {
        send("sendGift", gift(toUid, position, giftId, count, words));
    }

    /** A gift from my package: its pid and package item set. */
    public void sendPackageGift(String toUid, int position, String pid, int count, String pkgItemsetId, String words) {
        JSONObject data = gift(toUid, position, pid, count, words);
        try {
            data.put("pkgItemsetId", pkgItemsetId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        send("sendPkgGift", data);
    }

    private static JSONObject gift(String toUid, int position, String giftId, int count, String words) {
        JSONObject data = data("toUid", toUid);
        try {
            data.put("pos", position);
            data.put("giftId", giftId);
            data.put("num", count);
            data.put("msg", words);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }

    public void kickUser(String uid) {
        send("ti", data("uid", uid));
    }

    public void banUser(String uid) {
        send("ban", data("uid", uid));
    }

    public void unbanUser(String uid) {
        send("unBan", data("uid", uid));
    }

    private static JSONObject data(String name, String value) {
        JSONObject data = new JSONObject();
        try {
            data.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }

    private synchronized void send(String cmd, JSONObject data) {
        if (socket == null) {
            return;
        }
        JSONObject command = new JSONObject();
        try {
            command.put("cmd", cmd);
            command.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        socket.send(command.toString());
    }
}
