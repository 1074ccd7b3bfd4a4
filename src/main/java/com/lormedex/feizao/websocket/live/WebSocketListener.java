/*
 * Declares the open, close and error callbacks that the other listeners here extend and
 * LiveWebSocket implements.
 */
package com.lormedex.feizao.websocket.live;

/**
 * websocket状态回调，主要用于调用者查看websocket状态，
 * 底层已经做好了重连，不提供重连接口给调用者
 */
public interface WebSocketListener {

    void onOpen();

    void onClose(int code, String msg, int action);

    void onError(String restart, String code, String msg, String tag);
}
