/*
 * Pairs a chat presenter with the view it drives, as two nested interfaces with no state of their
 * own. The presenter takes actions on one conversation, such as sending, resending, deleting or
 * recalling messages. The view shows the messages, the empty state, refresh progress and scroll
 * positions, and exposes a LifecycleOwner.
 */
package com.gj.rong.chat;

import android.arch.lifecycle.LifecycleOwner;

import com.gj.rong.bean.IMUserInfo;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

public interface ChatContract {

    interface ChatPresenter {

        void openConversation(Conversation conversation);

        List<Message> loadMessages();

        void resendMessage(Message message);

        void sendText(String text);

        void sendUserCard(IMUserInfo userInfo);

        void deleteMessage(Message message);

        void recallMessage(String message);

        void setLoading(boolean loading);

        void sendPrivateText(String message, boolean withoutMsgHead);

        void release();

    }

    interface ChatView {

        void setPresenter(ChatPresenter presenter);

        void showRefreshing(boolean refreshing);

        void showMessages(List<Message> messages);

        void showEmpty();

        void scrollToBottom();

        void scrollToLastMessage();

        void scrollToFirstMessage();

        LifecycleOwner getLifecycleOwner();

        void onResume();

        void onPause();
    }
}
