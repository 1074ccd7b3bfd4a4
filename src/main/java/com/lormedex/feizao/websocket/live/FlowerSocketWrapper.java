/*
 * Adapts an OkHttp WebSocketListener to a FlowerSocketCallback. Open, close and failure events
 * pass straight through. Each text message is parsed as one JSON object and routed by its errno
 * first and its cmd second.
 */
package com.lormedex.feizao.websocket.live;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Reads the flower socket's commands ({"errno","msg","cmd","data"}) into a FlowerSocketCallback:
 * a failing errno is an error, onSendFlower a flower and its sender; other commands are not its.
 */
public class FlowerSocketWrapper extends WebSocketListener {

    private final FlowerSocketCallback callback;

    public FlowerSocketWrapper(FlowerSocketCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        callback.onOpen();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        try {
            JSONObject json = new JSONObject(text);
            String cmd = json.optString("cmd");
            JSONObject data = json.optJSONObject("data");
            // Any errno other than the string "0" counts as an error, whatever the cmd. A missing
            // errno also counts, since optString gives "" for it.
            if (!"0".equals(json.optString("errno"))) {
                callback.onError(json.optString("errno"), json.optString("msg"), cmd,
                        data == null ? null : data.toString());
            } else if ("onSendFlower".equals(cmd) && data != null) {
                // Only an onSendFlower command that carries a data object gets here. Other
                // commands with errno "0" are dropped without a callback.
                callback.onSendFlower();
                // A field missing from data arrives as an empty string, not null.
                callback.onFlowerMessage(data.optString("uid"), data.optString("nickname"), data.optString("type"),
                        data.optString("level"), data.optString("medal"), data.optString("vipLevel"));
            }
        } catch (JSONException e) {
            // Text that is not a JSON object is reported as an error with an empty code and cmd,
            // and the raw text as data.
            callback.onError("", e.getMessage(), "", text);
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // remote is always passed as 0, here and on failure.
        callback.onClose(code, reason, 0);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // A failure becomes a close with 1006, the WebSocket code for an abnormal closure, and the
        // throwable's message as the reason.
        callback.onClose(1006, t.getMessage(), 0);
    }
}
