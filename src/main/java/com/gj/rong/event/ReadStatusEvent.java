/*
 * Identifies a conversation by type and target id, the pair that tells subscribers which
 * conversation has been read.
 */
package com.gj.rong.event;

import io.rong.imlib.model.Conversation;

/**
 * 会话的消息已读
 */
public class ReadStatusEvent {

    public final Conversation.ConversationType conversationType;
    public final String targetId;

    public ReadStatusEvent(Conversation.ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }
}
