/*
 * Wraps a DatePickerDialog. The constructor parses the shown date into a Calendar, and
 * createDialog opens the picker on that date. The pick callback stores the chosen date for
 * getConfirmedDate to return.
 */
package com.lormedex.feizao.library.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 生日选择：以“yyyy年MM月dd日”给出初始日期；确定后 getConfirmedDate 为“yyyy-MM-dd”，未确定时为空串
 */
public class DatePickerHelper {
    private final Context context;
    private final Calendar initial = Calendar.getInstance();
    private String confirmedDate = "";

    public DatePickerHelper(Context context, String displayDate) {
        this.context = context;
        try {
            initial.setTime(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).parse(displayDate));
        } catch (ParseException e) {
            // Text that does not match the pattern starts the picker at 1 January 1990.
            initial.set(1990, Calendar.JANUARY, 1);
        }
    }

    public Dialog createDialog() {
        // Calendar months start at 0, so picking March (2) is formatted as "03".
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) ->
                confirmedDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day),
                initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        // Dates after the current time cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
        return dialog;
    }

    public String getConfirmedDate() {
        return confirmedDate;
    }
}
