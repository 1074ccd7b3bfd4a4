package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.gj.basemodule.common.AppConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import stubserver.StubServer;

/**
 * Another user's phone: the requests its app sends (with its own session) and the push socket it
 * keeps open, so that a test can play the other side of a voice chat.
 */
final class OtherPhone {
    private final OkHttpClient client = new OkHttpClient();
    private final String base;
    private final List<JsonObject> pushes = new ArrayList<>();
    private String session;
    private WebSocket socket;
    private WebSocket room;
    /** keeps what the sockets receive */
    private final WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (pushes) {
                pushes.add(JsonParser.parseString(text).getAsJsonObject());
            }
        }
    };
    final String uid;

    /** Logs the user of this phone number in (password abc123) and opens the push socket. */
    OtherPhone(String mobile) throws Exception {
        base = "http://" + StubServer.shared().address();
        String key = AppConfig.getInstance().public_key;
        uid = call("/user/login", "username", mobile, "password", Utils.rsaEncrypt(key, "abc123"))
                .get("data").getAsJsonObject().get("uid").getAsString();
        String port = call("/chat/getConfig").getAsJsonObject("data").get("serverPort").getAsString();
        socket = client.newWebSocket(new Request.Builder()
                .url("ws://127.0.0.1:" + port + "/?sid=" + session + "&uid=" + uid).build(), listener);
        // the server has it among the online users once it tells it how many are online
        push("onUpdateOnlineNum");
    }

    /** Enters the room rid with a room socket of its own, as the app does; what the room sends it comes in as pushes. */
    WebSocket enterRoom(String rid) throws IOException {
        JsonObject info = call("/socialRoom/getInfo?rid=" + rid).getAsJsonObject("data");
        room = client.newWebSocket(new Request.Builder().url(String.format(AppConstants.WS_URL_WITH_ROOM,
                info.get("msgIp").getAsString(), info.get("msgPort").getAsString(), session, uid, rid)).build(), listener);
        return room;
    }

    /** A request of this phone's app; the answer's envelope (errno must be 0). */
    JsonObject call(String path, String... params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(base + path).post(form.build());
        if (session != null) {
            request.header("Cookie", "PHPSESSID=" + session);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            for (String cookie : response.headers("Set-Cookie")) {
                if (cookie.startsWith("PHPSESSID=")) {
                    session = cookie.substring("PHPSESSID=".length(), cookie.indexOf(';'));
                }
            }
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(path + ": " + envelope, 0, envelope.get("errno").getAsInt());
            return envelope;
        }
    }

    /** The data of the next push of this command that the socket receives (waiting up to 10 s). */
    JsonObject push(String cmd) throws InterruptedException {
        JsonObject[] found = new JsonObject[1];
        runUntil(() -> {
            synchronized (pushes) {
                for (JsonObject push : pushes) {
                    if (cmd.equals(push.get("cmd").getAsString())) {
                        pushes.remove(push);
                        found[0] = push;
                        return true;
                    }
                }
                return false;
            }
        });
        assertNotNull(cmd + " was not pushed", found[0]);
        return found[0].get("data").isJsonObject() ? found[0].getAsJsonObject("data") : new JsonObject();
    }

    void close() {
        socket.close(1000, "");
        if (room != null) {
            room.close(1000, "");
        }
    }
}
