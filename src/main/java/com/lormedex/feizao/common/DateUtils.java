/*
 * Checks whether a "yyyy-MM-dd" date string falls on the current local day. It keeps one
 * SimpleDateFormat per thread, because that class holds mutable parse state and cannot be shared
 * between threads.
 */
package com.lormedex.feizao.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * 是否为今天
     *
     * @param date 如：2016-07-21
     */
    public static boolean isToday(String date) throws ParseException {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(getDateFormat().parse(date));
        // Today means the same year and the same day of year. "2016-07-21" matches only on that
        // calendar day, and an unparsable string throws ParseException.
        return dateCal.get(Calendar.YEAR) == now.get(Calendar.YEAR) && dateCal.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) == 0;
    }


    private static ThreadLocal<SimpleDateFormat> formatHolder = new ThreadLocal<>();

    public static SimpleDateFormat getDateFormat() {
        if (formatHolder.get() == null) {
            formatHolder.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return formatHolder.get();
    }
}
