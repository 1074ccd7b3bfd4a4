/*
 * When a broadcast arrives, reads the chat id from the intent, queries that chat through
 * VoiceChatApi.queryChatInfo, and opens VoiceChatActivity from the result. The activity starts
 * later, when the network result reaches onNext, not inside onReceive itself.
 */
package com.lormedex.feizao.voicechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lormedex.feizao.voicechat.activity.VoiceChatActivity;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.model.ChatInfo;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;
import com.sytadex.lib.network.ApiObserver;

/**
 * 点击通知栏打开匹配页面；
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    /**
     * Each receiver instance creates its own VoiceChatApi; there is no shared state between
     * receivers.
     */
    private VoiceChatApi api = new VoiceChatApi();

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the intent has no "extra_chat_id" extra, getStringExtra returns null, and that null
        // is passed on as the chat id.
        openChat(context, intent.getStringExtra("extra_chat_id"));
    }

    private void openChat(final Context context, String chatId) {
        api.queryChatInfo(chatId).subscribe(new ApiObserver() {
            @Override
            public void onNext(Object value) {
                handleResult((ChatInfo) value);
            }

            public void handleResult(ChatInfo data) {

                String headPic = data.headPic;
                // Each ChatInfo field is copied into the bean that VoiceChatActivity expects, with
                // nickname renamed to nickName.
                OnChatMatchBean info = new OnChatMatchBean();
                info.chatId = data.chatId;
                info.type = data.type;
                info.nickName = data.nickname;
                info.headPic = data.headPic;
                info.uid = data.uid;
                info.uSeek = data.uSeek;
                // A uSeek of exactly 1 drops the result and opens nothing; every other value,
                // including 0, opens the activity.
                if (data.uSeek != 1) {
                    VoiceChatActivity.startWithHeadAndBean(context, 3, headPic, info);
                }
            }
        });
    }
}
