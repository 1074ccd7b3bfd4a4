package com.lormedex.feizao.library.util;

import com.lormedex.feizao.FeizaoApp;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 拍照要写入的新文件（应用的图片目录下，按时间命名）
     */
    public static File createPhotoFile() {
        File dir = new File(FeizaoApp.appContext.getExternalCacheDir() != null
                ? FeizaoApp.appContext.getExternalCacheDir() : FeizaoApp.appContext.getCacheDir(), "photo");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
