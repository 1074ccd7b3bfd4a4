/*
 * Carries one connection status. It is posted sticky, so a subscriber that registers later still
 * gets the latest status, and toString shows that status for logging.
 */
package com.gj.rong.event;

import io.rong.imlib.RongIMClient;

/**
 * IM服务器连接状态变化（粘性事件）
 */
public class ConnectStatusEvent {

    public final RongIMClient.ConnectionStatusListener.ConnectionStatus status;

    public ConnectStatusEvent(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ConnectStatusEvent{" + status + "}";
    }
}
