/*
 * Turns an image Uri into a readable file path. It returns the media store path when the provider
 * has one; otherwise it copies the content into a new cache file from FileUtils.createPhotoFile.
 */
package com.lormedex.feizao.library.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片Uri转成本地文件路径
 */
public class ImageFileUtils {

    /**
     * file:// 取其路径；content:// 先查媒体库的路径，查不到时把内容复制到缓存文件
     */
    public static String getPath(Context context, Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // A row whose DATA value is null falls through to the copy.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (IllegalArgumentException e) {
            // 文档类Uri没有DATA列
        }
        File file = FileUtils.createPhotoFile();
        // Both streams close after copying, and copy failures reach the caller as exceptions.
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }

    /**
     * gif 图压缩成 jpg 会丢掉动画，原样上传
     */
    public static boolean shouldSkipCompress(String path) {
        // The check ignores case, so "A.GIF" also skips compression.
        return path.toLowerCase().endsWith(".gif");
    }
}
