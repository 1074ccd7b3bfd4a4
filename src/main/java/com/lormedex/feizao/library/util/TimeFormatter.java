/*
 * Formats durations and minute counts as zero-padded clock strings and supplies today's date
 * string through DateUtil. Locale.US keeps the digits ASCII whatever the device locale is.
 */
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
        // Example: 3725 gives 1 hour, 62 % 60 = 2 minutes and 5 seconds, so "01:02:05".
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * 倒计时毫秒数，显示同 formatDuration
     */
    public static String formatCountdown(long millis) {
        // Milliseconds are truncated to whole seconds, so 1999 gives "00:01".
        return formatDuration(millis / 1000);
    }

    /**
     * 今天的日期，如 "2019-05-20"
     */
    public static String getToday() {
        return DateUtil.formatNow(DateUtil.DATE_PATTERN);
    }

    /**
     * 记录进入时间的日期，与 getToday 同一格式，用来判断当天是否进入过
     */
    public static String getCurrentTime() {
        // Returns exactly the same string as getToday, so comparing a stored value with it matches
        // on the same day.
        return getToday();
    }

    /**
     * 分钟数显示为 "HH:mm"，例如 150 为 "02:30"
     */
    public static String formatMinutes(int minutes) {
        // Hours do not wrap at 24, so 1500 gives "25:00".
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }
}
