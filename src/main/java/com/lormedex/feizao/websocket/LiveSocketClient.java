package com.lormedex.feizao.websocket;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One websocket to a live room's socket server. What arrives on the current socket goes to the
 * listener it was built with (a socket replaced or closed by this side tells it nothing more); what
 * the room's screens send goes out as a command {"cmd": …, "data": {…}}.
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

    /** Connects to the last address given, closing the socket open before; with no address yet, nothing. */
    public synchronized void connect() {
        if (url == null) {
            return;
        }
        if (socket != null) {
            socket.close(1000, null);
        }
        running = true;
        socket = client.newWebSocket(new Request.Builder().url(url).build(), new CurrentSocketListener());
    }

    private synchronized boolean isCurrent(WebSocket webSocket) {
        return webSocket == socket;
    }

    /** Hands on the callbacks of the current socket only. */
    private final class CurrentSocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            if (isCurrent(webSocket)) {
                listener.onOpen(webSocket, response);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (isCurrent(webSocket)) {
                listener.onMessage(webSocket, text);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            if (isCurrent(webSocket)) {
                listener.onMessage(webSocket, bytes);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            if (isCurrent(webSocket)) {
                listener.onClosing(webSocket, code, reason);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            if (isCurrent(webSocket)) {
                listener.onClosed(webSocket, code, reason);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            if (isCurrent(webSocket)) {
                listener.onFailure(webSocket, t, response);
            }
        }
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
    /** An event of the anchor's stream, e.g. videoUnpublish: the live ends. */
    public void sendEvent(String event) {
        send(event, new JSONObject());
    }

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

    /** A gift bought with coins: num of the gift giftId. */
    public void sendGift(int giftId, int num) {
        sendGift(null, 0, String.valueOf(giftId), num, null, null);
    }

    /** A box gift, with the words the sender typed for it. */
    public void sendBoxGift(int giftId, int num, String message) {
        sendGift(null, 0, String.valueOf(giftId), num, null, message);
    }

    /** A gift from the user's package (pkgItemsetId: the package entry), with words. */
    public void sendPackageGift(int giftId, int num, String message, String pkgItemsetId) {
        sendGift(null, 0, String.valueOf(giftId), num, pkgItemsetId, message);
    }

    /** A package item used in the room (no words). */
    public void sendPackageItem(int giftId, int num, String pkgItemsetId) {
        sendGift(null, 0, String.valueOf(giftId), num, pkgItemsetId, null);
    }

    public void sendLike() {
        send("sendFlower", new JSONObject());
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

    /**
     * A gift to the user toUid (position: the receiver's seat, 0 for the anchor): a bought one by
     * its giftId, or one of the sender's package by pkgItemsetId; word is the line some gifts carry.
     */
    public void sendGift(String toUid, int position, String giftId, int count, String pkgItemsetId, String word) {
        JSONObject data = data("pid", giftId);
        try {
            data.put("toUid", toUid);
            data.put("pos", position);
            data.put("num", count);
            data.put("pkgItemsetId", pkgItemsetId == null ? "" : pkgItemsetId);
            data.put("word", word == null ? "" : word);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        send("sendGift", data);
    }

    /** The social room's camera of the user mid: hide it, report it could not load, select it. */
    public void hideCamera(String mid) {
        send("hideCamera", data("mid", mid));
    }

    public void reportCameraError(String mid) {
        send("cameraLoadError", data("mid", mid));
    }

    public void selectCamera(String mid) {
        send("selectCamera", data("mid", mid));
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
