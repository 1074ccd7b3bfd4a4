// Stand-in for the Sobot customer-service SDK (com.sobot.chat.SobotApi): no Sobot service behind
// it. It keeps the title, the large-customer flag and the session that startSobotChat opens (it has
// no accounts, so whatever the app key) and shows the chat screen (SobotChatActivity); opening
// a session reads its messages, so the unread count goes back to 0. No agent answers, so nothing
// raises it (the SDK's "sobot_unreadCountBrocast" with "noReadCount" tells the app when one does).
package com.sobot.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;

public final class SobotApi {

    private static SobotChatTitleDisplayMode titleDisplayMode;
    private static String titleText;
    private static boolean largeCustomer;
    private static Information session;
    private static int unreadCount;

    private SobotApi() {
    }

    public static void setChatTitleDisplayMode(Context context, SobotChatTitleDisplayMode mode, String text) {
        titleDisplayMode = mode;
        titleText = text;
    }

    public static void setIsLargeCustomer(boolean isLargeCustomer) {
        largeCustomer = isLargeCustomer;
    }

    public static void startSobotChat(Context context, Information info) {
        if (info == null) {
            return;
        }
        session = info;
        unreadCount = 0;
        Intent chat = new Intent(context, SobotChatActivity.class)
                .putExtra(SobotChatActivity.EXTRA_TITLE, titleText).putExtra(SobotChatActivity.EXTRA_UNAME, info.getUname());
        if (!(context instanceof Activity)) {
            chat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chat);
    }

    public static int getUnreadMsg(Context context, String partnerId) {
        return unreadCount;
    }
}
