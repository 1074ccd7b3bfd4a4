/*
 * Adapts OkHttp WebSocket events to GPushController.ConnectionListener: the open, text frames and
 * the final close are forwarded, while binary frames, closing notices and failures stop at the
 * base class. setListener must run before the socket is used, since forwarding dereferences
 * listener without a null check.
 */
package com.lormedex.feizao.websocket.service;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class GPushWebSocketListener extends WebSocketListener {

    private GPushController.ConnectionListener listener;

    public void setListener(GPushController.ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        listener.onOpen();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        listener.onTextMessage(text);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        // onClosed comes once the close handshake is complete; forwarding it drives the
        // controller's delayed reconnect.
        listener.onClose();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
    }
}
