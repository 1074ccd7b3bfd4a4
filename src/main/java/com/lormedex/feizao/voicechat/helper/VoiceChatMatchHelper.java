/*
 * Remembers one chat id waiting to be opened. requestMatch() fetches that chat's ChatInfo and
 * opens the voice chat screen. The pending id is cleared both on success and on error, so each
 * stored id leads to at most one completed request. When the context is a BaseFragmentActivity,
 * the request is disposed at ON_DESTROY; otherwise it runs without any lifecycle binding.
 */
package com.lormedex.feizao.voicechat.helper;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.text.TextUtils;

import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.voicechat.activity.VoiceChatActivity;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.model.ChatInfo;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

public class VoiceChatMatchHelper {
    
    /**
     * Set from outside through setPendingChatId and read only by requestMatch(). Both callbacks
     * reset it to null.
     */
    private String pendingChatId;
    private VoiceChatApi chatApi = new VoiceChatApi();
    
    public static VoiceChatMatchHelper getInstance() {
        return VoiceChatMatchHelperHolder.INSTANCE;
    }
    
    public void setPendingChatId(String pendingChatId) {
        this.pendingChatId = pendingChatId;
    }
    
    /**
     * 请求匹配信息
     */
    public void requestMatch(final Context context) {
        // A null or empty pending id makes the call do nothing.
        if (!TextUtils.isEmpty(pendingChatId)) {
            Observable<ChatInfo> apiSubscribe = chatApi.queryChatInfo(pendingChatId);
            if (context instanceof BaseFragmentActivity) {
                apiSubscribe
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseFragmentActivity) context, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new ApiObserver<ChatInfo>() {
                            @Override
                            public void onNext(ChatInfo chatInfo) {
                                openChatActivity(context, chatInfo);
                            }
                            
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Clearing the id on failure means a later requestMatch() does not
                                // retry the failed id.
                                setPendingChatId(null);
                            }
                        });
            } else {
                apiSubscribe
                        .subscribe(new ApiObserver<ChatInfo>() {
                            @Override
                            public void onNext(ChatInfo chatInfo) {
                                openChatActivity(context, chatInfo);
                            }
                            
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                setPendingChatId(null);
                            }
                        });
            }
            
        }
    }
    
    private void openChatActivity(Context context, ChatInfo chatInfo) {
        // The id is cleared before the uSeek check, so it is consumed even when no screen opens.
        setPendingChatId(null);
        String headPic = chatInfo.headPic;
        OnChatMatchBean bean = new OnChatMatchBean();
        bean.chatId = chatInfo.chatId;
        bean.type = chatInfo.type;
        bean.nickName = chatInfo.nickname;
        bean.headPic = chatInfo.headPic;
        bean.uid = chatInfo.uid;
        bean.uSeek = chatInfo.uSeek;
        // A uSeek of 1 opens nothing. Any other value starts VoiceChatActivity with the constant 3
        // and the copied fields.
        if (chatInfo.uSeek != 1) {
            VoiceChatActivity.startWithHeadAndBean(context, 3, headPic, bean);
        }
    }
    
    private VoiceChatMatchHelper() {}

    public static final class VoiceChatMatchHelperHolder {
        private static final VoiceChatMatchHelper INSTANCE = new VoiceChatMatchHelper();
    }
}
