/*
 * Holds a few persisted app flags (first family click, logged-in state, cookie upgrade). The flags
 * are loaded once from the private "cfg" preferences file into a lazily created singleton. Each
 * update method changes the in-memory field and writes the matching preference key.
 */
package com.lormedex.feizao.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormedex.feizao.FeizaoApp;
import com.gj.basemodule.common.AppConfig;

/**
 * local config
 */
public class AppLocalConfig {

    /**
     * Volatile so the double-checked lazy initialization in getInstance never hands out a
     * half-built object to another thread.
     */
    public static volatile AppLocalConfig instance;

    // 首次点击家族数据
    public boolean isFirstClickFamily = true;
    public boolean isLogged = false;
    /**
     * 是否已更新为新cookie
     */
    public boolean updateCookieToNew;

    public static AppLocalConfig getInstance() {
        if (instance == null) {
            // The lock is taken on AppConfig's class object, not on this class, so any other code
            // locking the same monitor also contends here.
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = AppLocalConfig.readFromFile();
                }
            }
        }
        return instance;
    }

    private static AppLocalConfig readFromFile() {

        AppLocalConfig localConfig = new AppLocalConfig();

        // Reads the preferences through the application instance, so that instance must already
        // exist before the first getInstance call.
        SharedPreferences sp = FeizaoApp.instance.getSharedPreferences("cfg", Context.MODE_PRIVATE);
        // 首次点击家族数据
        localConfig.isFirstClickFamily = sp.getBoolean("isFirstClickFamily", true);
        // Login state is stored as a string, not a boolean. A missing key yields "false", and
        // parseBoolean returns true only for "true" in any letter case.
        String logged = sp.getString("logged", "false");
        localConfig.isLogged = Boolean.parseBoolean(logged);
        // 更新Cookie
        localConfig.updateCookieToNew = sp.getBoolean("updateCookieToNew", false);

        return localConfig;
    }

    // 更新家族数据
    public void updateFirstClickFamilyStatus(boolean b) {
        isFirstClickFamily = false;
        // 写入持久文件
        SharedPreferences sp = FeizaoApp.instance.getSharedPreferences("cfg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirstClickFamily", b);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    // 更新登录状态
    public void updateLoginStatus(boolean b) {
        this.isLogged = b;
        // 写入持久文件
        SharedPreferences sp = FeizaoApp.instance.getSharedPreferences("cfg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("logged", String.valueOf(b));
        editor.commit();
    }

    // 移除旧的更新cookie标志
    public void clearUpdateCookieFlag() {
        SharedPreferences sp = FeizaoApp.instance.getSharedPreferences("cfg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes the key "updateCookie", which is distinct from the "updateCookieToNew" key that
        // the other methods use. apply persists asynchronously.
        editor.remove("updateCookie");
        editor.apply();
    }

    public void updateCookieToNew() {
        updateCookieToNew = true;
        SharedPreferences sp = FeizaoApp.instance.getSharedPreferences("cfg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("updateCookieToNew", updateCookieToNew);
        editor.commit();
    }
}
