/*
 * Turns message timestamps into short relative labels. getDayCategory sorts a date into yesterday,
 * today or everything else by comparing it with local midnights. formatRelativeTime picks a label
 * for each category: a clock time for today, a "yesterday" string for yesterday, and for other
 * dates a weekday name, a month and day, or a full date, depending on how near the date is and
 * whether the locale's country is CN. formatClock renders either 24-hour time or 12-hour time with
 * a day-period word taken from string resources. All calendar work uses the default time zone and
 * locale.
 */
package com.gj.rong.sync;

import android.content.Context;
import android.text.format.DateFormat;

import com.gj.rong.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * These three values serve only as distinct tags returned by getDayCategory and matched in
     * formatRelativeTime; they are not used as dates or counts.
     */
    private static final int EARLIER = 2014;
    private static final int TODAY = 6;
    private static final int YESTERDAY = 15;

    /**
     * Compares the date against midnight of yesterday, today and tomorrow. Dates before yesterday
     * and dates from tomorrow onward both fall into EARLIER, so a future timestamp is labelled
     * like an old one. Example: 23:59 yesterday gives YESTERDAY and 00:00 today gives TODAY.
     */
    public static int getDayCategory(Date date) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayCategory;
        if (c.before(yesterday)) {
            dayCategory = EARLIER;
        } else if (c.before(today)) {
            dayCategory = YESTERDAY;
        } else if (c.before(tomorrow)) {
            dayCategory = TODAY;
        } else {
            dayCategory = EARLIER;
        }

        return dayCategory;
    }

    /**
     * dayOfWeek is a Calendar.DAY_OF_WEEK value; any other value returns "".
     */
    private static String getWeekdayName(Context context, int dayOfWeek) {
        String weekdayName = "";

        switch (dayOfWeek) {
            case Calendar.MONDAY:
                weekdayName = context.getResources().getString(
                        R.string.rc_monday_format);
                break;

            case Calendar.TUESDAY:
                weekdayName = context.getResources().getString(
                        R.string.rc_tuesday_format);
                break;

            case Calendar.WEDNESDAY:
                weekdayName = context.getResources().getString(
                        R.string.rc_wednesday_format);
                break;

            case Calendar.THURSDAY:
                weekdayName = context.getResources().getString(
                        R.string.rc_thursday_format);
                break;

            case Calendar.FRIDAY:
                weekdayName = context.getResources().getString(
                        R.string.rc_friday_format);
                break;

            case Calendar.SATURDAY:
                weekdayName = context.getResources().getString(
                        R.string.rc_saturday_format);
                break;

            case Calendar.SUNDAY:
                weekdayName = context.getResources().getString(
                        R.string.rc_sunday_format);
                break;

            default:
                break;
        }

        return weekdayName;
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * A non-positive timestamp gives "". In 12-hour mode Calendar.HOUR runs from 0 to 11, so the
     * code shows hour 0 as 12.
     */
    private static String formatClock(long timestampInput, Context context) {
        String currentTimeString = "";
        if (timestampInput <= 0) {
            return currentTimeString;
        }

        Date currentTime = new Date(timestampInput);
        if (is24HourFormat(context)) {
            currentTimeString = formatWithPattern(currentTime, "HH:mm");
        } else {
            String delimiter = null;
            int hour;
            Calendar curCalendar = Calendar.getInstance();
            curCalendar.setTimeInMillis(timestampInput);
            hour = curCalendar.get(Calendar.HOUR);
            // For AM, hours 0 to 5 take the daybreak word and 6 to 11 the morning word; for PM,
            // hour 0 is noon, 1 to 5 afternoon and 6 to 11 night. Example: 13:05 has AM_PM set to
            // PM and HOUR 1, giving "1:05" with the afternoon word.
            if (curCalendar.get(Calendar.AM_PM) == Calendar.AM) {
                if (hour < 6) {
                    if (hour == 0) {
                        hour = 12;
                    }
                    delimiter = context.getResources().getString(
                            R.string.rc_daybreak_format
                    );
                } else if (hour < 12) {
                    delimiter = context.getResources().getString(
                            R.string.rc_morning_format
                    );
                }
            } else {
                if (hour == 0) {
                    delimiter = context.getResources().getString(
                            R.string.rc_noon_format);
                    hour = 12;
                } else if (hour >= 1 && hour <= 5) {
                    delimiter = context.getResources().getString(
                            R.string.rc_afternoon_format
                    );
                } else if (hour >= 6 && hour <= 11) {
                    delimiter = context.getResources().getString(
                            R.string.rc_night_format
                    );
                }
            }

            // Minutes are zero-padded by hand, so 9 becomes "09"; hours are not padded.
            int minute = curCalendar.get(Calendar.MINUTE);
            String minuteString = Integer.toString(minute);
            minuteString = (minute < 10) ?
                    ("0" + minuteString) :
                    minuteString;

            currentTimeString = hour + ":" + minuteString;

            // Chinese locale puts the day period before the clock time
            if (context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                currentTimeString = delimiter + currentTimeString;
            } else {
                currentTimeString = currentTimeString + " " + delimiter;
            }
        }

        return currentTimeString;
    }

    /**
     * A non-positive timestamp gives "". needClock appends the clock time to the labels for
     * yesterday and older dates; today's label is always just the clock.
     */
    private static String formatRelativeTime(long timestampInput, boolean needClock, Context context) {
        String dateString = "";
        if (timestampInput <= 0) {
            return dateString;
        }

        Date date;

        int dayCategory;
        int yearInput;
        int weekInput;
        int yearNow;
        int weekNow;
        int monthInput;
        int monthNow;
        long timestampNow;
        Calendar calendarInput;
        Calendar nowCalendar;

        date = new Date(timestampInput);
        dayCategory = DateFormatter.getDayCategory(date);
        timestampNow = System.currentTimeMillis();
        calendarInput = Calendar.getInstance();
        nowCalendar = Calendar.getInstance();
        calendarInput.setTimeInMillis(timestampInput);
        nowCalendar.setTimeInMillis(timestampNow);
        // WEEK_OF_MONTH depends on the locale's first day of the week, so "same week" here means
        // the same numbered week within the same month and year.
        monthInput = calendarInput.get(Calendar.MONTH);
        yearInput = calendarInput.get(Calendar.YEAR);
        weekInput = calendarInput.get(Calendar.WEEK_OF_MONTH);
        monthNow = nowCalendar.get(Calendar.MONTH);
        yearNow = nowCalendar.get(Calendar.YEAR);
        weekNow = nowCalendar.get(Calendar.WEEK_OF_MONTH);
        switch (dayCategory) {
            case TODAY:
                dateString = formatClock(timestampInput, context);
                break;

            case YESTERDAY:
                dateString = context.getResources().getString(
                        R.string.rc_yesterday_format);
                if (needClock) {
                    dateString += " " + formatClock(timestampInput, context);
                }
                break;

            case EARLIER:
                if (yearInput == yearNow) {
                    // Example: if both dates fall in week 2 of the same month and year, only the
                    // weekday name is shown, while a date in week 1 shows its month and day. A
                    // date in the same calendar week but in the previous month fails the month
                    // test and shows month and day.
                    if (monthInput == monthNow && weekInput == weekNow) {
                        int dayOfWeek = calendarInput.get(Calendar.DAY_OF_WEEK);
                        dateString = getWeekdayName(context, dayOfWeek);
                    } else {
                        if (context
                                .getResources()
                                .getConfiguration()
                                .locale
                                .getCountry()
                                .equals("CN")) {
                            // Builds a pattern of M, the month word, d and the day word from
                            // resources, so the separators follow the resource strings.
                            String format = "M"
                                    + context
                                            .getResources()
                                            .getString(R.string.rc_month_format) + "d"
                                    + context.getResources()
                                            .getString(R.string.rc_day_format);
                            dateString = formatWithPattern(date, format);
                        } else {
                            String format = "M/d";
                            dateString = formatWithPattern(date, format);
                        }
                    }
                } else {
                    if (context
                            .getResources()
                            .getConfiguration()
                            .locale
                            .getCountry()
                            .equals("CN")) {
                        // Same approach, with the year word after yyyy; outside CN, a date from an
                        // earlier year uses M/d/yy, as in 3/7/21.
                        String format = "yyyy"
                                + context.getResources()
                                        .getString(R.string.rc_year_format) + "M"
                                + context.getResources()
                                        .getString(R.string.rc_month_format) + "d"
                                + context.getResources().getString(R.string.rc_day_format);
                        dateString = formatWithPattern(date, format);
                    } else {
                        String format = "M/d/yy";
                        dateString = formatWithPattern(date, format);
                    }
                }
                if (needClock) {
                    dateString += " " + formatClock(timestampInput, context);
                }
                break;
        }

        return dateString;
    }

    public static String formatTimestamp(long timestampInput, Context context) {
        return formatRelativeTime(timestampInput, false, context);
    }

    public static String formatTimestampWithTime(long timestampInput, Context context) {
        return formatRelativeTime(timestampInput, true, context);
    }

    /**
     * True only when time1 is more than spec milliseconds after time2; a negative difference never
     * counts as a gap.
     */
    public static boolean isTimeGapExceeded(long time1, long time2, int spec) {
        return time1 - time2 > spec;
    }

    /**
     * Creates a new SimpleDateFormat in the default locale on every call, so no formatter instance
     * is shared between calls or threads.
     */
    public static String formatWithPattern(Date date, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return dateFormat.format(date);
    }
}
