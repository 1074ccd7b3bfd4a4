// Stand-in for the app's back end: its push socket (the one GPushManager connects to at the
// serverIp:serverPort of /chat/getConfig, ws://ip:port/?sid=<PHPSESSID>&uid=<uid>…). A Java-WebSocket
// server on 127.0.0.1 that knows the user by the session id, hands each command a client sends
// ({"cmd":"beginMatch"}, "stopMatch", "recoverSeek", "chatPing", "mPing", "ping") to the voice chat
// (ChatPaths) and pushes its events ({"errno":0,"msg":"","cmd":"onChatMatch","data":{…}}); a session
// that a login elsewhere ends hears the "login expired" code (errno -100) and its socket closes.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

final class PushSockets extends WebSocketServer {

    /** What a client's command asks of the voice chat. */
    interface Commands {
        void onCommand(String uid, String cmd, JsonObject data);

        void onOnlineChanged(String uid, boolean online);
    }

    private final StubServer server;
    private final Commands commands;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    /** uid -> the socket of that user's app */
    private final Map<String, WebSocket> online = new ConcurrentHashMap<>();
    /** socket -> the session it opened on */
    private final Map<WebSocket, String> sessions = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    PushSockets(StubServer server, Commands commands) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.server = server;
        this.commands = commands;
        setReuseAddr(true);
        setDaemon(true);
        start();
        try {
            started.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    boolean isOnline(String uid) {
        return online.containsKey(uid);
    }

    int onlineCount() {
        return online.size();
    }

    Iterable<String> onlineUids() {
        return online.keySet();
    }

    /** Pushes an event to the user's app; false when the user is not connected. */
    boolean push(String uid, String cmd, Object data) {
        WebSocket socket = online.get(uid);
        if (socket == null || !socket.isOpen()) {
            return false;
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("errno", 0);
        message.put("msg", "");
        message.put("cmd", cmd);
        message.put("data", data);
        socket.send(gson.toJson(message));
        server.log("push to uid " + uid + ": " + cmd);
        return true;
    }

    /** The user's session ended (a login elsewhere): its app hears the "login expired" code and the socket closes. */
    void sessionEnded(String uid, String sid) {
        WebSocket socket = online.get(uid);
        if (socket != null && socket.isOpen() && sid.equals(sessions.get(socket))) {
            socket.send("{\"errno\":-100,\"msg\":\"您的账号已在其他设备登录\",\"cmd\":\"onLogout\",\"data\":null}");
            socket.close();
            server.log("push to uid " + uid + ": logged in elsewhere");
        }
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = URI.create(handshake.getResourceDescriptor()).getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String uid;
        synchronized (server.store) {
            Store.Session session = server.store.sessions.get(query.get("sid"));
            uid = session == null ? null : session.uid;
        }
        if (uid == null || !uid.equals(query.get("uid"))) {
            server.log("push socket refused: no login on session " + query.get("sid"));
            socket.send("{\"errno\":-100,\"msg\":\"请先登录\",\"cmd\":\"onConnect\",\"data\":null}");
            socket.close();
            return;
        }
        socket.setAttachment(uid);
        sessions.put(socket, query.get("sid"));
        WebSocket old = online.put(uid, socket);
        if (old != null && old != socket) {
            old.close();
        }
        server.log("push socket of uid " + uid + " open");
        synchronized (server.store) {
            commands.onOnlineChanged(uid, true);
        }
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        String uid = socket.getAttachment();
        sessions.remove(socket);
        if (uid != null && online.remove(uid, socket)) {
            server.log("push socket of uid " + uid + " closed");
            synchronized (server.store) {
                commands.onOnlineChanged(uid, false);
            }
        }
    }

    @Override
    public void onMessage(WebSocket socket, String text) {
        String uid = socket.getAttachment();
        if (uid == null) {
            return;
        }
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String cmd = message.has("cmd") ? message.get("cmd").getAsString() : "";
        JsonObject data = message.has("data") && message.get("data").isJsonObject()
                ? message.getAsJsonObject("data") : new JsonObject();
        synchronized (server.store) {
            commands.onCommand(uid, cmd, data);
        }
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
        server.log("push socket error: " + e);
    }
}
