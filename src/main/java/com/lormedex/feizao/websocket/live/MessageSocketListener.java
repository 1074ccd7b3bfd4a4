/*
 * Adapts OkHttp's WebSocket callbacks to the app's WebSocketListener interface. The listener is
 * held through a WeakReference, so once it has been collected, open and close callbacks are
 * dropped silently. Non-empty text frames go to a LiveRoomPushHandler created per adapter; binary
 * frames, closing and failure events reach only the base class.
 */
package com.lormedex.feizao.websocket.live;

import android.text.TextUtils;

import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.push.LiveRoomPushHandler;

import java.lang.ref.WeakReference;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * webSocket监听
 */
public class MessageSocketListener extends okhttp3.WebSocketListener {

    private WeakReference<WebSocketListener> listenerRef;
    private LiveRoomPushHandler pushHandler;

    public MessageSocketListener(WebSocketListener listener) {
        this.listenerRef = new WeakReference<>(listener);
        pushHandler = new LiveRoomPushHandler();
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);

        WebSocketListener listener = listenerRef.get();
        if (null != listener) {
            listener.onOpen();
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        // Every text frame is logged in full before it is handed on.
        LogUtil.logDebug2("WebSocket", "onMessage: " + text);

        if (!TextUtils.isEmpty(text)) {
            pushHandler.onError(text);
        }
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
        WebSocketListener listener = listenerRef.get();
        if (null != listener) {
            // Passes action 0 for every close; this call drives LiveWebSocket's reconnect
            // decision.
            listener.onClose(code, reason, 0);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
    }
}
