/*
 * Builds a new Message from the target, conversation type and content of the given one. It then
 * carries over the id, direction, sender, sent and received status, both times and extra, so the
 * copy matches the original in all these values.
 */
package com.gj.rong.sync;

import io.rong.imlib.model.Message;

/**
 * 复制一条消息，改动副本的状态时不影响列表中的原消息
 */
public class MessageCopier {

    public static Message copy(Message message) {
        Message copy = Message.obtain(message.getTargetId(), message.getConversationType(), message.getContent());
        copy.setMessageId(message.getMessageId());
        copy.setMessageDirection(message.getMessageDirection());
        copy.setSenderUserId(message.getSenderUserId());
        copy.setSentStatus(message.getSentStatus());
        copy.setReceivedStatus(message.getReceivedStatus());
        copy.setSentTime(message.getSentTime());
        copy.setReceivedTime(message.getReceivedTime());
        copy.setExtra(message.getExtra());
        return copy;
    }
}
