/*
 * Single app-wide entry to the IM client. connect installs status and message listeners and then
 * connects. Each status change becomes a sticky ConnectStatusEvent plus a call to every registered
 * listener. Each received message becomes a MessageEvent followed by a fresh unread count.
 * refreshUnreadCount posts a sticky UnreadCountEvent that falls back to 0 on error. setCurrentUser
 * replaces the current user as a whole, and the blacklist methods forward to the client.
 */
package com.gj.rong;

import com.gj.rong.event.ConnectStatusEvent;
import com.gj.rong.event.MessageEvent;
import com.gj.rong.event.UnreadCountEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

import android.net.Uri;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * 融云相关操作的入口：当前登录用户在私信里的身份（id、昵称、头像）
 * 以及连接、连接状态、新消息和未读数
 */
public class RongCloudDelegate {

    private static final RongCloudDelegate INSTANCE = new RongCloudDelegate();

    private volatile UserInfo currentUser;
    /**
     * Copy-on-write, so status callbacks can iterate while listeners are added or removed on other
     * threads. A listener added twice is called twice.
     */
    private final List<RongIMClient.ConnectionStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private UserProvider userProvider;

    private RongCloudDelegate() {
    }

    public static RongCloudDelegate getInstance() {
        return INSTANCE;
    }

    /**
     * 用token连接IM：连接状态以粘性事件 ConnectStatusEvent 发出并通知监听者，新消息以 MessageEvent 发出
     */
    public void connect(String token, RongIMClient.ConnectCallback callback) {
        // The listeners are set before connect so the status changes of this connection reach
        // them. Calling connect again replaces them.
        RongIMClient.setConnectionStatusListener(status -> {
            EventBus.getDefault().postSticky(new ConnectStatusEvent(status));
            for (RongIMClient.ConnectionStatusListener listener : statusListeners) {
                listener.onChanged(status);
            }
        });
        RongIMClient.setOnReceiveMessageListener((message, left) -> {
            EventBus.getDefault().post(new MessageEvent(message));
            refreshUnreadCount();
            return true;
        });
        RongIMClient.connect(token, callback);
        // Counts once right away, so the badge shows stored unread messages before any new one
        // arrives.
        refreshUnreadCount();
    }

    public void addConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        statusListeners.add(listener);
    }

    public void removeConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        statusListeners.remove(listener);
    }

    /**
     * 重新统计会话列表中的未读消息数，以粘性事件 UnreadCountEvent 发出
     */
    public void refreshUnreadCount() {
        RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                EventBus.getDefault().postSticky(new UnreadCountEvent(count));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On error the sticky count becomes 0, which clears the badge instead of leaving
                // an old number.
                EventBus.getDefault().postSticky(new UnreadCountEvent(0));
            }
        }, ConversationTypes.TYPES);
    }

    /**
     * 本地校验私信发送的提供者；没有时发送经服务器校验
     */
    public UserProvider getUserProvider() {
        return userProvider;
    }

    public interface UserProvider {
        /**
         * 当前用户发送的私信是否被拦截
         */
        boolean isIntercepted();

        String getInterceptMessage();
    }
    /**
     * 登录或资料修改后更新当前用户；发出的消息带上这个身份
     */
    public void setCurrentUser(String userId, String nickname, String headPic) {
        // An empty or null headPic gives a null portrait Uri instead of parsing an empty string.
        // The field is volatile, so other threads see the new user as soon as it is set.
        currentUser = new UserInfo(userId, nickname, TextUtils.isEmpty(headPic) ? null : Uri.parse(headPic));
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    /**
     * 拉黑：此后对方的私信不再收到
     */
    public void addToBlacklist2(String userId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().addToBlacklist(userId, callback);
    }

    public void removeFromBlacklist2(String userId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().removeFromBlacklist(userId, callback);
    }

    public void checkBlacklistStatus(String userId, RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> callback) {
        RongIMClient.getInstance().getBlacklistStatus(userId, callback);
    }
}
