/*
 * Binds the current user's own messages through MultiType, using the "me" row layout. It passes a
 * resend listener and a menu callback into each holder. Before each bind it hands the holder the
 * shared message list and no user info.
 */
package com.gj.rong.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gj.rong.R;

import io.rong.imlib.model.Message;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class SentMessageAdapter extends ItemViewBinder<Message, SelfMessageViewHolder> {

    private List<Message> messages;

    private SelfMessageViewHolder.ResendListener listener;

    private MessageViewHolder.MessageMenuListener callback;


    public SentMessageAdapter(SelfMessageViewHolder.ResendListener listener, MessageViewHolder.MessageMenuListener callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @NonNull
    @Override
    protected SelfMessageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SelfMessageViewHolder(inflater.inflate(R.layout.rong_item_message_me, parent, false), listener, callback);
    }

    @Override
    protected void onBindViewHolder(@NonNull SelfMessageViewHolder holder, @NonNull Message message) {
        holder.setMessages(messages);
        // Null is passed where the received-message adapter passes the other user's info. Own
        // messages are bound without it.
        holder.bind(message, null);
    }

    /**
     * Stores the reference only. Rows pick up the new list the next time they are bound.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }
}
