/*
 * Wraps one LiveSocketClient with its connection lifecycle: a room URL built from session cookies,
 * a periodic ping timer, and delayed reconnects with doubling backoff after an unexpected close.
 * Socket events come in through a MessageSocketListener that holds this object weakly, and open
 * and error are passed on to an optional listener. The closedByUser flag ties these together:
 * start and restart clear it, stop and onError set it, and onClose reconnects only while it is
 * clear.
 */
package com.lormedex.feizao.websocket.live;

import android.content.Context;
import android.os.Handler;

import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.NetworkMonitor;
import com.lormedex.feizao.live.model.WebSocketErrorBean;
import com.lormedex.feizao.websocket.LiveSocketClient;
import com.lormedex.feizao.library.util.LogUtil;
import com.sytadex.lib.network.ApiHelper;

import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.Message2;

import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 和客户端业务相关的消息，断线重连，心跳等
 */
public class LiveWebSocket implements WebSocketListener {

    private static final String TAG = LiveWebSocket.class.getSimpleName();

    private Context context;

    protected LiveSocketClient socket;
    private WebSocketListener listener;

    private Timer heartbeatTimer;

    private Handler handler;

    private String token;

    private String roomId;
    private int userType;

    private boolean closedByUser = false;

    private int reconnectCount = 0;
    private int reconnectDelay = 2000;

    private LiveWebSocket(Context context) {
        this.context = context;
        // The no-argument Handler binds to the constructing thread's Looper, so instances must be
        // created on a thread that has one; delayed reconnects run on that thread.
        this.handler = new Handler();
        initSocket();
    }

    protected static LiveWebSocket create(Context context) {
        return new LiveWebSocket(context);
    }

    private void initSocket() {
        MessageSocketListener listener = new MessageSocketListener(this);
        socket = new LiveSocketClient.Builder(listener).build();
    }

    /**
     * 开始websocket
     */
    public void start(String roomId, int userType, String token) {
        this.roomId = roomId;
        this.userType = userType;
        this.token = token;

        LogUtil.logFlagged(TAG, "startWebSocket ---------- ", true);
        this.closedByUser = false;
        socket.connect(buildUrl());
    }

    /**
     * 重新连接websocket
     */
    public void restart(String roomId, int userType, String token) {
        this.roomId = roomId;
        this.userType = userType;
        this.token = token;

        LogUtil.logFlagged(TAG, "restartWebSocket ---------- ", true);
        this.closedByUser = false;
        socket.reconnect(buildUrl());
    }

    public void startHeartbeat() {
        // One timer per socket: repeated calls do nothing until stop clears it. The first ping
        // goes out 180000 ms (three minutes) after scheduling and then every three minutes, on the
        // Timer's own thread.
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
            heartbeatTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    socket.sendPing();
                }
            }, 180000, 180000);
        }
    }

    /**
     * 关闭websocket并停止心跳
     */
    public void stop() {
        LogUtil.logFlagged(TAG, "stopWebSocket ---------- ", true);

        this.closedByUser = true;
        // Clearing pending callbacks cancels any reconnect that onClose has already queued.
        handler.removeCallbacksAndMessages(null);
        socket.disconnect();


        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * 释放socket，需要手动调用
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        // Does not cancel the heartbeat timer; callers run stop first, as LiveSocketCache.remove
        // does.
        socket.release();
        listener = null;
    }

    private String buildUrl() {
        String sessionId = ApiHelper.getInstance().getCookie("PHPSESSID");
        String uid = ApiHelper.getInstance().getCookie("uid");
        // Missing cookies fall back to placeholder values so the URL can still be formatted; the
        // format receives roomId, userType, sessionId, uid and token in that order.
        sessionId = sessionId == null ? "xxx" : sessionId;
        uid = uid == null ? "-1" : uid;

        return String.format(AppConstants.WS_URL_WITH_ROOM, roomId, userType, sessionId, uid, token);
    }

    public LiveSocketClient getSocket() {
        return socket;
    }

    /**
     * 特殊错误
     */
    @Override
    public void onError(String restart, String errorCode, String errorMsg, String tag) {
        if (listener != null) {
            listener.onError(restart, errorCode, errorMsg, tag);
        }

        // After an error the socket counts as closed by the user, so the onClose that follows does
        // not reconnect; the error details go out as an ON_WEBSOCKET_ERROR message.
        closedByUser = true;
        MessageCenter.getInstance().sendMessage(new Message2("ON_WEBSOCKET_ERROR", "", WebSocketErrorBean.build(restart, errorCode, errorMsg, tag)));
    }

    /**
     * 连接关闭，有网络且不是主动关闭时延迟重连
     */
    @Override
    public void onClose(int code, String msg, int action) {
        LogUtil.logFlagged(TAG, "websocket onClose code:" + code + " errosMsg:" + msg, true);
        switch (code) {
            // Close code 1005 never reconnects; any other code reconnects only when the network
            // monitor reports a connection and neither stop nor onError has run.
            case 1005:
                // 1005不重连
                break;
            default:
                if (!NetworkMonitor.getInstance(context).isNoConnection()) {
                    // Don't reconnect if connection was aborted
                    if (!closedByUser) {
                        // Each scheduled attempt doubles the next delay, 2000 ms, then 4000, then
                        // 8000, with no upper bound until onOpen resets it; the attempt reuses the
                        // last roomId, userType and token through buildUrl.
                        reconnectCount++;

                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                socket.connect(buildUrl());
                            }
                        }, reconnectDelay);

                        // TODO 重连间隔的控制
                        reconnectDelay = reconnectDelay + reconnectDelay;
                    }
                }
                break;
        }
    }

    @Override
    public void onOpen() {
        LogUtil.logFlagged(TAG, "onOpen", true);
        // A successful open resets the backoff to its starting 2000 ms.
        reconnectCount = 0;
        reconnectDelay = 2000;
        if (listener != null) {
            listener.onOpen();
        }
    }

    protected void postDelayed(Runnable runnable, long delay) {
        if (handler != null) {
            handler.postDelayed(runnable, delay);
        }
    }

    /**
     * 设置websocket状态回调的listener
     */
    public void setListener(WebSocketListener listener) {
        this.listener = listener;
    }
}
