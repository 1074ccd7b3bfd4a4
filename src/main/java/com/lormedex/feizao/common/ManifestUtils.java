/*
 * Reads meta-data values declared for this app's package through the application context held in
 * FeizaoApp, and round-trips a string through UTF-8. Lookups fall back to an empty string or -1
 * when the package info cannot be found.
 */
package com.lormedex.feizao.common;

import android.content.pm.PackageManager;

import com.lormedex.feizao.FeizaoApp;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.UnsupportedEncodingException;

public class ManifestUtils {
    /**
     * 根据metadata name 获取配置的value
     *
     * @param name
     * @return
     */
    public static String getMetaDataString(String name) {
        String value;
        try {
            value = FeizaoApp.appContext.getPackageManager()
                    .getApplicationInfo(FeizaoApp.appContext.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            value = "";
        }

        // A key missing from the bundle comes back as null from Bundle.getString, which differs
        // from the lookup-failure fallback above.
        return value;
    }

    public static int getMetaDataInt(String name) {
        int value;
        try {
            value = FeizaoApp.appContext.getPackageManager()
                    .getApplicationInfo(FeizaoApp.appContext.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(name);
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            value = -1;
        }

        // Bundle.getInt returns 0 for a missing key, so 0 means either absent or zero, while -1
        // marks a failed package lookup.
        return value;
    }

    /**
     * 转变utf-8格式
     *
     * @param meta
     * @return
     */
    public static String toUtf8(String meta) {
        String utf8;
        try {
            // Encodes the string to UTF-8 bytes and decodes them again. A null argument throws
            // NullPointerException from getBytes.
            utf8 = new String(meta.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
            utf8 = null;
        }
        return utf8;
    }
}
