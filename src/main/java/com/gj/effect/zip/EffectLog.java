/*
 * Forwards debug and error messages to Android's Log.
 */
package com.gj.effect.zip;

import android.util.Log;

/**
 * 动效模块日志
 */
public class EffectLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
