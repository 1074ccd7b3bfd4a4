/*
 * Runs one chat conversation screen on the RongIMClient SDK, keeping an in-memory message list
 * that is pushed to the ChatView after each change. The view owner's lifecycle registers it with
 * EventBus on create, which merges incoming MessageEvents into the list, and unregisters it on
 * destroy. openConversation must run before any load, send or delete, since they all read the
 * stored conversation. Sends also wait until sendUserCard sets infoLoaded. Private text and images
 * are stored locally as SENDING, checked by the server or a user provider, and their status is
 * written back; other conversation types send directly.
 */
package com.gj.rong.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.net.Uri;
import android.text.TextUtils;

import com.gj.rong.R;
import com.gj.rong.RongCloudDelegate;
import com.gj.rong.api.MessageApi;
import com.gj.rong.bean.CanChatResult;
import com.gj.rong.bean.ClickMessage;
import com.gj.rong.bean.IMUserInfo;
import com.gj.rong.event.MessageEvent;
import com.gj.rong.chat.ChatContract;
import com.sytadex.lib.network.ApiObserver;
import com.gj.rong.sync.MessageCopier;
import com.gj.rong.sync.RxBus;
import com.gj.rong.message.CustomerMessage;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

public class RongConversationPresenter implements LifecycleObserver, ChatContract.ChatPresenter {
    private static final String FILE_PREFIX = "file://";
    /**
     * Page size for each getHistoryMessages call.
     */
    private static final int MAX_HISTORY_COUNT = 20;
    private ChatContract.ChatView view;
    /**
     * Anchor for the next history page: -1 on refresh, then the id at the front of the last page
     * appendHistory added.
     */
    private int lastMessageId;
    private Conversation conversation;
    /**
     * Stops history requests from overlapping; cleared by appendHistory on success and handleError
     * on failure.
     */
    private boolean loadingHistory;
    /**
     * Set from the user card or the canChat result. While false, each private send is stored as
     * FAILED and the VIP tip is shown instead of contacting the server.
     */
    private boolean canSend;
    /**
     * Becomes true once sendUserCard has settled canSend, also when canChat fails. Until then
     * sendPrivateText and sendImage return without doing anything.
     */
    private boolean infoLoaded;
    /**
     * Captured in openConversation and attached to each outgoing text and image; null if no user
     * is logged in.
     */
    private UserInfo currentUser;
    /**
     * Backing list for the view. Some paths edit it in place; others replace it with a copy first,
     * which leaves the list last handed to the view unchanged.
     */
    private List<Message> messages = new ArrayList<>();

    /**
     * Binds itself as the view's presenter and observes the view's lifecycle, so the ON_CREATE and
     * ON_DESTROY handlers below follow the screen.
     */
    public RongConversationPresenter(ChatContract.ChatView view) {
        this.view = view;
        view.setPresenter(this);
        view.getLifecycleOwner().getLifecycle().addObserver(this);
        init();
    }

    private void init() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // onEventMainThread receives MessageEvents only after this registration.
        EventBus.getDefault().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Updates the global unread count on leave, then stops event delivery and clears the
        // read-receipt listener.
        RongCloudDelegate.getInstance().refreshUnreadCount();
        EventBus.getDefault().unregister(this);
        RongIMClient.setReadReceiptListener(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        final Message message = event.message;
        // Messages without a positive id are ignored, since equality-based lookup could not place
        // them reliably.
        if (message.getMessageId() <= 0) {
            return;
        }
        // Only messages whose target id and type both match the open conversation are taken;
        // others are dropped here.
        if (conversation != null && conversation.getTargetId().equals(message.getTargetId())
                && conversation.getConversationType() == message.getConversationType()) {
            // indexOf uses Message.equals, so an updated copy of a shown message replaces it
            // rather than being added twice.
            int position = messages.indexOf(message);
            if (position == -1) {
                // Only new messages move the conversation's sent time and sender; replacements
                // leave them as they are.
                conversation.setSentTime(message.getSentTime());
                conversation.setSenderUserId(message.getSenderUserId());
                messages.add(message);
                view.showMessages(messages);
            } else {
                messages.set(position, message);
                view.showMessages(messages);
            }
            com.orhanobut.logger.Logger.w("新收到的消息：" + message);
        }
    }

    @Override
    public void openConversation(Conversation conversation) {
        this.conversation = conversation;
        // currentUser may be null, in which case the conversation keeps its existing sender
        // fields.
        currentUser = RongCloudDelegate.getInstance().getCurrentUser();
        if (currentUser != null) {
            this.conversation.setSenderUserName(currentUser.getName());
            this.conversation.setSenderUserId(currentUser.getUserId());
        }
        // The refresh indicator shows only for private chats; group and other types start without
        // it.
        if (this.conversation.getConversationType() != Conversation.ConversationType.PRIVATE) {
            view.showRefreshing(false);
        } else {
            view.showRefreshing(true);
        }
        clearUnread();
    }

    /**
     * Clears unread status in the local store, zeroes the in-memory count, updates the global
     * badge, and syncs read status with the current time as the read point.
     */
    private void clearUnread() {
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), null);
        conversation.setUnreadMessageCount(0);
        RongCloudDelegate.getInstance().refreshUnreadCount();
        RongIMClient.getInstance().syncConversationReadStatus(conversation.getConversationType(), conversation.getTargetId(),
                System.currentTimeMillis(), null);
    }

    @Override
    public void resendMessage(final Message message) {
        com.orhanobut.logger.Logger.w("重新发送消息：" + message);
        int[] messageIds = {message.getMessageId()};
        RongIMClient.getInstance().deleteMessages(messageIds, null);
        messages = new ArrayList<>(messages);
        messages.remove(message);
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            sendPrivateText(((TextMessage) content).getContent(), false);
        } else if (content instanceof ImageMessage) {
            sendImage(((ImageMessage) content).getLocalUri(), false);
        }
    }

    @Override
    public void setLoading(final boolean refresh) {
        if (refresh) {
            messages.clear();
            view.showMessages(messages);
            lastMessageId = -1;
        }
        if (loadingHistory) {
            return;
        }
        loadingHistory = true;
        view.scrollToBottom();
        RongIMClient.getInstance().getHistoryMessages(conversation.getConversationType(),
                conversation.getTargetId(), lastMessageId, MAX_HISTORY_COUNT, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messageList) {
                        // On refresh the view's onResume runs after the page has been added.
                        view.showEmpty();
                        appendHistory(messageList, refresh);
                        if (refresh) {
                            view.onResume();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        view.showEmpty();
                        // handleError clears loadingHistory, so a later call can retry.
                        handleError(errorCode);
                    }
                });
    }

    private void handleError(RongIMClient.ErrorCode t) {
        loadingHistory = false;
        com.orhanobut.logger.Logger.e("code : " + t.getValue() + " , message : " + t.getMessage(), new Object[0]);
    }

    @Override
    public List<Message> loadMessages() {
        return messages;
    }

    /**
     * The page is reversed and prepended, and lastMessageId takes the id now at its front; e.g. a
     * page [30, 29, …, 11] becomes [11, …, 30], lastMessageId becomes 11, and all twenty go ahead
     * of the existing entries. An empty page shows the "no more" toast only when paging, not on
     * refresh. The view gets a copy of the list.
     */
    private void appendHistory(List<Message> data, boolean refresh) {
        loadingHistory = false;
        view.showEmpty();
        if (data == null || data.size() == 0) {
            if (!refresh) {
                AppUtils.showToastRes(R.string.rong_no_more_messages);
            }
        } else {
            Collections.reverse(data);
            lastMessageId = data.get(0).getMessageId();
            messages.addAll(0, data);
            view.showMessages(new ArrayList<>(messages));
        }
    }

    /**
     * Shown only in the local list as a notification with null text and extra "vip"; nothing is
     * sent.
     */
    private void sendVipTip() {
        sendNotification(null, "vip");
    }

    @Override
    public void sendPrivateText(String content, boolean fromMyself) {
        if (!infoLoaded) {
            return;
        }
        TextMessage textMessage = TextMessage.obtain(content);
        textMessage.setUserInfo(currentUser);
        if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
            sendAndRecord(textMessage, fromMyself);
        } else {
            sendMessage2(textMessage);
        }
    }

    private void sendImage(Uri imageUri, boolean fromMyself) {
        if (!infoLoaded) {
            return;
        }
        ImageMessage imageMessage = ImageMessage.obtain();
        // The same URI serves as local and remote; the SDK image send and sendViaServer both read
        // it from here.
        imageMessage.setLocalUri(imageUri);
        imageMessage.setRemoteUri(imageUri);
        imageMessage.setUserInfo(currentUser);
        if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
            sendAndRecord(imageMessage, fromMyself);
        } else {
            sendImageMessage2(imageMessage);
        }
    }

    /**
     * ImageSendCallback refreshes the list on attach, success and error.
     */
    private void sendImageMessage2(MessageContent message) {
        RongIMClient.getInstance().sendImageMessage(conversation.getConversationType(),
                conversation.getTargetId(), message, null, null,
                new ImageSendCallback());
    }

    private void sendMessage2(MessageContent messageContent) {
        RongIMClient.getInstance().sendMessage(conversation.getConversationType(),
                conversation.getTargetId(), messageContent, null, null,
                new MessageSendCallback());
    }

    /**
     * Stores the content locally as an outgoing SENDING message without sending it; the callback
     * decides what happens next.
     */
    private void insertOutgoing(MessageContent messageContent, RongIMClient.ResultCallback<Message> callback) {
        RongIMClient.getInstance().insertOutgoingMessage(conversation.getConversationType(),
                conversation.getTargetId(), Message.SentStatus.SENDING, messageContent,
                callback);
    }

    private void sendAndRecord(final MessageContent message, final boolean fromMyself) {
        insertOutgoing(message, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message1) {
                handleOutgoing(message1);
            }

            // There are three outcomes. If canSend is false, the message is marked FAILED,
            // persisted and followed by the VIP tip. If the client is connected, the message is
            // marked SENDING and passed to sendViaServer as TxtMsg or ImgMsg. Otherwise it is
            // marked FAILED. Any content that is not text is cast as an image.
            public void handleOutgoing(final Message message) {
                if (!canSend) {
                    message.setSentStatus(Message.SentStatus.FAILED);
                    refreshMessage(message);
                    updateSentStatus(message);
                    sendVipTip();
                    return;
                }
                if (RongIMClient.getInstance().getCurrentConnectionStatus() ==
                        RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    message.setSentStatus(Message.SentStatus.SENDING);
                    refreshMessage(message);
                    if (message.getContent() instanceof TextMessage) {
                        String content = ((TextMessage) message.getContent()).getContent();
                        sendViaServer(message, "TxtMsg", content, null, fromMyself);
                    } else {
                        // getPath drops the file scheme, leaving the local path the server call
                        // uploads.
                        String filePath = ((ImageMessage) message.getContent()).getLocalUri().getPath();
                        sendViaServer(message, "ImgMsg", null, filePath, fromMyself);
                    }
                } else {
                    message.setSentStatus(Message.SentStatus.FAILED);
                    refreshMessage(message);
                    updateSentStatus(message);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // The local insert failed, so a FAILED outgoing message is built in memory and
                // only added to the list; its status is not persisted.
                Message failed = Message.obtain(conversation.getTargetId(),
                        conversation.getConversationType(), message);
                failed.setMessageDirection(Message.MessageDirection.SEND);
                failed.setSentStatus(Message.SentStatus.FAILED);
                refreshMessage(failed);
            }
        });
    }

    /**
     * With a user provider registered, the server call is skipped and verifyAndSend sets the
     * status locally. Otherwise sendPrivateMessage runs, is disposed on the view's ON_DESTROY, and
     * the stored message ends SENT or FAILED.
     */
    private void sendViaServer(final Message message1, String type, String content, String filePath, final boolean fromMyself) {
        if (RongCloudDelegate.getInstance().getUserProvider() != null) {
            verifyAndSend(message1, fromMyself);
        } else {
            MessageApi.getInstance().sendPrivateMessage(conversation.getTargetId(), type, content, filePath).
                    as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
                    .from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ApiObserver<NetworkResponse>() {
                        @Override
                        public void onNext(NetworkResponse response) {
                            handleResponse(response);
                        }

                        public void handleResponse(NetworkResponse t) {
                            com.orhanobut.logger.Logger.d((Object) "过数美成功了");
                            // The status goes on a copy, which updateSentStatus persists and then
                            // puts into the list in place of the equal original.
                            Message copy = MessageCopier.copy(message1);
                            copy.setSentStatus(Message.SentStatus.SENT);
                            updateSentStatus(copy);
                        }

                        @Override
                        protected boolean onApiFailed(ApiException e) {
                            Message copy = MessageCopier.copy(message1);
                            copy.setSentStatus(Message.SentStatus.FAILED);
                            updateSentStatus(copy);
                            // Code 106 shows the VIP tip. For any other code, the server's error
                            // text appears as a local notification only for fromMyself sends, and
                            // the method returns true only when fromMyself is false.
                            if (e.getCode() == 106) {
                                sendVipTip();
                            } else if (fromMyself) {
                                InformationNotificationMessage notification =
                                        InformationNotificationMessage.obtain(e.getMessage());
                                Message tip = Message.obtain(conversation.getTargetId(),
                                        conversation.getConversationType(), notification);
                                refreshMessage(tip);
                            }
                            return !fromMyself;
                        }

                        @Override
                        protected boolean onNetworkError(NetworkException e) {
                            Message copy = MessageCopier.copy(message1);
                            copy.setSentStatus(Message.SentStatus.FAILED);
                            updateSentStatus(copy);
                            // Marks the message FAILED, then leaves the rest of the network error
                            // to ApiObserver's default handling.
                            return super.onNetworkError(e);
                        }
                    });
        }
    }

    /**
     * The user provider decides locally. If it does not intercept, the message is marked SENT. If
     * it does, the message is marked FAILED and its intercept text is shown in the chat for
     * fromMyself sends or as a toast otherwise.
     */
    private void verifyAndSend(Message message, boolean fromMyself) {
        if (!RongCloudDelegate.getInstance().getUserProvider().isIntercepted()) {
            com.orhanobut.logger.Logger.d((Object) "校验成功了");
            Message copy = MessageCopier.copy(message);
            copy.setSentStatus(Message.SentStatus.SENT);
            updateSentStatus(copy);
        } else {
            Message copy = MessageCopier.copy(message);
            copy.setSentStatus(Message.SentStatus.FAILED);
            updateSentStatus(copy);
            String content = RongCloudDelegate.getInstance().getUserProvider().getInterceptMessage();
            if (fromMyself) {
                sendNotification(content, null);
            } else {
                AppUtils.showToast(content);
            }
        }
    }


    /**
     * Persists the status in the local store and refreshes the list only after that succeeds. On
     * error nothing changes, so the list keeps the earlier status.
     */
    private void updateSentStatus(final Message message) {
        RongIMClient.getInstance().setMessageSentStatus(message, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                handleStatus(aBoolean);
            }

            public void handleStatus(Boolean t) {
                refreshMessage(message);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    @Override
    public void release() {
        MessageApi.getInstance().inviteUser(conversation.getTargetId())
                .map(inviteResult -> {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("formatType", "privateInvite");
                    jsonObject.put("jumpKey", "room");
                    jsonObject.put("private", true);
                    jsonObject.put("rid", inviteResult.roomId);
                    ClickMessage clickMessage = new ClickMessage("private");
                    clickMessage.roomId = inviteResult.roomId;
                    RxBus.getInstance().postMessage(clickMessage);
                    return jsonObject.toString();
                }).as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
                .from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String inviteUrl) {
                        sendInviteMessage(inviteUrl);
                    }

                    protected void sendInviteMessage(String inviteUrl) {
                        CustomerMessage message = CustomerMessage.obtain(AppUtils.getString(R.string.rong_invite_private_live));
                        message.setExtra(inviteUrl);
                        sendMessage2(message);
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        Object body = e.getData();
                        String message = e.getMessage();
                        JSONObject jsonResult;
                        try {
                            // A body that is not a JSONObject (or none) falls back to an empty
                            // object, so optString("url") yields an empty string.
                            jsonResult = body == null ? new JSONObject() : (JSONObject) body;
                        } catch (Exception ex) {
                            jsonResult = new JSONObject();
                        }
                        // Code 101 without a message falls back to the verify-first text. The text
                        // and any url from the body are shown as a local notification.
                        if (e.getCode() == 101 && TextUtils.isEmpty(message)) {
                            message = AppUtils.getString(R.string.rong_verify_first);
                        }
                        sendNotification(message, jsonResult.optString("url"));
                        return false;
                    }
                });
    }

    /**
     * The notification lives only in the local list through refreshMessage; it is neither stored
     * nor sent.
     */
    private void sendNotification(String tipMsg, String url) {
        InformationNotificationMessage notification =
                InformationNotificationMessage.obtain(tipMsg);
        notification.setExtra(url);
        Message message = Message.obtain(conversation.getTargetId(),
                conversation.getConversationType(), notification);
        refreshMessage(message);
    }

    @Override
    public void recallMessage(String draft) {
        if (messages.size() <= 0) {
            return;
        }
        Message message = messages.get(messages.size() - 1);
        conversation.setLatestMessage(message.getContent());
        conversation.setDraft(draft);
        RongIMClient.getInstance().saveTextMessageDraft(conversation.getConversationType(), conversation.getTargetId(), draft, null);
    }

    @Override
    public void sendText(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (!imageUrl.startsWith(FILE_PREFIX)) {
            imageUrl = FILE_PREFIX + imageUrl;
        }
        sendImage(Uri.parse(imageUrl), true);
    }

    /**
     * Upserts by equals: a new message is appended to the current list in place, while a known one
     * is replaced in a fresh copy. In both cases the view redraws and onResume is called.
     */
    private void refreshMessage(final Message message) {
        com.orhanobut.logger.Logger.d((Object) ("更新消息：" + message));
        int position = messages.indexOf(message);
        if (position == -1) {
            messages.add(message);
            view.showMessages(messages);
            view.onResume();
            return;
        }
        messages = new ArrayList<>(messages);
        messages.set(position, message);
        view.showMessages(messages);
        view.onResume();
    }

    @Override
    public void deleteMessage(final Message message) {
        RongIMClient.getInstance().deleteMessages(new int[]{message.getMessageId()}, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                handleDeleted(aBoolean);
            }

            public void handleDeleted(Boolean t) {
                messages = new ArrayList<>(messages);
                messages.remove(message);
                view.showMessages(messages);
                Message latest;
                if (messages.size() > 0) {
                    latest = messages.get(messages.size() - 1);
                } else {
                    latest = null;
                }
                if (latest == null) {
                    conversation.setLatestMessage(null);
                } else {
                    conversation.setLatestMessage(latest.getContent());
                    conversation.setLatestMessageId(latest.getMessageId());
                    conversation.setReceivedTime(latest.getReceivedTime());
                    conversation.setSentTime(latest.getSentTime());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    public void sendUserCard(IMUserInfo info) {
        canSend = info.extraFlagTwo;
        if (canSend) {
            infoLoaded = true;
        } else {
            MessageApi.getInstance().canChat(info.userId).
                    as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
                    .from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ApiObserver<CanChatResult>() {
                        @Override
                        public void onNext(CanChatResult canChatResult) {
                            handleCanChat(canChatResult);
                        }

                        public void handleCanChat(CanChatResult t) {
                            canSend = t.canChat;
                            infoLoaded = true;
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            infoLoaded = true;
                        }
                    });
        }
    }

    /**
     * Each SDK send event refreshes the list with the message, so the entry appears on attach and
     * is replaced when its status changes on success or failure.
     */
    private class MessageSendCallback implements IRongCallback.ISendMessageCallback {
        @Override
        public void onAttached(Message message) {
            com.orhanobut.logger.Logger.d((Object) ("消息插入数据库成功了：" + message));
            refreshMessage(message);
        }

        @Override
        public void onSuccess(Message message) {
            com.orhanobut.logger.Logger.i("消息发送成功了：" + message, new Object[0]);
            refreshMessage(message);
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode e) {
            com.orhanobut.logger.Logger.e("消息发送失败了：" + message + " msg : " + e.getMessage()
                    + " , errorCode : " + e.getValue(), new Object[0]);
            refreshMessage(message);
        }
    }

    /**
     * Same list updates as MessageSendCallback for images. Upload progress is ignored, so the list
     * shows only attach, success and failure.
     */
    private class ImageSendCallback extends RongIMClient.SendImageMessageCallback {
        @Override
        public void onAttached(Message message) {
            com.orhanobut.logger.Logger.d((Object) ("消息插入数据库成功了：" + message));
            refreshMessage(message);
        }

        @Override
        public void onSuccess(Message message) {
            com.orhanobut.logger.Logger.i("消息发送成功了：" + message, new Object[0]);
            refreshMessage(message);
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode e) {
            com.orhanobut.logger.Logger.e("消息发送失败了：" + message + " msg : " + e.getMessage()
                    + " , errorCode : " + e.getValue(), new Object[0]);
            refreshMessage(message);
        }

        @Override
        public void onProgress(Message message, int i) {

        }
    }

}
