/*
 * Small file helpers. They return app-private and cache directories, creating them on demand. They
 * also delete files, check whether files exist, take a name from a path and copy a stream into a
 * file.
 */
package com.lormedex.feizao.library.util;

import android.content.Context;
import com.lormedex.feizao.FeizaoApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
        // mkdirs also returns false when the directory already exists; the path is returned either
        // way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 拍照要写入的新文件（应用的图片目录下，按时间命名）
     */
    public static File createPhotoFile() {
        // Uses the external cache when it is available, otherwise the internal cache.
        File dir = new File(FeizaoApp.appContext.getExternalCacheDir() != null
                ? FeizaoApp.appContext.getExternalCacheDir() : FeizaoApp.appContext.getCacheDir(), "photo");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 应用文件的根目录（不带结尾的 "/"）
     */
    public static String getRootPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        // Returns false when the file is missing or is a non-empty directory.
        return new File(path).delete();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * 路径的最后一段，例如 "/gift/chat_gift.zip" 为 "chat_gift.zip"
     */
    public static String getFileName(String path) {
        // With no '/', lastIndexOf gives -1 and the whole string is returned; a trailing '/' gives
        // an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 把压缩包的数据流原样存为 folder 下的 fileName（解压由读取它的特效加载完成），并关闭数据流
     */
    public static void unzipFile(String folder, String fileName, InputStream in) throws IOException {
        File dir = new File(folder);
        dir.mkdirs();
        // Both streams close here, including the caller's stream, and an existing file with that
        // name is overwritten.
        try (InputStream input = in; OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }
}
