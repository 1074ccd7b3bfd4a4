package com.lormedex.feizao.library.util;

import android.content.Context;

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
}
