// Stand-in for RongCloud IMLib's RongIMClient (io.rong.imlib). No IM server can be reached here, so
// the client keeps each user's messages, conversations, drafts and blacklist in memory on this
// device. connect() logs in as the user id written in the token: the part before the first ':'
// (the stand-in server hands out tokens as "<uid>:<secret>"). A message sent while connected is
// stored and marked SENT; while not connected it is stored as FAILED. Messages for this user come
// in through deliverMessage(), which a run or a test calls: unless the sender is on the blacklist,
// the message is stored unread and handed to the listener the app set. Callbacks run at once, on
// the caller's thread.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    private static ConnectionStatusListener connectionStatusListener;
    private static OnReceiveMessageListener receiveMessageListener;
    private static ReadReceiptListener readReceiptListener;

    /**
     * One store per user id, kept for the life of the process.
     */
    private final Map<String, Store> stores = new HashMap<>();
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private int lastMessageId;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        return INSTANCE.doConnect(token, callback);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setReadReceiptListener(ReadReceiptListener listener) {
        readReceiptListener = listener;
    }

    private synchronized RongIMClient doConnect(String token, ConnectCallback callback) {
        int colon = token == null ? -1 : token.indexOf(':');
        String userId = colon < 0 ? token : token.substring(0, colon);
        if (userId == null || userId.isEmpty()) {
            changeStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return this;
        }
        changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        currentUserId = userId;
        if (!stores.containsKey(userId)) {
            stores.put(userId, new Store());
        }
        changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(userId);
        }
        return this;
    }

    /**
     * Goes offline and closes the user's store until the next connect.
     */
    public synchronized void logout() {
        currentUserId = null;
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    private void changeStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(newStatus);
        }
    }

    // ---- sending and storing

    public synchronized void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                         String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        send(type, targetId, content, callback);
    }

    public synchronized void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                              String pushContent, String pushData, SendImageMessageCallback callback) {
        // onProgress is never called here; RongCloud reports upload progress before success.
        send(type, targetId, content, callback);
    }

    private void send(Conversation.ConversationType type, String targetId, MessageContent content,
                      IRongCallback.ISendMessageCallback callback) {
        Store store = store();
        if (store == null) {
            if (callback != null) {
                Message message = Message.obtain(targetId, type, content);
                message.setMessageDirection(Message.MessageDirection.SEND);
                message.setSentStatus(Message.SentStatus.FAILED);
                callback.onError(message, ErrorCode.NOT_CONNECTED);
            }
            return;
        }
        Message stored = store(store, type, targetId, content, Message.MessageDirection.SEND, currentUserId);
        stored.setSentStatus(Message.SentStatus.SENDING);
        if (callback != null) {
            callback.onAttached(copy(stored));
        }
        if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            stored.setSentStatus(Message.SentStatus.SENT);
            stored.setSentTime(System.currentTimeMillis());
            if (callback != null) {
                callback.onSuccess(copy(stored));
            }
        } else {
            stored.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) {
                callback.onError(copy(stored), ErrorCode.NOT_CONNECTED);
            }
        }
    }

    public synchronized void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                                   MessageContent content, ResultCallback<Message> callback) {
        Store store = store();
        if (store == null) {
            fail(callback);
            return;
        }
        Message stored = store(store, type, targetId, content, Message.MessageDirection.SEND, currentUserId);
        stored.setSentStatus(sentStatus);
        succeed(callback, copy(stored));
    }

    public synchronized void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                                   Message.ReceivedStatus receivedStatus, MessageContent content,
                                                   ResultCallback<Message> callback) {
        Store store = store();
        if (store == null) {
            fail(callback);
            return;
        }
        Message stored = store(store, type, targetId, content, Message.MessageDirection.RECEIVE, senderUserId);
        stored.setSentStatus(Message.SentStatus.SENT);
        stored.setReceivedStatus(new Message.ReceivedStatus(receivedStatus == null ? 0 : receivedStatus.getFlag()));
        succeed(callback, copy(stored));
    }

    /**
     * A message arriving for the connected user (the stand-in's way in for runs and tests). It is
     * dropped when the sender is on the user's blacklist; otherwise it is stored unread and passed
     * to the OnReceiveMessageListener. Returns the stored message, or null when it was not taken.
     */
    public synchronized Message deliverMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                               MessageContent content) {
        Store store = store();
        if (store == null || store.blacklist.contains(senderUserId)) {
            return null;
        }
        Message stored = store(store, type, targetId, content, Message.MessageDirection.RECEIVE, senderUserId);
        stored.setSentStatus(Message.SentStatus.SENT);
        stored.setReceivedStatus(new Message.ReceivedStatus(0));
        if (receiveMessageListener != null) {
            // left is always 0 here, as each delivered message comes alone, while RongCloud can
            // hand over a batch, such as messages kept while offline, with left counting down.
            receiveMessageListener.onReceived(copy(stored), 0);
        }
        return copy(stored);
    }

    public synchronized void setMessageSentStatus(Message message, ResultCallback<Boolean> callback) {
        Store store = store();
        if (store == null) {
            fail(callback);
            return;
        }
        Message stored = store.find(message.getMessageId());
        if (stored != null) {
            stored.setSentStatus(message.getSentStatus());
        }
        succeed(callback, stored != null);
    }

    public synchronized void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        Store store = store();
        if (store == null) {
            fail(callback);
            return;
        }
        boolean deleted = false;
        for (int id : messageIds) {
            for (Conv conv : store.conversations.values()) {
                Iterator<Message> it = conv.messages.iterator();
                while (it.hasNext()) {
                    if (it.next().getMessageId() == id) {
                        it.remove();
                        deleted = true;
                    }
                }
            }
        }
        succeed(callback, deleted);
    }

    /**
     * Newest first: up to count messages older than oldestMessageId (all, when it is not positive).
     */
    public synchronized void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                                int count, ResultCallback<List<Message>> callback) {
        Store store = store();
        if (store == null) {
            fail(callback);
            return;
        }
        List<Message> result = new ArrayList<>();
        Conv conv = store.conversations.get(key(type, targetId));
        if (conv != null) {
            for (int i = conv.messages.size() - 1; i >= 0 && result.size() < count; i--) {
                Message m = conv.messages.get(i);
                if (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId) {
                    result.add(copy(m));
                }
            }
        }
        succeed(callback, result);
    }

    // ---- conversations

    /**
     * Conversations of the given types (all types when none are given) that hold messages or a
     * draft, the latest message first.
     */
    public synchronized void getConversationList(ResultCallback<List<Conversation>> callback,
                                                 Conversation.ConversationType... types) {
        Store store = store();
        if (store == null) {
            fail(callback);
            return;
        }
        List<Conv> convs = new ArrayList<>();
        for (Conv conv : store.conversations.values()) {
            if ((types.length == 0 || Arrays.asList(types).contains(conv.type)) && conv.isListed()) {
                convs.add(conv);
            }
        }
        Collections.sort(convs, (a, b) -> Long.compare(b.latestTime(), a.latestTime()));
        List<Conversation> result = new ArrayList<>(convs.size());
        for (Conv conv : convs) {
            result.add(conv.toConversation());
        }
        succeed(callback, result);
    }

    public synchronized void getConversation(Conversation.ConversationType type, String targetId,
                                             ResultCallback<Conversation> callback) {
        Store store = store();
        if (store == null) {
            fail(callback);
            return;
        }
        Conv conv = store.conversations.get(key(type, targetId));
        succeed(callback, conv != null && conv.isListed() ? conv.toConversation() : null);
    }

    /**
     * Removes the conversation with its messages and draft.
     */
    public synchronized void removeConversation(Conversation.ConversationType type, String targetId,
                                                ResultCallback<Boolean> callback) {
        Store store = store();
        if (store == null) {
            fail(callback);
            return;
        }
        succeed(callback, store.conversations.remove(key(type, targetId)) != null);
    }

    public synchronized void saveTextMessageDraft(Conversation.ConversationType type, String targetId, String draft,
                                                  ResultCallback<Boolean> callback) {
        Store store = store();
        if (store == null) {
            fail(callback);
            return;
        }
        store.conversation(type, targetId).draft = draft;
        succeed(callback, true);
    }

    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                                       ResultCallback<Boolean> callback) {
        syncConversationReadStatus(type, targetId, Long.MAX_VALUE, null);
        if (store() == null) {
            fail(callback);
        } else {
            succeed(callback, true);
        }
    }

    /**
     * Marks read every received message of the conversation sent up to the given time.
     */
    public synchronized void syncConversationReadStatus(Conversation.ConversationType type, String targetId, long timestamp,
                                                        OperationCallback callback) {
        Store store = store();
        if (store == null) {
            if (callback != null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
            }
            return;
        }
        Conv conv = store.conversations.get(key(type, targetId));
        if (conv != null) {
            for (Message m : conv.messages) {
                if (m.getReceivedStatus() != null && m.getSentTime() <= timestamp) {
                    m.getReceivedStatus().setRead();
                }
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        Store store = store();
        if (store == null) {
            fail(callback);
            return;
        }
        int count = 0;
        for (Conv conv : store.conversations.values()) {
            if (types.length == 0 || Arrays.asList(types).contains(conv.type)) {
                count += conv.unreadCount();
            }
        }
        succeed(callback, count);
    }

    // ---- blacklist

    public synchronized void addToBlacklist(String userId, OperationCallback callback) {
        changeBlacklist(userId, true, callback);
    }

    public synchronized void removeFromBlacklist(String userId, OperationCallback callback) {
        changeBlacklist(userId, false, callback);
    }

    private void changeBlacklist(String userId, boolean add, OperationCallback callback) {
        Store store = store();
        if (store == null) {
            if (callback != null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
            }
            return;
        }
        if (add) {
            store.blacklist.add(userId);
        } else {
            store.blacklist.remove(userId);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void getBlacklistStatus(String userId, ResultCallback<BlacklistStatus> callback) {
        Store store = store();
        if (store == null) {
            fail(callback);
            return;
        }
        succeed(callback, store.blacklist.contains(userId) ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST);
    }

    // ---- storage

    private Store store() {
        return currentUserId == null ? null : stores.get(currentUserId);
    }

    private Message store(Store store, Conversation.ConversationType type, String targetId, MessageContent content,
                          Message.MessageDirection direction, String senderUserId) {
        long now = System.currentTimeMillis();
        Message m = Message.obtain(targetId, type, content);
        m.setMessageId(++lastMessageId);
        m.setMessageDirection(direction);
        m.setSenderUserId(senderUserId);
        m.setSentTime(now);
        m.setReceivedTime(now);
        store.conversation(type, targetId).messages.add(m);
        return m;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    /**
     * Callers get copies, so a message they hold does not change when the stored one does.
     */
    private static Message copy(Message m) {
        Message c = Message.obtain(m.getTargetId(), m.getConversationType(), m.getContent());
        c.setMessageId(m.getMessageId());
        c.setMessageDirection(m.getMessageDirection());
        c.setSenderUserId(m.getSenderUserId());
        c.setSentStatus(m.getSentStatus());
        if (m.getReceivedStatus() != null) {
            c.setReceivedStatus(new Message.ReceivedStatus(m.getReceivedStatus().getFlag()));
        }
        c.setSentTime(m.getSentTime());
        c.setReceivedTime(m.getReceivedTime());
        c.setExtra(m.getExtra());
        return c;
    }

    private static <T> void succeed(ResultCallback<T> callback, T value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    private static void fail(ResultCallback<?> callback) {
        if (callback != null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
        }
    }

    private static final class Store {
        final Map<String, Conv> conversations = new LinkedHashMap<>();
        final Set<String> blacklist = new HashSet<>();

        Conv conversation(Conversation.ConversationType type, String targetId) {
            Conv conv = conversations.get(key(type, targetId));
            if (conv == null) {
                conv = new Conv(type, targetId);
                conversations.put(key(type, targetId), conv);
            }
            return conv;
        }

        Message find(int messageId) {
            for (Conv conv : conversations.values()) {
                for (Message m : conv.messages) {
                    if (m.getMessageId() == messageId) {
                        return m;
                    }
                }
            }
            return null;
        }
    }

    private static final class Conv {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();
        String draft;

        Conv(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        boolean isListed() {
            return !messages.isEmpty() || (draft != null && !draft.isEmpty());
        }

        long latestTime() {
            return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getSentTime();
        }

        int unreadCount() {
            int count = 0;
            for (Message m : messages) {
                if (m.getReceivedStatus() != null && !m.getReceivedStatus().isRead()) {
                    count++;
                }
            }
            return count;
        }

        Conversation toConversation() {
            Conversation c = Conversation.obtain(type, targetId, null);
            c.setDraft(draft);
            c.setUnreadMessageCount(unreadCount());
            if (!messages.isEmpty()) {
                Message latest = messages.get(messages.size() - 1);
                c.setLatestMessage(latest.getContent());
                c.setLatestMessageId(latest.getMessageId());
                c.setSentTime(latest.getSentTime());
                c.setReceivedTime(latest.getReceivedTime());
                c.setSenderUserId(latest.getSenderUserId());
            }
            return c;
        }
    }

    // ---- callbacks and listeners

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class SendImageMessageCallback implements IRongCallback.ISendMessageCallback {
        public abstract void onProgress(Message message, int progress);
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left how many more messages of the same batch follow
         */
        boolean onReceived(Message message, int left);
    }

    /**
     * Read receipts from other devices never come in here; the type is what the app clears.
     */
    public interface ReadReceiptListener {
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED("connected"),
            CONNECTING("connecting"),
            DISCONNECTED("disconnected"),
            NETWORK_UNAVAILABLE("network unavailable"),
            KICKED_OFFLINE_BY_OTHER_CLIENT("logged in on another device"),
            TOKEN_INCORRECT("token incorrect"),
            SERVER_INVALID("server invalid"),
            CONN_USER_BLOCKED("user blocked");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST, NOT_IN_BLACK_LIST
    }

    /**
     * Only NOT_CONNECTED exists here, so every failure in this client is reported as not
     * connected; RongCloud's ErrorCode has many more codes.
     */
    public enum ErrorCode {
        NOT_CONNECTED(1, "not connected to the IM server");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}
