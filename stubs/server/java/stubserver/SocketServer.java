// Stand-in for the app's back end: the WebSocket side. One SocketServer listens on its own port of
// 127.0.0.1 and hands each connection, with the parameters of the address the app opens
// (ws://host:port/?sid=…&uid=…&rid=…, see AppConstants), to the logic of one socket (the room
// socket: RoomSockets). Text frames are JSON commands {"cmd": …, "data": {…}}.
package stubserver;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class SocketServer extends WebSocketServer {

    /** What one socket does with its connections. */
    interface Logic {
        void open(WebSocket conn, Map<String, String> params);

        void message(WebSocket conn, String text);

        void close(WebSocket conn);
    }

    private final StubServer server;
    private final String name;
    private final Logic logic;
    private final CountDownLatch started = new CountDownLatch(1);

    private SocketServer(StubServer server, String name, Logic logic) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.server = server;
        this.name = name;
        this.logic = logic;
        setReuseAddr(true);
    }

    /** Starts a socket on a free port and waits until it listens. */
    static SocketServer start(StubServer server, String name, Logic logic) {
        SocketServer socket = new SocketServer(server, name, logic);
        socket.start();
        try {
            if (!socket.started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException(name + " socket did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        server.log(name + " socket listening on 127.0.0.1:" + socket.getPort());
        return socket;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> params = new HashMap<>();
        String resource = handshake.getResourceDescriptor();
        int query = resource.indexOf('?');
        if (query >= 0) {
            for (String pair : resource.substring(query + 1).split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        server.log(name + " socket open " + resource);
        logic.open(conn, params);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        server.log(name + " socket <- " + text);
        logic.message(conn, text);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        server.log(name + " socket closed " + code);
        logic.close(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        server.log(name + " socket error " + e);
    }

    /** Sends one text frame, logged. */
    void send(WebSocket conn, String text) {
        if (conn.isOpen()) {
            server.log(name + " socket -> " + text);
            conn.send(text);
        }
    }
}
