/*
 * Converts between device time and server time, and formats, parses and compares dates. A single
 * static offset, set through setServerTimeOffset, is added to the device clock by getServerTime.
 * Every server-time helper reads through getServerTime, and toLocalTime subtracts the offset
 * again. Some helpers reuse shared SimpleDateFormat constants, while others build a new formatter
 * on each call. Further helpers split millisecond durations into zero-padded fields, test whether
 * dates fall on the same or on adjacent calendar days, and map a month and day to a zodiac string
 * resource.
 */
package com.lormedex.feizao.library.util;

import com.lormedex.feizao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtil {

    /**
     * Selectors for formatDurationWithSeparator, each naming the larger of the two adjacent fields
     * it prints: FORMAT_SECOND gives seconds and hundredths, FORMAT_MINUTE minutes and seconds,
     * FORMAT_HOUR hours and minutes, FORMAT_DAY days and hours.
     */
    public static final int FORMAT_SECOND = 0;
    public static final int FORMAT_MINUTE = 1;
    public static final int FORMAT_HOUR = 2;
    public static final int FORMAT_DAY = 3;

    public static final String COLON = ":";
    public static final String DOT = ".";

    private final static String TAG = "DateUtil";

    /**
     * Unit lengths in milliseconds; the trailing L makes the last multiplication long, e.g.
     * MILLIS_PER_DAY is 24 * 3600 = 86,400, then times 1000 = 86,400,000.
     */
    public static final long MILLIS_PER_DAY = 24 * 3600 * 1000L;
    public static final long MILLIS_PER_HOUR = 3600 * 1000L;
    public static final long MILLIS_PER_MINUTE = 60 * 1000L;

    // y - year; M - month in year; d- day in month; D - day in year
    // H - hour(0-23); h - hour (1-24); m - minute
    // E - day in week; F - week in month; W - week in year
    // a - am/pm marker
    // S- millisecond number
    // G- era designators (BC, AD)
    public static final String DATETIME_SECOND_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DISPLAY_DATETIME_SECOND_PATTERN = "";
    public static final String DATETIME_MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DISPLAY_DATETIME_MINUTE_PATTERN = "";
    public static final String DISPLAY_DATE_PATTERN = "";
    public static final String DISPLAY_RECENT_DAY_PATTERN = "";
    public static final String DISPLAY_MONTH_DAY_PATTERN = "";
    public static final String DISPLAY_OLD_DATE_PATTERN = "";
    public static final String DISPLAY_MONTH_PATTERN = "";
    public static final String DISPLAY_DAY_PATTERN = "";
    public static final String DISPLAY_TIMESTAMP_PATTERN = "";
    public static final String DISPLAY_HOUR_MINUTE_PATTERN = "";
    public static final String DISPLAY_WEEK_PATTERN = "";
    public static final String DISPLAY_YEAR_PATTERN = "";
    public static final String DISPLAY_YEAR_MONTH_PATTERN = "";
    public final static String DOT_DATE_PATTERN = "yyyy.MM.dd";

    public static final SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat(
            DATETIME_SECOND_PATTERN, Locale.getDefault());
    public static final SimpleDateFormat DISPLAY_DATETIME_SECOND_FORMAT = new SimpleDateFormat(
            "", Locale.getDefault());
    public static final SimpleDateFormat MINUTE_FORMAT = new SimpleDateFormat(
            DATETIME_MINUTE_PATTERN, Locale.getDefault());
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            DATE_PATTERN, Locale.getDefault());
    public static final SimpleDateFormat DISPLAY_DATETIME_MINUTE_FORMAT = new SimpleDateFormat(
            "", Locale.getDefault());
    public static final SimpleDateFormat DISPLAY_DATE_FORMAT = new SimpleDateFormat(
            "", Locale.getDefault());
    public static final SimpleDateFormat RECENT_DAY_FORMAT = new SimpleDateFormat(
            "", Locale.getDefault());
    public static final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat(
            "", Locale.getDefault());
    public static final SimpleDateFormat OLD_DATE_FORMAT = new SimpleDateFormat(
            "", Locale.getDefault());
    public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat(
            "", Locale.getDefault());
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat(
            "", Locale.getDefault());
    public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("");
    /** 时长，时:分:秒 */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * Milliseconds added to the device clock to get server time; it stays 0 until
     * setServerTimeOffset is called, so until then server time equals device time.
     */
    private static long serverTimeOffset = 0;


    /**
     * Adds the stored offset to the device clock, e.g. a device reading of 1,000,000 ms with an
     * offset of -5,000 gives 995,000.
     */
    public static Date getServerTime() {
        long currentTime = new Date().getTime();
        long serverTime= getServerTimeOffset() + currentTime;

        return new Date(serverTime);
    }

    public static Calendar getServerCalendar(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getServerTime());
        return calendar;
    }

    /**
     * Undoes getServerTime by subtracting the same offset, so it must see the offset that was in
     * effect when the server time was produced; a null date throws NullPointerException.
     */
    public static Date toLocalTime(Date date){

        long time = date.getTime() - getServerTimeOffset();

        return new Date(time);
    }

    public static String getCurrentDateTime() {
        Date currentDate = getServerTime();
        return DATETIME_FORMAT.format(currentDate);
    }

    public static String formatTimestamp(long timestamp) {
        return TIMESTAMP_FORMAT.format(timestamp);
    }

    public static String formatDateTime(Date time) {
        return DATETIME_FORMAT.format(time);
    }

    /**
     * Formats server time rather than device time, building a new formatter on each call and
     * falling back to the full date-time pattern when pattern is null.
     */
    public static String formatNow(String pattern) {
        Date date = getServerTime();
        if (pattern == null) {
            pattern = DATETIME_SECOND_PATTERN;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * A null date returns null rather than a string, and a null pattern falls back to the full
     * date-time pattern; the per-call formatter leaves the shared constants untouched.
     */
    public static String formatDate(Date day, String pattern) {
        String dateFormated = "";
        if (day == null) {
            return null;
        }
        if (pattern == null) {
            pattern = DateUtil.DATETIME_SECOND_PATTERN;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        dateFormated = sdf.format(day);
        return dateFormated;
    }

    /**
     * On a ParseException the stack trace is printed and null is returned, so callers must handle
     * a null date.
     */
    public static Date parseDateTime(String dateTime) {
        Date date = null;
        try {
            date = DATETIME_FORMAT.parse(dateTime);
        } catch (ParseException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return date;
    }

    public static long getServerTimeOffset() {
        return serverTimeOffset;
    }

    public static void setServerTimeOffset(long serverTimeOffset_l) {
        serverTimeOffset = serverTimeOffset_l;
    }


    public static int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getServerTime());

        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Returns a two-element list, Monday then Sunday of the current week, both keeping the current
     * time of day; it reads the device clock, not server time.
     */
    public static List<Date> getCurrentWeekRange() {

        List<Date> dateList = new ArrayList<Date>();

        Calendar calendar = Calendar.getInstance();
        // days back to Monday; Sunday counts as the last day of the week
        int daysSinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Worked example: a Wednesday has DAY_OF_WEEK 4, and (4 + 5) % 7 = 2 steps back to Monday;
        // a Sunday has 1, giving 6 steps back.
        calendar.add(Calendar.DAY_OF_MONTH, -daysSinceMonday);
        dateList.add(calendar.getTime());

        // Six days after Monday is Sunday; add rolls over month and year ends, so the two dates
        // can fall in different months.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        dateList.add(calendar.getTime());

        return dateList;
    }

    public static Date getDateOffsetFromNow(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getServerTime());
        // The default lenient Calendar rolls an out-of-range day over, e.g. day 30 of a 31-day
        // month plus 5 becomes day 4 of the next month; negative values move backwards the same
        // way.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)+day);
        return calendar.getTime();
    }

    public static Date addDays(Date date, int day){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)+day);
        return calendar.getTime();
    }

    /**
     * Returns epoch milliseconds, or 0 for empty text or for any exception, such as a parse
     * failure or a null format, which is logged rather than thrown.
     */
    public static long parseTime(String time, SimpleDateFormat format) {
        long timeMillis = 0;
        if (!StringUtils.isEmpty(time)) {
            try {
                Date date = format.parse(time);
                timeMillis = date.getTime();
            } catch(Exception e) {
                LogUtil.logError(TAG, e);
            }
        }
        return timeMillis;
    }

    public static String formatTime(long time, SimpleDateFormat format) {
        String timeString = "";
        try {
            Date date = new Date(time);
            timeString = format.format(date);

        } catch(Exception e) {
            LogUtil.logError(TAG, e);
        }
        return timeString;
    }

    public static SimpleDateFormat createFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * hourMinute is read as an HHmm number: "0930" parses to 930, giving hour 9 and minute 30, so
     * the result is the start of date plus 34,200,000 ms. A non-numeric value is logged and yields
     * 0.
     */
    public static long parseDateWithHourMinute(String date, String hourMinute) {
        long timeMillis = 0;
        if (!StringUtils.isEmpty(date) && !StringUtils.isEmpty(hourMinute)) {
            try {
                int time = Integer.valueOf(hourMinute);
                long hour = time / 100;
                long minute = time % 100;

                timeMillis = hour * DateUtil.MILLIS_PER_HOUR + minute * DateUtil.MILLIS_PER_MINUTE + parseTime(date, DateUtil.DATE_FORMAT);

            } catch(Exception e) {
                LogUtil.logError(TAG, e);
            }
        }
        return timeMillis;
    }

    /**
     * Builds zero-padded MM and dd digits with no separator, each only when its flag is set; month
     * 3 day 5 gives "0305" with both flags and "05" with only the day. Calendar.MONTH is
     * zero-based, hence the + 1.
     */
    public static String formatMonthDayOptional(long time,boolean hasMonth,boolean hasDayOfMonth){
        StringBuffer sb=new StringBuffer();
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(time);
        String monthTemp="";
        String dayTemp="";
        if(hasMonth){
            monthTemp=calendar.get(Calendar.MONTH)+1<10?"0"+(calendar.get(Calendar.MONTH)+1):""+(calendar.get(Calendar.MONTH)+1);
        }
        if(hasDayOfMonth){
            dayTemp=calendar.get(Calendar.DATE)<10?"0"+calendar.get(Calendar.DATE):""+calendar.get(Calendar.DATE);
        }
        sb.append(monthTemp).append(dayTemp);
        return sb.toString();
    }

    public static String formatDuration(long millis,int needTime){
        return formatDurationWithSeparator(millis, needTime, "");
    }

    /**
     * Formats a duration as two zero-padded fields selected by needTime, joined by separator.
     */
    public static String formatDurationWithSeparator(long millis,
                                                     int needTime,
                                                     String separator) {
        String day = "";
        String hour = "";
        String min = "";
        String sec = "";
        String block = "";

        long DAY = 1000 * 60 * 60 * 24;
        long HOUR = 1000 * 60 * 60;
        long MIN = 1000 * 60;
        long SEC = 1000;
        long BLOCK = 10;

        // Each field takes what the larger units leave over: 90,061,230 ms is 1 day, 1 hour, 1
        // minute, 1 second and 230 ms, so block is 23, FORMAT_DAY gives "0101" and FORMAT_SECOND
        // gives "0123".
        long day_l = millis /DAY;
        long hour_l = (millis - day_l * DAY) / HOUR;
        long min_l = (millis - day_l * DAY - hour_l * HOUR) / MIN;
        long sec_l = (millis - day_l * DAY - hour_l * HOUR - min_l * MIN) / SEC;
        long block_l = (millis - day_l * DAY - hour_l * HOUR - min_l * MIN
                - sec_l * SEC) / BLOCK;

        // Only single digits get a leading zero and days are not capped, so 120 days prints as
        // "120"; hours stay below 24 because days absorb them, so 25 hours under FORMAT_HOUR gives
        // "0100".
        day = day_l < 10 ? "0" + day_l : "" + day_l;
        hour =  hour_l < 10 ? "0" + hour_l : "" + hour_l;
        min = min_l < 10 ? "0" + min_l : "" + min_l;
        sec =  sec_l < 10 ? "0" + sec_l : "" + sec_l;
        block =  block_l < 10 ? "0" + block_l : "" + block_l;



        String strTime = "";

        // A needTime outside the four constants yields an empty string.
        switch (needTime) {
            case FORMAT_SECOND:
                strTime = sec + separator + block;
                break;
            case FORMAT_MINUTE:
                strTime = min + separator + sec;
                break;
            case FORMAT_HOUR:
                strTime = hour + separator + min;
                break;
            case FORMAT_DAY:
                strTime = day+ separator + hour;
                break;
            default:
                strTime = "";
                break;
        }

        return strTime;
    }

    /**
     * createTime is in epoch seconds: it is compared with the device clock divided by 1000, and
     * multiplied by 1000 before it becomes a Date. The age in seconds picks the branch, and
     * OLD_DATE_FORMAT is used from 72 hours on.
     */
    public static String formatRelativeTime(long createTime){
        Date nowTime = new Date();
        long timeDiff = nowTime.getTime()/1000 - createTime;
        String formatedTime="";
        if(timeDiff<60){
            formatedTime="";
        }
        else if(timeDiff<3600){
            // The cast binds before the division, and integer division truncates, e.g. 150 s gives
            // "2" and 3,599 s gives "59".
            formatedTime=(int)timeDiff/60+"";
        }
        else if(timeDiff<3600*24){
            formatedTime=(int)timeDiff/3600+"";
        }
        else if(timeDiff<3600*48){
            Date date = new Date(createTime*1000);
            RECENT_DAY_FORMAT.format(date);
            formatedTime="";
        }
        else if(timeDiff<3600*72){
            Date date = new Date(createTime*1000);
            RECENT_DAY_FORMAT.format(date);
            formatedTime="";
        }
        else{
            formatedTime=OLD_DATE_FORMAT.format(new Date(createTime*1000));
        }
        return formatedTime;
    }

    /**
     * 判断两个日期是否相邻
     */
    public static boolean isConsecutiveDay(Date oldDate,Date selectedDate){
        Calendar nowCalendar = Calendar.getInstance();
        Calendar oldCalendar = Calendar.getInstance();
        nowCalendar.setTime(oldDate);
        oldCalendar.setTime(selectedDate);
        // Steps oldDate one day toward selectedDate, forward when selectedDate is later and back
        // otherwise, then compares calendar days: 23:00 on day 10 against 01:00 on day 11 gives
        // true, while two equal dates step back a day and give false.
        nowCalendar.add(Calendar.DAY_OF_YEAR, oldCalendar.after(nowCalendar) ? 1 : -1);
        return isSameDay(nowCalendar.getTime(), selectedDate);
    }

    /**
     * Null on either side gives false; otherwise year, month and day of month are compared in the
     * default time zone, so the time of day is ignored.
     */
    public static boolean isSameDay(Date from, Date to) {
        if (from == null || to == null) return false;
        Calendar calendarFrom = Calendar.getInstance();
        calendarFrom.setTime(to);


        Calendar calendarTo = Calendar.getInstance();
        calendarTo.setTime(from);
        return calendarFrom.get(Calendar.YEAR) == calendarTo.get(Calendar.YEAR)
                && calendarFrom.get(Calendar.MONTH) == calendarTo.get(Calendar.MONTH)
                && calendarFrom.get(Calendar.DAY_OF_MONTH) == calendarTo.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * unixTime is in seconds and is scaled to milliseconds before the caller's formatter is
     * applied, e.g. 86,400 becomes 86,400,000, one day after the epoch.
     */
    public static String formatUnixTime(long unixTime, SimpleDateFormat simpleDateFormat){
        Long timemillis = unixTime * 1000;
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timemillis);
        date.setTime(timemillis);
        String strTime = simpleDateFormat.format(calendar.getTime());
        return strTime;
    }

    public static int getCurrentYear(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Rounds any partial day up: 1 ms gives 1, exactly one day gives 1, one day plus 1 ms gives 2,
     * and 0 gives 0.
     */
    public static int toDaysCeil(long millis) {
        return (int) Math.ceil(millis / (double) MILLIS_PER_DAY);
    }

    /**
     * month is 1-based, unlike Calendar.MONTH, and the ranges are tested in order with the first
     * match winning: month 2 day 18 falls in the first range, while month 2 day 19 fails it and
     * matches the second. The day is not checked against the month's length.
     */
    public static int getZodiacNameRes(int month, int day) {
        if((month == 1 && day > 19) || (month == 2 && day < 19)) {
            return R.string.setting_account_aquarius;
        } else if((month == 2 && day > 18) || (month == 3 && day < 21)) {
            return R.string.setting_account_pisces;
        } else if((month == 3 && day > 20) || (month == 4 && day < 20)) {
            return R.string.setting_account_aries;
        } else if((month == 4 && day > 19) || (month == 5 && day < 21)) {
            return R.string.setting_account_taurus;
        } else if((month == 5 && day > 20) || (month == 6 && day < 22)) {
            return R.string.setting_account_gemini;
        } else if((month == 6 && day > 21) || (month == 7 && day < 23)) {
            return R.string.setting_account_cancer;
        } else if((month == 7 && day > 22) || (month == 8 && day < 23)) {
            return R.string.setting_account_leo;
        } else if((month == 8 && day > 22) || (month == 9 && day < 23)) {
            return R.string.setting_account_virgo;
        } else if((month == 9 && day > 22) || (month == 10 && day < 24)) {
            return R.string.setting_account_libra;
        } else if((month == 10 && day > 23) || (month == 11 && day < 23)) {
            return R.string.setting_account_scorpio;
        } else if((month == 11 && day > 22) || (month == 12 && day < 22)) {
            return R.string.setting_account_sagittarius;
        } else if((month == 12 && day > 21) || (month == 1 && day < 20)) {
            return R.string.setting_account_capricorn;
        } else {
            // Reached only for a month outside 1 to 12, because each month appears in two ranges
            // that together cover every day value.
            return 0;
        }
    }

}
