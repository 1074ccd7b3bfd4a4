/*
 * Opens the voice chat screen for a chat id that arrived by push. The pending push id is stored in
 * UserInfoConfig instead of in this object, and instances are created with new rather than shared.
 * requestChatMatch() fetches ChatInfo for the given id; on success openChatActivity() resets the
 * stored id to an empty string and may start VoiceChatActivity. Errors go only to ApiObserver's
 * default handling, so the stored id stays set after a failure.
 */
package com.lormedex.feizao.voicechat.helper;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.voicechat.activity.VoiceChatActivity;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.model.ChatInfo;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public class VoiceChatPushHelper {
    
    private VoiceChatApi chatApi = new VoiceChatApi();
    private Handler handler = new Handler(Looper.getMainLooper());
    
    public void setNewVoiceChatPush(String pendingChatId) {
        UserInfoConfig.getInstance().updateNewVoiceChatPush(pendingChatId);
    }
    
    public String getNewVoiceChatPush() {
        return UserInfoConfig.getInstance().newVoiceChatPush;
    }
    
    /**
     * 请求匹配信息
     */
    public void requestChatMatch(final Context context, String chatId) {
        // With a BaseFragmentActivity, the request is bound to its ON_DESTROY. Any other context
        // subscribes without that binding.
        if (context instanceof BaseFragmentActivity) {
            chatApi.queryChatInfo(chatId)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseFragmentActivity) context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ApiObserver<ChatInfo>() {
                        @Override
                        public void onNext(ChatInfo chatInfo) {

                            openChatActivity(context, chatInfo);
                        }
                    });
        } else {
            chatApi.queryChatInfo(chatId)
                    .subscribe(new ApiObserver<ChatInfo>() {
                        @Override
                        public void onNext(ChatInfo chatInfo) {
                            openChatActivity(context, chatInfo);
                        }
                    });
            
        }
    }
    
    private void openChatActivity(final Context context, ChatInfo chatInfo) {
        String headPic = chatInfo.headPic;

        // The stored push id is reset to "" before the uSeek check, so it is cleared even when no
        // screen opens.
        setNewVoiceChatPush("");
        OnChatMatchBean bean = new OnChatMatchBean();
        bean.chatId = chatInfo.chatId;
        bean.type = chatInfo.type;
        bean.nickName = chatInfo.nickname;
        bean.headPic = chatInfo.headPic;
        bean.uid = chatInfo.uid;
        bean.uSeek = chatInfo.uSeek;
        // As in the match helper, uSeek 1 skips the screen. Otherwise the constant 3, the head
        // picture and the bean are passed on.
        if (chatInfo.uSeek != 1) {
            VoiceChatActivity.startWithHeadAndBean(context, 3, headPic, bean);
        }
    }
}
