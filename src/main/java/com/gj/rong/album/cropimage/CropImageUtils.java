/*
 * Turns a gallery image Uri into a file path. A file Uri gives its path directly, and any other
 * Uri is looked up through the MediaStore DATA column. The result is null for a null Uri, a null
 * cursor or no row, and the cursor is closed by try-with-resources.
 */
package com.gj.rong.album.cropimage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册返回的图片 Uri 转为文件路径
 */
public class CropImageUtils {

    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }
}
