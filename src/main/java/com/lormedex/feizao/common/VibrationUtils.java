package com.lormedex.feizao.common;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

/**
 *  震动工具
 *  需要权限: <uses-permission android:name="android.permission.VIBRATE"/>
 */
public class VibrationUtils {

    /**
     * 一次性震动
     * @param milli 震动时长（毫秒）
     */
    public static void vibrate2(Activity activity, long milli) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(milli);
    }

    /**
     * 按模式震动
     * @param pattern 等待与震动交替的时长（毫秒）
     * @param repeat true 从下标1开始重复，false 不重复
     */
    public static void vibratePattern(Activity activity, long[] pattern, boolean repeat) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE) ;
        // With pattern {0, 200, 100} and repeat, it vibrates 200 ms, pauses 100 ms, and loops
        // until cancelled. Repeating needs at least two entries.
        vibrator.vibrate(pattern, repeat ? 1 : - 1);
    }
}
