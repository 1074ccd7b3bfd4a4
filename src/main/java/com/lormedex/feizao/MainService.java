/*
 * Background service that listens on the shared MessageCenter for "onChatMatch" messages between
 * onCreate and onDestroy. Each message body is treated as a ResultBean carrying an
 * OnChatMatchBean. When the app has any tracked activities, the voice chat screen is launched with
 * that data. Otherwise the chat id is parked in VoiceChatMatchHelper and an incoming-call
 * notification is shown. Binding is refused, so the service runs only when started.
 */
package com.lormedex.feizao;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.model.ResultBean;
import com.lormedex.feizao.voicechat.activity.VoiceChatActivity;
import com.lormedex.feizao.voicechat.helper.ChatNotificationHelper;
import com.lormedex.feizao.voicechat.helper.VoiceChatMatchHelper;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;

import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageListener;

public class MainService extends Service implements MessageListener {

    private static final String TAG = "MainService";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logDebug2(TAG, "onCreate ----- ");
        MessageCenter.getInstance().register("onChatMatch", this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same key and listener instance as onCreate, so the registration made there is
        // removed.
        MessageCenter.getInstance().unregister("onChatMatch", this);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int what = msg.what;
        }
    }

    @Override
    public void onMessage(Message2 messageInfo) {
        LogUtil.logDebug2(TAG, "onMessageReceive  messageInfo ----- " + messageInfo.type);
        // This is an unchecked raw cast that assumes the body is a ResultBean whose data is an
        // OnChatMatchBean. Any other body fails with a ClassCastException here or when data is
        // read.
        ResultBean<OnChatMatchBean> response = (ResultBean) messageInfo.body;
        // Opens the chat screen only while activityCount is positive; otherwise the chatId is stored
        // for later and the incoming call is notified.
        if (FeizaoApp.getActivities().size() > 0) {
            VoiceChatActivity.startWithBean(this, 3, response.data);
        } else {
            // 保存chatId
            VoiceChatMatchHelper.getInstance().setPendingChatId(response.data.chatId);
            ChatNotificationHelper.showIncomingCallNotification(this, response.data.chatId);
        }
    }
}
