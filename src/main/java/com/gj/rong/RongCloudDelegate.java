package com.gj.rong;

import android.net.Uri;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * 融云相关操作的入口：当前登录用户在私信里的身份（id、昵称、头像）
 */
public class RongCloudDelegate {

    private static final RongCloudDelegate INSTANCE = new RongCloudDelegate();

    private volatile UserInfo currentUser;

    private RongCloudDelegate() {
    }

    public static RongCloudDelegate getInstance() {
        return INSTANCE;
    }

    /**
     * 登录或资料修改后更新当前用户；发出的消息带上这个身份
     */
    public void setCurrentUser(String userId, String nickname, String headPic) {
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
