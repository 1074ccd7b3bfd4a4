// Stand-in for the app's back end: the flower socket of a social room (the room info's flowerIp and
// flowerPort). A social room opens it beside the room socket and reads both alike, but sends over it
// only its heartbeat; the stand-in keeps no flowers, so this socket keeps its connections and tells
// them nothing: what happens in the room comes over the room socket (RoomSockets) once.
package stubserver;

import org.java_websocket.WebSocket;

import java.util.Map;
import java.util.WeakHashMap;

final class FlowerSockets implements SocketServer.Logic {

    private static final Map<StubServer, SocketServer> OF_SERVER = new WeakHashMap<>();

    private FlowerSockets() {
    }

    static void register(StubServer server) {
        SocketServer socket = SocketServer.start(server, "flower", new FlowerSockets());
        synchronized (OF_SERVER) {
            OF_SERVER.put(server, socket);
        }
    }

    static int port(StubServer server) {
        synchronized (OF_SERVER) {
            return OF_SERVER.get(server).getPort();
        }
    }

    @Override
    public void open(WebSocket conn, Map<String, String> params) {
    }

    @Override
    public void message(WebSocket conn, String text) {
    }

    @Override
    public void close(WebSocket conn) {
    }
}
