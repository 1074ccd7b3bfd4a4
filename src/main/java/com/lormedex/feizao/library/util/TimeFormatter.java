package com.lormedex.feizao.library.util;

import java.util.Locale;

/**
 * 时长显示
 */
public class TimeFormatter {

    /**
     * 秒数显示为 "mm:ss"，满一小时为 "HH:mm:ss"，例如 75 为 "01:15"
     */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * 分钟数显示为 "HH:mm"，例如 150 为 "02:30"
     */
    public static String formatMinutes(int minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }
}
