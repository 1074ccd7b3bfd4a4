package com.lormedex.feizao.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.lormedex.feizao.activities.LoginActivity;
import com.lormedex.feizao.activities.MainActivity;
import com.lormedex.feizao.activities.PhoneBindActivity;

import java.io.Serializable;

/**
 * 页面跳转
 */
public class NavigationUtils {

    /**
     * 非Activity的Context需要在新任务中启动页面
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开首页
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    /**
     * 打开登录页
     *
     * @param reportFlag 设备信息是否已上报，登录页据此决定是否补报
     */
    public static void toLoginActivity(Context context, boolean reportFlag) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("reportFlag", reportFlag);
        start(context, intent);
    }

    /**
     * 打开指定页面，value不为空时以key放入intent
     *
     * @param finish true时关闭当前页面
     */
    public static void startActivity(Context context, Class<? extends Activity> clz, boolean finish, String key, Serializable value) {
        Intent intent = new Intent(context, clz);
        if (value != null) {
            intent.putExtra(key, value);
        }
        start(context, intent);
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 以requestCode打开指定页面，value不为空时以key放入intent
     */
    public static void startActivityForResult(Activity activity, Class<? extends Activity> clz, int requestCode, String key, Serializable value) {
        Intent intent = new Intent(activity, clz);
        if (value != null) {
            intent.putExtra(key, value);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开绑定手机页
     *
     * @param finish true时关闭当前页面
     */
    public static void startBindPhoneActivity(Activity activity, int requestCode, boolean finish) {
        activity.startActivityForResult(new Intent(activity, PhoneBindActivity.class), requestCode);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * 打开系统定位设置
     */
    public static void openLocationSettings(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
