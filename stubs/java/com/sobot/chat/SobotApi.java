// Stand-in for the Sobot customer-service SDK (com.sobot.chat.SobotApi): no Sobot service or
// chat screen behind it. It keeps the title, the large-customer flag and the session that
// startSobotChat opens (only with an app key, as the service needs one); opening a session reads
// its messages, so the unread count goes back to 0. No agent answers, so nothing raises it.
package com.sobot.chat;

import android.content.Context;
import android.text.TextUtils;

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
        if (info == null || TextUtils.isEmpty(info.getAppkey())) {
            return;
        }
        session = info;
        unreadCount = 0;
    }

    public static int getUnreadMsg(Context context, String partnerId) {
        return unreadCount;
    }
}
