/*
 * Binds messages from other users in a chat through MultiType, using the "others" row layout.
 * Before binding each row, it gives the holder the shared message list and the other user's info.
 * Both are stored by setMessages and setUserInfo and are only read at the next bind, since this
 * class makes no notify call of its own.
 */
package com.gj.rong.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gj.rong.R;
import com.gj.rong.bean.IMUserInfo;

import io.rong.imlib.model.Message;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ReceivedMessageAdapter extends ItemViewBinder<Message, MessageViewHolder> {
    private List<Message> messages;

    private IMUserInfo userInfo;

    private MessageViewHolder.MessageMenuListener callback;

    public ReceivedMessageAdapter(MessageViewHolder.MessageMenuListener callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    protected MessageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MessageViewHolder(inflater.inflate(R.layout.rong_item_message_others, parent, false), callback);
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    @Override
    protected void onBindViewHolder(@NonNull MessageViewHolder holder, @NonNull Message message) {
        holder.setMessages(messages);
        // The list is handed over first, so the holder has it ready when bind runs. The user info
        // can still be null if setUserInfo was never called.
        holder.bind(message, userInfo);
    }

    public void setUserInfo(IMUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
