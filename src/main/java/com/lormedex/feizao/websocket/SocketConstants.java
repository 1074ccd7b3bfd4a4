package com.lormedex.feizao.websocket;

/**
 * Values sent over the live-room socket.
 */
public final class SocketConstants {

    /** LiveSocketClient.sendStatus: the user shared the room */
    public static final String SHARE_SUCCESS = "shareSuccess";

    private SocketConstants() {
    }
}
