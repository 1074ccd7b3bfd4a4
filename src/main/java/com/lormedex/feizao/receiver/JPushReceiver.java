/*
 * Handles JPush broadcasts by dispatching on the intent action. A custom message has its extra
 * JSON parsed into a PushMessage and filled with title, content, registration id and message id
 * from the bundle, then goes to PushMessageDelegate. A new registration id is reported through
 * AppApi when the conditions below hold. A received notification clears notifications, and an
 * opened notification is only logged. An intent with no extras is ignored.
 */
package com.lormedex.feizao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.common.api.AppApi;
import com.lormedex.feizao.common.push.PushMessage;
import com.lormedex.feizao.common.push.PushMessageDelegate;
import com.gj.basemodule.common.AppConfig;
import com.sytadex.lib.network.ApiHelper;
import com.sytadex.lib.network.MiniApiObserver;

import tv.zenlemex.core.util.GsonHelper;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {

    /**
     * Created once per receiver instance in the constructor, and used only to report the
     * registration id.
     */
    private AppApi pushApi;

    public JPushReceiver() {
        pushApi = new AppApi();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // An intent with no extras is dropped without any logging.
        if (bundle != null) {
            // Any exception while handling is caught and logged, so a bad payload ends handling
            // of that broadcast without a crash.
            try {
                //debug 可以接收 Extras 内容
                Logger.e("onReceive - " + intent.getAction() + ", extras: " + dumpExtras(bundle));
                if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                    final String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    // If parsing gives null, the title assignment throws, and the catch below ends
                    // handling of this broadcast.
                    PushMessage message = GsonHelper.getInstance().fromJson(extra, PushMessage.class);
                    message.title = bundle.getString(JPushInterface.EXTRA_TITLE);
                    message.content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                    message.registrationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                    message.msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
                    Logger.e("收到自定义消息了");
                    // A new delegate is made for each message, so no delegate state is kept
                    // between broadcasts.
                    PushMessageDelegate delegate = new PushMessageDelegate();
                    delegate.proceed(context, message);
                } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                    //接收到RegistrationId
                    String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                    Logger.d("接收Registration Id : " + regId);
                    // The id is uploaded only when a PHPSESSID cookie exists, the id is non-empty
                    // and jpushRegisted is not yet set (the report has not gone through). Otherwise nothing is sent.
                    if (!TextUtils.isEmpty(ApiHelper.getInstance().getCookie("PHPSESSID"))
                            && !TextUtils.isEmpty(regId)
                            && !AppConfig.getInstance().jpushRegisted) {
                        // The request is started and the receiver does not wait for it; the result
                        // goes to MiniApiObserver.
                        pushApi.reportJpushRegistrationId(regId)
                                .subscribe(new MiniApiObserver(false));
                    }
                } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                    //接收通知栏消息
                    Logger.e("收到极光的通知了");
                    // Each received notification triggers clearing of all JPush notifications for
                    // the app, through JPushInterface.
                    JPushInterface.clearAllNotifications(context);
                } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                    // Nothing else happens on open; no screen is started here.
                    Logger.i("打开了极光的通知》。。。。", new Object[0]);
                }
            } catch (Exception e) {
                Logger.e(e, "onReceive failed - " + intent.getAction());
            }
        }
    }

    // 打印所有的 intent extra 数据
    private String dumpExtras(Bundle bundle) {
        // Builds one "\nkey:K, value:V" line per extra. The notification id is read as an int and
        // the connection-change flag as a boolean, because getString would not return those
        // values.
        StringBuilder sb = new StringBuilder();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                // Bundle.getString gives null for a value that is not a String, so such extras
                // print "value:null" instead of failing.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
