/*
 * Shared list of conversation types. It is passed to the unread-count query, so the count covers
 * only private and discussion conversations.
 */
package com.gj.rong;

import io.rong.imlib.model.Conversation;

/**
 * 会话列表展示的会话类型：私聊，以及系统/官方消息所在的讨论组会话
 */
public class ConversationTypes {

    public static final Conversation.ConversationType[] TYPES = {
            Conversation.ConversationType.PRIVATE,
            Conversation.ConversationType.DISCUSSION
    };
}
