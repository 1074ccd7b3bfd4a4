/*
 * Extends the socket state callbacks with a heartbeat notice and a flower event carrying six
 * string fields.
 */
package com.lormedex.feizao.websocket.live;

public interface FlowerWebSocketListener extends WebSocketListener {

    /**
     * 收到心跳消息
     */
    void onHeartbeat();

    void onFlowerEvent(String event, String flower, String showNum, String playNum, String pkTop, String top);
}
