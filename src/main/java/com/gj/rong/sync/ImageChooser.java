/*
 * Starts the two ways of picking a picture for a private message, each with its own request code.
 * The caller's onActivityResult uses that code to tell a camera result from a gallery result.
 */
package com.gj.rong.sync;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.gj.rong.album.activity.FolderListActivity;
import com.yanzhenjie.album.util.AlbumUtils;

import java.io.File;

/**
 * 私信发图：拍照（结果在 4129）或从相册选择（私信的相册 FolderListActivity，结果在 4113）
 */
public class ImageChooser {

    public static final int REQUEST_GALLERY = 4113;
    public static final int REQUEST_CAMERA = 4129;

    /**
     * @return 照片将保存到的文件
     */
    public static File openCamera(Activity activity) {
        // The name carries the current time in milliseconds, so each shot gets its own file. The
        // caller must keep the returned File to read the photo when REQUEST_CAMERA comes back.
        File file = new File(activity.getExternalCacheDir(), "im_" + System.currentTimeMillis() + ".jpg");
        AlbumUtils.startCamera(activity, REQUEST_CAMERA, file);
        return file;
    }

    public static void openGallery(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), FolderListActivity.class), REQUEST_GALLERY);
    }
}
