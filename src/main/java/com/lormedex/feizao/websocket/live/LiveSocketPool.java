/*
 * Groups a message socket and a flower socket for one live room and keeps one group per room key
 * in a static map. init switches the shared instance to the group for a key, creating it if
 * needed, and fetches both sockets from LiveSocketCache. connect, reconnect, restartSockets and
 * the send methods then act on whichever group getInstance returns at that moment. All sends use
 * the message socket except sendHeartbeat, which uses the flower socket, and release tears a group
 * down and removes it from both the pool map and the socket cache.
 */
package com.lormedex.feizao.websocket.live;

import android.content.Context;

import com.lormedex.feizao.live.model.WebSocketAddress;
import com.lormedex.feizao.websocket.LiveSocketClient;

import java.util.Hashtable;

/**
 * 每个直播间一组websocket（消息和鲜花）
 */
public class LiveSocketPool {

    /**
     * Starts as a group with no sockets: until init runs, msgSocket and flowerSocket are null and
     * any connect or send call throws NullPointerException.
     */
    private static volatile LiveSocketPool instance = new LiveSocketPool();
    /**
     * Static registry of groups by room key, shared by every instance; init adds to it and release
     * removes from it.
     */
    private static final Hashtable<String, LiveSocketPool> sockets = new Hashtable<>();

    /* 记住最近一次的config */
    private WebSocketAddress address;

    /**
     * 真正实现聊天业务的websocket
     */
    private LiveWebSocket msgSocket;

    /**
     * websocket缓存的key
     */
    private String roomKey;
    private String msgKey;
    private String flowerKey;

    public boolean enabled = true;

    private LiveSocketPool() {}

    public static synchronized LiveSocketPool getInstance() {
        return instance;
    }

    /**
     * 切换到key对应的实例，没有则新建
     */
    public void init(String key, Context context) {
        // Reusing the stored group means switching back to a room keeps its address and sockets.
        if (null != sockets.get(key)) {
            instance = sockets.get(key);
        } else {
            instance = new LiveSocketPool();
            sockets.put(key, instance);
        }

        instance.initSockets(key, context);
    }

    protected void initSockets(String key, Context context) {
        this.roomKey = key;

        // The suffixes keep the two sockets apart in LiveSocketCache: room key "42" gives "42m"
        // for messages and "42f" for flowers.
        this.msgKey = key + "m";
        this.flowerKey = key + "f";

        msgSocket = LiveSocketCache.getInstance().get(msgKey, context);
        flowerSocket = LiveSocketCache.getInstance().get(flowerKey, context);
    }

    /**
     * 连接消息和鲜花websocket并开启心跳
     */
    public void connect(WebSocketAddress address) {
        // Saved so restartSockets can connect again later with the same address.
        this.address = address;

        // A running socket is stopped first; stop also cancels and clears its heartbeat timer,
        // which is why both heartbeats are started again at the end.
        if (msgSocket.getSocket().running) {
            msgSocket.stop();
        }

        msgSocket.start(address.msgIp, address.msgPort, roomKey);

        if (flowerSocket.getSocket().running) {
            flowerSocket.stop();
        }

        flowerSocket.start(address.flowerIp, address.flowerPort, roomKey);

        msgSocket.startHeartbeat();
        flowerSocket.startHeartbeat();
    }

    /**
     * 使用新的socket地址重新连接
     */
    public void reconnect(WebSocketAddress address) {
        this.address = address;

        if (msgSocket.getSocket().running) {
            msgSocket.stop();
        }

        // Goes through restart, and so the client's reconnect, instead of start.
        msgSocket.restart(address.msgIp, address.msgPort, roomKey);

        if (flowerSocket.getSocket().running) {
            flowerSocket.stop();
        }

        flowerSocket.restart(address.flowerIp, address.flowerPort, roomKey);

        msgSocket.startHeartbeat();
        flowerSocket.startHeartbeat();
    }

    /**
     * 用最近一次的socket地址重新连接
     */
    public void restartSockets() {
        // Does nothing until connect or reconnect has stored an address on this group, and running
        // sockets are not stopped first.
        if (address != null) {
            msgSocket.start(address.msgIp, address.msgPort, roomKey);
            flowerSocket.start(address.flowerIp, address.flowerPort, roomKey);

            msgSocket.startHeartbeat();
            flowerSocket.startHeartbeat();
        }
    }

    /**
     * 停止websocket，socket对象依旧保留
     */
    public void stopSockets() {
        // stop marks each socket as closed by the user, so its later onClose schedules no
        // reconnect.
        msgSocket.stop();
        flowerSocket.stop();
    }

    public void release(String roomKey) {
        // A false flag skips exactly one release and re-arms itself: after setEnabled(false), the
        // first release keeps the group and the second tears it down.
        if (!enabled) {
            enabled = true;
            return;
        }

        if (null != sockets.get(roomKey)) {
            // Releases the group stored under the given key, which need not be this instance.
            sockets.get(roomKey).releaseAll();
            sockets.remove(roomKey);
        }
    }

    protected void releaseAll() {
        stopSockets();
        msgSocket.destroy();
        flowerSocket.destroy();

        // Dropping the cache entries makes a later init for the same key build new sockets instead
        // of getting destroyed ones back.
        LiveSocketCache.getInstance().remove(msgKey);
        LiveSocketCache.getInstance().remove(flowerKey);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public void sendMessage(String uid, String token, boolean fromUser) {
        msgSocket.getSocket().sendChatMessage(uid, token, fromUser);
    }

    // 送花
    public void sendFlower(String roomToken, String totalCount) {
        msgSocket.getSocket().sendBarrage(roomToken, totalCount);
    }

    /**
     * 送礼物
     * @param roomToken 直播间token
     * @param giftId 礼物ID
     */
    public void sendGift(String roomToken, String giftId) {
        msgSocket.getSocket().sendPaidBarrage(roomToken, giftId);
    }

    public void sendText(String uid) {
        msgSocket.getSocket().sendBroadcast(uid);
    }


    /**
     * The login, room, broadcast and notice senders all call sendGift and differ only in which of
     * the last two arguments they fill: none, the first, the second, or both.
     */
    public void sendLogin(String sType, int tp, String aId, int giftRecord) {
        msgSocket.getSocket().sendGift(sType, tp, aId, giftRecord, null, null);
    }

    public void sendRoom(String sType, int tp, String aId, int giftRecord, String tId) {
        msgSocket.getSocket().sendGift(sType, tp, aId, giftRecord, tId, null);
    }

    public void sendStatus(String uid) {
        msgSocket.getSocket().sendStatus(uid);
    }

    public void sendExit() {
        // Sends the client's EXIT_MESSAGE constant through the status call.
        msgSocket.getSocket().sendStatus(LiveSocketClient.EXIT_MESSAGE);
    }

    public void sendBroadcast(String sType, int tp, String aId, int giftRecord, String tId) {
        msgSocket.getSocket().sendGift(sType, tp, aId, giftRecord, null, tId);
    }

    public void sendNotice(String sType, int tp, String aId, int giftRecord, String tId, String giftNumLv) {
        msgSocket.getSocket().sendGift(sType, tp, aId, giftRecord, tId, giftNumLv);
    }

    public void sendHeartbeat() {
        // The only send routed through the flower socket.
        flowerSocket.getSocket().sendHeartbeat();
    }

    private LiveWebSocket flowerSocket;

    public void sendUser(String token) {
        msgSocket.getSocket().hideCamera(token);
    }

    public void sendSystem(String token) {
        msgSocket.getSocket().reportCameraError(token);
    }

    public void sendOther(String token) {
        msgSocket.getSocket().selectCamera(token);
    }

}
