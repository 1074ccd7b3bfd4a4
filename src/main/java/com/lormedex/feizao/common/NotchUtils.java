/*
 * Detects display notches through device-specific hooks, reached either by reflection or by a
 * system feature string. It can also set extra window flags when a system property reports a
 * notch. Each reflective check catches every exception and returns false, so a device without the
 * hook simply reports no notch.
 */
package com.lormedex.feizao.common;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * 刘海屏幕管理
 */
public class NotchUtils {
    /**
     * 设置刘海屏幕是否铺满全屏
     * @param activity
     */
    private void setNotchFlags(Activity activity) {
        if(hasSystemNotchProperty()) {
            try {
                // Looks up addExtraFlags on Window at run time, because it is not in the public
                // Window API. If the method is missing, the call is skipped silently.
                Window.class
                        .getMethod("addExtraFlags", int.class)
                        .invoke(activity.getWindow(), 768);
            } catch (Exception e) {

            }
        }
    }



    /**
     * 通过系统属性判断刘海屏幕
     */
    private static boolean hasSystemNotchProperty () {
        boolean ret = false;
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("getInt", String.class, int.class);
            // The property is read as an int with default 0, and only the value 1 counts as a
            // notch.
            ret = ((int) get.invoke(null, "", 0) == 1);
        } catch (Exception e) {

        }

        return ret;
    }


    /**
     * Ft刘海屏幕
     */
    private static boolean hasFtNotch() {
        boolean mHasNotch = false;
        try {
            Class FtFeature = Class.forName("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            mHasNotch = (boolean) get.invoke(FtFeature, 0x00000020);
        } catch (Exception e) {

        }

        return mHasNotch;
    }
    /**
     * Oppo 刘海屏幕
     */
    private static boolean hasOppoNotch(Context context) {
        // A plain PackageManager feature query, so no reflection is needed and an unknown feature
        // name just gives false.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }


    /**
     * 华为刘海屏幕
     */
    public static boolean hasHuaweiNotch(Context context) {
        boolean mHasNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            mHasNotch = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {

        }
        return mHasNotch;
    }
}
