/*
 * Static helpers for device identity and system UI. They read the model and OS version from Build
 * and give a device id that falls back to a UUID stored in private preferences. MAC and IMEI
 * lookups return an empty string when they are unavailable. The class also hides the keyboard and
 * checks or opens this app's notification settings.
 */
package com.lormedex.feizao.library.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

import tv.zenlemex.core.util.AppUtils;

/**
 * 设备信息
 */
public class DeviceInfoUtil {

    private static final String PREFS = "device_info";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * 机型
     */
    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * 系统版本，如 "8.1.0"
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId() {
        // Same as the overload below, using the application context from AppUtils.
        return getDeviceId(AppUtils.getContext());
    }

    /**
     * 设备唯一标识：ANDROID_ID；取不到时用第一次生成并保存下来的随机 UUID
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // Reached only when ANDROID_ID is null or empty.
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String deviceId = sp.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            // The first generated UUID is saved, so later calls return the same id until the app's
            // data is cleared.
            deviceId = UUID.randomUUID().toString();
            sp.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    /**
     * WiFi 网卡的 MAC 地址；取不到时为空串
     */
    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        // The application context is used to obtain WifiManager; a missing service, connection
        // info or address ends in the empty string.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    /**
     * IMEI；没有电话权限或取不到时为空串
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Without the phone permission, getDeviceId throws SecurityException, which is caught
            // below and returned as an empty string.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Display metrics of the app resources, in pixels and density.
     */
    public static DisplayMetrics getDisplayMetrics() {
        return AppUtils.getResources().getDisplayMetrics();
    }

    /**
     * 收起软键盘
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When no view has focus, the decor view's window token still identifies the window
            // whose keyboard should be hidden.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 系统设置里本应用的通知是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        // Reflects the app-wide notification switch in system settings.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置（8.0 以下打开应用详情）
     */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        // Android 8.0 and later open the app's notification page through the package extra; older
        // versions open the app details page through a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
