/*
 * Maps each URL to a file named by the URL's MD5 hex digest, inside a folder under the app cache
 * that the constructor creates.
 */
package com.gj.download.core;

import android.content.Context;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 缓存文件放在应用缓存目录下的 dirName 中，文件名为 url 的 MD5
 */
public class DiskFileCache implements FileCache {

    private final File dir;

    public DiskFileCache(Context context, String dirName) {
        dir = new File(context.getCacheDir(), dirName);
        dir.mkdirs();
    }

    @Override
    public File getFile(String url) {
        return new File(dir, getCacheKey(url));
    }

    /**
     * 字符串的 MD5（32 位小写十六进制）
     */
    public static String getCacheKey(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff stops sign extension, so byte -1 prints as ff rather than ffffffff;
                // the 16 digest bytes make 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this wraps a failure that
            // should not occur in an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
