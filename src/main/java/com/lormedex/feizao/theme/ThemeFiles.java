/*
 * Locates theme files under the app's root path through FileUtils. When a requested file is
 * missing, it unpacks an asset stream with FileUtils.unzipFile into the theme folder. It can also
 * ask FileUtils to delete config.txt. getInstance builds a new object on every call, so callers
 * share no state through it.
 */
package com.lormedex.feizao.theme;

import android.app.Activity;
import android.content.Context;

import com.lormedex.feizao.library.util.FileUtils;
import com.lormedex.feizao.library.util.FileWriteUtils;
import com.lormedex.feizao.library.util.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * 用于管理主题图片等资源
 */
public class ThemeFiles {
    private static final String TAG = ThemeFiles.class.getSimpleName();
    private Activity activity;

    private static final String configFileName = "config.txt";
    private static final String defaultName = "";
    private static final String defaultPath = "";

    public static ThemeFiles getInstance() {
        ThemeFiles fileManager = new ThemeFiles();
        return fileManager;
    }

    public void init(Context activity) {
    }

    /**
     * 删除配置文件
     */
    public void deleteConfig() {
        FileUtils.deleteFile(File.separator + configFileName);
    }

    private void checkFollowButtonFile(String baseUrl, String fileName, int placeholderId) {
        File file = new File("/sdcard/btn_follow_pre.jpg");
    }

    /**
     * Overwrites the named file through FileWriteUtils instead of removing it, and any failure is
     * only printed.
     */
    private void deleteFile(String fileName) {
        try {
            FileWriteUtils.writeString(fileName, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制assets文件夹内的文件到相应的目录下
     *
     * @param fileName 文件名
     */
    public String getAssetFile(String fileName) {
        String path = FileUtils.getRootPath(activity) + fileName;
        LogUtil.logDebug2(TAG, "getAssetFile ---- path :" + path);
        // Only a missing file triggers unpacking, and the path is returned whether or not
        // unpacking succeeded, so a caller can get back a path to a file that is still absent.
        if (!FileUtils.fileExists(path))
            try {
                FileUtils.unzipFile(FileUtils.getRootPath(activity) + "/theme/", FileUtils.getFileName(path), activity.getAssets().open(defaultName));
            } catch (IOException e) {
                e.printStackTrace();
            }
        return path;
    }
}
