/*
 * Keeps one process-wide OkHttp WebSocket connection on top of ReconnectingWebSocket and runs
 * outgoing work on background threads. scheduleReconnect builds the singleton and its
 * GPushWebSocketListener, whose ConnectionListener callbacks drive everything else. An open resets
 * the backoff and starts the 120-second ping loop, a close posts a delayed reconnect to the send
 * thread, and each text frame is logged and handed to the registered IMessageServiceCallback.
 * Sends and reconnects share the "MsgHandler" thread, so they run one at a time in posting order,
 * and url2 links connect2 to later automatic reconnects.
 */
package com.lormedex.feizao.websocket.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.model.Result;
import com.lormedex.feizao.websocket.reconnect.ReconnectingWebSocket;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import tv.zenlemex.core.util.GsonHelper;

import okhttp3.WebSocketListener;

public class GPushController extends ReconnectingWebSocket {

    /**
     * Last URL given to connect2; the delayed reconnect reads it, and close2 sets it to null so a
     * reconnect posted earlier does nothing.
     */
    public String  url2 = "";

    private static final String TAG = "GPushController";

    /**
     * What-codes for SendHandler only; the heartbeat uses what 0 on its own handler and looper, so
     * the codes never mix.
     */
    private static final int MSG_SEND  = 0x01;
    private static final int MSG_RECONNECT2  = 0x08;

    /**
     * 120s ping
     */
    private static final int HEARTBEAT_INTERVAL = 60 * 2 * 1000;

    private static volatile GPushController instance;
    private SendHandler sendHandler;
    private HeartbeatHandler heartbeatHandler;

    /**
     * Delay in ms before the next reconnect; static and shared. Each close schedules at the
     * current value and then adds 5000, so three closes without an open wait 5 s, 10 s and 15 s;
     * onOpen puts it back to 5000.
     */
    private static int reconnectDelay = 5000;

    private static GPushWebSocketListener webSocketListener;

    /**
     * Set through setCallback; while it is null, incoming frames are parsed and logged but
     * dropped.
     */
    private IMessageServiceCallback messageCallback;

    /**
     * Private and reads the static webSocketListener, so that field must be assigned first, which
     * scheduleReconnect does.
     */
    private GPushController(WebSocketListener listener) {
        super(listener);
        HandlerThread sendThread = new HandlerThread("MsgHandler");
        sendThread.start();
        // 发送消息
        sendHandler = new SendHandler(sendThread.getLooper());

        // 设置监听器
        webSocketListener.setListener(new ConnectionListener() {

            @Override
            public void onOpen() {
                LogUtil.logVerbose(TAG, "mGPushWSHandler -- onOpen ---- ");
                reconnectDelay = 5000;
                startHeartbeat();
            }

            @Override
            public void onClose() {
                LogUtil.logVerbose(TAG, "mGPushWSHandler -- onClose ---- ");
                // Posted to the send thread rather than run here, so the reconnect waits out the
                // delay and runs outside the socket callback.
                sendHandler.sendEmptyMessageDelayed(MSG_RECONNECT2, reconnectDelay);
                reconnectDelay += 5000;
            }

            @Override
            public void onTextMessage(String payload) {
                // Parsed only to log errno; the callback receives the raw payload unchanged, and
                // GPushManager makes its own -100 decision from it.
                final Result result = GsonHelper.getInstance().fromJson(payload, Result.class);
                LogUtil.logVerbose(TAG, "mGPushWSHandler -- onTextMessage --- cmd = "
                        + result.errno);
                if ("-100".equals(result.errno)) {
                    LogUtil.logFlagged(TAG, "mGPushWSHandler -- onTextMessage ----  cmd -100",
                            true);
                }
                LogUtil.logDebug2(TAG, "mGPushWSHandler -- onTextMessage payload---- " + payload);
                if (messageCallback != null) {
                    try {
                        messageCallback.onMessage(payload);
                    } catch (RemoteException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
    }

    /**
     * Double-checked lock on the volatile instance; the listener is created just before the
     * controller because the constructor attaches to it. Despite its name, this only returns the
     * singleton and schedules nothing.
     */
    public static GPushController scheduleReconnect() {
        if (instance == null) {
            synchronized (GPushController.class) {
                if (instance == null) {
                    webSocketListener = new GPushWebSocketListener();
                    instance = new GPushController(webSocketListener);
                }
            }
        }
        return instance;
    }

    public void setCallback(IMessageServiceCallback callback) {
        messageCallback = callback;
    }

    /**
     * Records url so that later automatic reconnects reuse it.
     */
    public void connect2(String url) {
        this.url2 = url;
        LogUtil.logVerbose(TAG, "connect ---- url --- " + url);
        connect(url);
    }

    public void reconnect2(String url) {
        LogUtil.logVerbose(TAG, "reConnect ---- url --- " + url);
        // A null url, as left by close2, makes this a no-op, which is how a reconnect queued
        // before close2 gets dropped.
        if (url != null) {
            restartIfNeeded(url);
        }
    }

    public void close2() {
        this.url2 = null;
        close();
    }

    public void sendMessage(String msg) {
        com.orhanobut.logger.Logger.d((Object) "sendMsg");
        LogUtil.logVerbose(TAG, "sendMsg ---- msg --- " + msg);
        // Queued rather than sent inline, so callers, binder threads included, never block on the
        // socket; a null msg throws inside handleMessage and is only logged.
        sendHandler.sendMessage(sendHandler.obtainMessage(MSG_SEND, msg));
    }

    public void startHeartbeat() {
        // Only the first open creates the heartbeat thread; later opens find the handler set and
        // do not start a second ping chain.
        if (heartbeatHandler == null) {
            HandlerThread heartThread = new HandlerThread("HeartHandler");
            heartThread.start();
            Looper.prepare();
            heartbeatHandler = new HeartbeatHandler(heartThread.getLooper());
            // Drops any queued ping before sending one at once.
            heartbeatHandler.removeMessages(0);
            // 开始发送心跳
            heartbeatHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 回调Listener
     */
    interface ConnectionListener {

        /**
         * 打开
         */
        void onOpen();

        /**
         * 收到文字
         *
         * @param payload
         */
        void onTextMessage(String payload);

        /**
         * 關閉
         */
        void onClose();
    }

    /**
     * Each ping re-posts the next one 120000 ms later, and removeMessages first keeps exactly one
     * ping pending; the chain keeps running across closes and reconnects.
     */
    class HeartbeatHandler extends Handler {

        public HeartbeatHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sendPing();
            LogUtil.logVerbose(TAG, "HeartHandler ----------------- ping ");
            heartbeatHandler.removeMessages(0);
            heartbeatHandler.sendEmptyMessageDelayed(0, HEARTBEAT_INTERVAL);
        }
    }

    class SendHandler extends Handler {

        public SendHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SEND:
                    try {
                        // sendText from the base class runs here on the MsgHandler thread; any
                        // exception is logged and that message is discarded.
                        sendText(msg.obj.toString());
                    } catch (Exception e) {
                        LogUtil.logError(TAG, e.getMessage(), e);
                    }
                    break;
                case MSG_RECONNECT2:
                    // Reads url2 when the message runs, not when it was posted, so a close2 in
                    // between cancels it.
                    reconnect2(url2);
                    break;
                default:
                    break;
            }
        }
    }
}
