package com.lormedex.feizao.library.util;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期：对话框从给定日期（"yyyy年MM月dd日"）开始，确定后的日期为 "yyyy-MM-dd"
 */
public class DatePickerHelper {

    private final Activity activity;
    private final String initDate;
    private String confirmedDate;

    public DatePickerHelper(Activity activity, String initDate) {
        this.activity = activity;
        this.initDate = initDate;
    }

    /**
     * 显示日期对话框并返回它
     */
    public DatePickerDialog createDialog() {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).parse(initDate));
        } catch (ParseException ignore) {
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) ->
                confirmedDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        return dialog;
    }

    /**
     * 确定的日期，没有确定时为 null
     */
    public String getConfirmedDate() {
        return confirmedDate;
    }
}
