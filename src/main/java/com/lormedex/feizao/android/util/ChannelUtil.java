/*
 * Reads the channel entry from the app's own manifest meta-data and returns it as a string. A
 * missing bundle, a missing key or a failed package lookup each give an empty string.
 */
package com.lormedex.feizao.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 渠道号：manifest 里 meta-data "channel" 的值，没有配置时为空串
 */
public class ChannelUtil {

    private static final String META_CHANNEL = "channel";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object channel = metaData == null ? null : metaData.get(META_CHANNEL);
            // String.valueOf keeps numeric meta-data usable; for example, an integer 5 comes back
            // as "5".
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
