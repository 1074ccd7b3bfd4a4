/*
 * Keeps a process-wide map from a string key to a LiveWebSocket, creating the socket on first
 * request and returning the same one afterwards. The single instance is built lazily with
 * double-checked locking on the volatile field. LiveSocketPool uses keys such as "42m" and "42f",
 * and removing a key stops and destroys its socket before dropping it.
 */
package com.lormedex.feizao.websocket.live;

import android.content.Context;

import java.util.Hashtable;

/**
 * 每个直播间拥有一个socket对象的缓存
 */
public class LiveSocketCache {
    private static volatile LiveSocketCache instance;
    private Hashtable<String, LiveWebSocket> sockets = new Hashtable<>();

    private LiveSocketCache() {}

    public static LiveSocketCache getInstance() {
        if (instance == null) {
            synchronized (LiveSocketCache.class) {
                if (instance == null)
                    instance = new LiveSocketCache();
            }
        }
        return instance;
    }

    public LiveWebSocket get(String roomId, Context context) {
        if (sockets.get(roomId) == null) {
            sockets.put(roomId, LiveWebSocket.create(context));
        }

        return sockets.get(roomId);
    }

    public void remove(String roomId) {
        LiveWebSocket socket = sockets.get(roomId);

        if (socket != null) {
            socket.stop();
            socket.destroy();

            sockets.remove(roomId);
        }
    }

    /**
     * Drops every entry without stopping or destroying the sockets; use remove per key when they
     * must be shut down.
     */
    public void clear() {
        sockets.clear();
    }

    private void reset() {
    }
}
