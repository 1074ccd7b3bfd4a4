/*
 * Posts a notification for an incoming voice call; tapping it sends a broadcast to
 * NotificationClickReceiver with the chat id under EXTRA_CHAT_ID. showIncomingCallNotification
 * builds that broadcast intent, and buildAndNotify wraps it in a PendingIntent and posts the
 * notification. The notification id comes from the chat id's hash, so a second notification for
 * the same chat replaces the first one.
 */
package com.lormedex.feizao.voicechat.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.lormedex.feizao.R;
import com.lormedex.feizao.voicechat.NotificationClickReceiver;

import java.util.UUID;

public class ChatNotificationHelper {
    
    public static final String EXTRA_CHAT_ID = "extra_chat_id";
    
    public static void showIncomingCallNotification(Context context, String chatId) {
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        String tickerText = "你有新来电啦~快戳进来接通！";
        String contentText = "你有新来电啦~快戳进来接通！";
        buildAndNotify(context, intent, chatId, tickerText, contentText);
    }
    
    private static PendingIntent createClickPendingIntent(Context context, Intent intent) {
        // The request code is a hash of a random UUID, so each notification normally gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT only matters if two codes happen to collide.
        return PendingIntent.getBroadcast(
                context,
                UUID.randomUUID().hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    private static void buildAndNotify(Context context, Intent intent,
            String chatId, String tickerText, String contentText) {
        final NotificationManager nManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        PendingIntent clickPendingIntent = createClickPendingIntent(context, intent);
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.icon_logo);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_logo));
        builder.setTicker(contentText);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(tickerText);
        builder.setContentText(contentText);
        builder.setContentIntent(clickPendingIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        Notification notification = builder.build();
        // FLAG_AUTO_CANCEL is added after build(), so the notification is removed once it is
        // tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The id is chatId.hashCode(), so a null chatId throws NullPointerException here.
        nManager.notify(chatId.hashCode(), notification);
    }
}
