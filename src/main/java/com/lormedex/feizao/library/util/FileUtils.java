package com.lormedex.feizao.library.util;

import android.content.Context;
import com.lormedex.feizao.FeizaoApp;

import java.io.File;

/**
 * 文件与目录工具
 */
public class FileUtils {

    /**
     * 应用私有文件目录下的子目录，不存在时创建
     *
     * @return 目录的绝对路径
     */
    public static String getDirPath(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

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
