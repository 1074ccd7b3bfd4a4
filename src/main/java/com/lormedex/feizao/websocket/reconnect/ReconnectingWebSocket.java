/*
 * Wraps an OkHttp WebSocket so it reconnects itself: connect builds a client and socket with this
 * object as listener, and the OkHttp callbacks pass events on to a wrapped listener. Abnormal
 * closes and non-EOF failures post a delayed message to a Handler, which calls reconnect to drop
 * the old client and socket and build new ones for the stored url. A counter shared by the
 * callbacks, the Handler and restartIfNeeded limits the chain of automatic retries and decides
 * when a manual restart is accepted. The closing flag blocks message delivery while a socket is
 * going down.
 */
package com.lormedex.feizao.websocket.reconnect;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.lormedex.feizao.library.util.LogUtil;

import java.io.EOFException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

/**
 * 连接状态管理的 WebSocket Listener
 * <ul>
 * <li>1. start连接
 * <li>2. 断开重连
 * <li>3. 外露 restart 接口未 restartIfNeeded
 * <li>4. close断开
 * <li>5. 接收结果转接listener
 * </ul>
 *
 */
public abstract class ReconnectingWebSocket extends WebSocketListener {

	protected final String logTag = ReconnectingWebSocket.class.getSimpleName();
	
    private static final int MSG_RECONNECT = 1;

    private static final int MSG_RESET_RESTART_COUNT = 2;

    public static final int CLOSE_NORMAL = 1000;

    public static final int CLOSE_GOING_AWAY = 1001;

    /**
     * Delay before each automatic retry, so a full chain of five retries takes at least ten
     * seconds.
     */
    private static final int RECONNECT_DELAY_MS = 2000;

    // at most 5 automatic restarts
    private int restartCount = 5;

    /**
     * Set by any local close or a closing frame from the server, and cleared by onOpen or
     * onClosed; incoming messages are dropped while it is true.
     */
    private boolean closing;

    private OkHttpClient client;

    private WebSocket webSocket;

    private String url;

    private WebSocketListener listener;

    /**
     * Set true by onOpen and false by onClosed and by non-EOF failures.
     */
    public boolean connected;// websocket是否可用标识

    /**
     * No Looper is passed, so the Handler binds to the thread that builds this object, and
     * scheduled reconnects run there rather than on OkHttp's threads.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RECONNECT:
                    reconnect(url);
                    break;
                // 连接成功后, 3秒钟清空次数
                case MSG_RESET_RESTART_COUNT:
                    // After three stable seconds the count goes from 0 to 1, so a failure before
                    // then gets five retries (0 to 5) and a later one gets four (1 to 5).
                    restartCount = 1;
                    break;
            }
        }
    };

    /**
     * 1. 通知各个 UI界面 websocket状态监听 </br>
     * 2. 发送心跳/请求, 例如/gifts/1, /online_users/1, ping等等
     *
     * @param listener
     */
    protected ReconnectingWebSocket(WebSocketListener listener) {
        this.listener = listener;
    }

    public void release() {
        // Detaches the listener and cancels any pending reconnect or reset; the socket itself is
        // not closed here.
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * start websocket
     *
     * @param wsUri
     */
    public synchronized void connect(String wsUri) {
        LogUtil.logVerbose(logTag, "start----- wsUri" + wsUri);
        LogUtil.logVerbose(logTag, "start----- mUrl" + url);
        LogUtil.logVerbose(logTag, "mWebSocket1111 ---- " + webSocket);
        // A null uri is ignored, and the same url with a live socket changes nothing, so repeated
        // calls don't open a second socket.
        if (wsUri != null) {
            // if the url changed, close the old connection first
            if (!wsUri.equals(url)) {
                close();
            }
            url = wsUri;
            // closeWithCode shuts down the client's executor and drops the client, so a new client
            // must be built after any close.
            if (client == null) {
                client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)//
                        .build();
            }
            if (webSocket == null) {
                Request request = new Request.Builder()//
                        .url(url)//
                        .build();
                webSocket = client.newWebSocket(request, this);
            }
            LogUtil.logVerbose(logTag, "mWebSocket22222 ---- " + webSocket);
        }
    }

    /**
     * restart websocket if the connection is stable or retries are used up
     *
     * @param wsUri restart socket connect
     */
    public synchronized void restartIfNeeded(String wsUri) {
        // 重启websocket
        if (restartCount <= 1 || restartCount >= 5) {
            // Runs only when the link is stable (count 0 or 1) or retries are used up (5); counts
            // 2 to 4 mean a retry chain is running, and the call is ignored.
            restartCount = 1;
            // Cancels a queued retry so it can't tear down the connection started here.
            handler.removeMessages(MSG_RECONNECT);
            LogUtil.logVerbose(logTag, "reStart wsUri");
            reconnect(wsUri);
        }
    }

    /**
     * 重连接, for onFailure
     *
     * @param wsUri
     */
    public synchronized void reconnect(String wsUri) {
        LogUtil.logVerbose(logTag, "failReStart wsUri");
        if (wsUri != null) {
            url = wsUri;
            // The close sets socket and client to null, and since url already equals wsUri,
            // connect skips its own close and builds both again.
            closeWithCode(CLOSE_NORMAL);
            connect(wsUri);
        }
    }

    /**
     * send ping to websocket
     */
    public void sendPing() {
        // create ping text
        JSONObject jsonObject = new JSONObject();
        // Sends {"cmd":"ping"}; any exception thrown while sending is only logged.
        try {
            jsonObject.put("cmd", "ping");
            // send ping to websocket
            webSocket.send(jsonObject.toString());
        } catch (Exception e) {
            LogUtil.logVerbose(logTag, e.getMessage());
        }
    }

    /**
     * Send text via WebSocket.
     *
     * @param text
     */
    public synchronized void sendText(String text) {
        webSocket.send(text); // 发送消息
    }

    /**
     * close websocket normal
     */
    public void close() {
        closeWithCode(CLOSE_NORMAL);
    }

    /**
     * close websocket with code
     *
     * @param code reason code
     */
    public void closeWithCode(int code) {
        closing = true;
        LogUtil.logDebug2(logTag, "close ------ ---- code: " + code + "  mWebSocket : " + webSocket);
        if (webSocket != null) {
            webSocket.close(code, "");
            webSocket = null;
        }
        if (client != null) {
            // The client's threads are stopped, so the client can't be reused and is set to null.
            client.dispatcher().executorService().shutdown(); // close threadPool
            client = null;
        }
    }

    /**
     * restart websocket
     */
    public void restart() {
        // Uses the stored url; before any connect it is null, and reconnect does nothing.
        restartIfNeeded(url);
    }

    /**
     * @return true if socket is connected
     */
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        LogUtil.logDebug2(logTag, "onOpen ------ response---- " + response.message());
        // reset restart handler
        restartCount = 0;
        // Zeroing the count and cancelling a queued retry ends the retry chain.
        handler.removeMessages(MSG_RECONNECT);
        handler.sendEmptyMessageDelayed(MSG_RESET_RESTART_COUNT, 3000L);
        if (listener != null) {
            listener.onOpen(webSocket, response);
        }
        connected = true;
        closing = false;// 链接开启
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        LogUtil.logDebug2(logTag, "onMessage ------  text : " + text);
        // Text that arrives while closing is set is dropped, not forwarded.
        if (listener != null && !closing) {
            listener.onMessage(webSocket, text);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        if (listener != null && !closing) {
            listener.onMessage(webSocket, bytes);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);

        LogUtil.logDebug2(logTag, "onClosing ------code: " + code);
        closing = true;// 链接断开
        if (listener != null) {
            listener.onClosing(webSocket, code, reason);
        }
        // not normal
        if (code != CLOSE_NORMAL && code != 1005) {
            // Any code other than 1000 or 1005 (the RFC 6455 no-status-received code) counts as
            // abnormal and schedules a retry.
            scheduleReconnect();
        }
    }
    
    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        LogUtil.logDebug2(logTag, "onClosed ------code: " + code);
        closing = false;
        if (listener != null) {
            listener.onClosed(webSocket, code, reason);
        }
        connected = false;
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        // EOFException failures are not forwarded, leave connected unchanged and schedule no
        // retry.
        if (!(t instanceof EOFException)) {
            if (listener != null) {
                listener.onFailure(webSocket, t, response);
            }
            connected = false;
            // Cancelling the pending reset stops it from later setting the count back to 1 in the
            // middle of a retry chain.
            handler.removeMessages(MSG_RESET_RESTART_COUNT);
            scheduleReconnect();
        }
    }

    private void scheduleReconnect() {
        // schedule reconnect
        LogUtil.logDebug2(logTag, "failToReStart ------ RESTART_COUNT : " + restartCount);
        // Starting from 0 after onOpen, five failures post retries at counts 0 to 4 and leave it
        // at 5. After that nothing more is scheduled until onOpen or restartIfNeeded resets the
        // count.
        if (restartCount < 5) {
            handler.sendEmptyMessageDelayed(MSG_RECONNECT, RECONNECT_DELAY_MS);
            // increase restart count
            restartCount++;
        }
    }
}
