/*
 * Checks whether external storage is mounted and, when it is, creates a directory path there.
 */
package com.lormedex.feizao.album.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StorageUtils {
    public static boolean createDirectory(String path) throws IOException {
        if (!isExternalStorageMounted()) {
            return false;
        }
        File file = new File(path);
        // Returns true when the path already exists, even as a file, or when mkdirs creates it
        // with its parents.
        return file.exists() || file.mkdirs();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
