/*
 * Wraps one received message. It is posted as a normal event, so only subscribers registered at
 * that moment receive it.
 */
package com.gj.rong.event;

import io.rong.imlib.model.Message;

/**
 * 收到新消息
 */
public class MessageEvent {

    public final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "MessageEvent{" + message + "}";
    }
}
