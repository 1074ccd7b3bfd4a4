/*
 * Total unread count; it is 0 when the count query fails.
 */
package com.gj.rong.event;

/**
 * 私信未读总数（粘性事件）
 */
public class UnreadCountEvent {

    public final int count;

    public UnreadCountEvent(int count) {
        this.count = count;
    }
}
