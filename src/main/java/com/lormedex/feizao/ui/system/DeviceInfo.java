/*
 * Static helpers that probe the device. They read vendor ROM markers from system properties or
 * through reflection on Build, and report the Android ID setting, available and total RAM, and the
 * current app process's Dalvik private dirty memory. The methods share no state. In the property,
 * reflection and meminfo paths a failure is logged or swallowed and reported as false or 0.
 */
package com.lormedex.feizao.ui.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;

import com.lormedex.feizao.library.util.LogUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class DeviceInfo {
    //小米MIUI判断
    private static final String MIUI_VERSION_CODE_KEY = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_KEY = "ro.miui.ui.version.name";
    private static final String MIUI_STORAGE_KEY = "ro.miui.internal.storage";

    /**
     * @return true if it is MIUI.
     */
    public static boolean isMiui() {
        // True when any of the three properties is present, judged by a non-null read with a null
        // default; an IOException from the reader yields false.
        boolean sMiui = false;
        try {
            SystemPropertyReader properties = SystemPropertyReader.getInstance();
            if (properties.getProperty(MIUI_VERSION_CODE_KEY, null) != null
                    || properties.getProperty(MIUI_VERSION_NAME_KEY, null) != null
                    || properties.getProperty(MIUI_STORAGE_KEY, null) != null) {
                sMiui = true;
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return sMiui;
    }

    public static boolean hasSmartBar() {
        try {
            // Look up Build.hasSmartBar()
            Method method = Build.class.getMethod("hasSmartBar");
            if (method != null) {
                return true;
            }
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }
    
    public static String getAndroidId(Context ctx) {
    	String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    	return android_id;
    }

    /**
     * Returns MemoryInfo.availMem, which the platform reports in bytes.
     */
    public static long getAvailableMemory(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    public static long getTotalMemory(Context ctx) {
        String str1 = "/proc/meminfo"; // 系统内存信息文件
        String str2;
        String[] arrayOfString;
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            // The first meminfo line has the form 'MemTotal: 3867132 kB'. Splitting on whitespace
            // gives [MemTotal:, 3867132, kB], so index 1 is the size in kB, and 3867132 × 1024 =
            // 3959943168 bytes.
            str2 = localBufferedReader.readLine(); // 读取meminfo第一行，系统总内存大小
            arrayOfString = str2.split("\\s+");
            for (String num : arrayOfString) {
                LogUtil.logDebug(str2, num + "\t");
            }

            // Multiplying by 1024L makes the product a long, so large totals do not overflow int.
            // Any IOException leaves the result at 0.
            initial_memory = Integer.valueOf(arrayOfString[1]) * 1024L; // 获得系统总内存，单位是KB，乘以1024转换为Byte
            localBufferedReader.close();

        } catch (IOException e) {
        }
        return initial_memory;
    }

    // 获取当前应用进程的 dalvikPrivateDirty 内存，单位为KB。
    public static int getAppMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager
                .getRunningAppProcesses();

        Iterator<ActivityManager.RunningAppProcessInfo> i = procList.iterator();
        // Memory is queried for every process visited, before the name check. The first process
        // whose name equals the package name wins, and 0 is returned when none matches.
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
                    .next());

            int pid = info.pid;
            int uid = info.uid;
            String processName = info.processName;
            int[] myMempid = new int[]{pid};
            Debug.MemoryInfo[] memoryInfo = activityManager
                    .getProcessMemoryInfo(myMempid);
            int memSize = memoryInfo[0].dalvikPrivateDirty;// memoySize单位为KB
            if (context.getPackageName().equals(processName)) {
                return memSize;
            }
        }

        return 0;
    }
}
