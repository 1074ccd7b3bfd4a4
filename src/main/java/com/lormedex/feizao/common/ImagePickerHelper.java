/*
 * Launches image picking, camera capture and cropping from an Activity or Fragment, each started
 * for a result with its own request code so the caller's result handler can tell the three flows
 * apart. The capture methods may first check camera and storage permissions, then return the File
 * the camera will write into, or null when they only requested permissions and started no camera.
 * Cropping turns a picked Uri into a file path and hands it to CropImageActivity.
 */
package com.lormedex.feizao.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.lormedex.feizao.album.activity.FolderListActivity;
import com.lormedex.feizao.library.util.FileUtils;
import com.lormedex.feizao.library.util.ImageFileUtils;
import com.lormedex.feizao.ui.cropimage.CropImageActivity;
import com.yanzhenjie.album.util.AlbumUtils;

import java.io.File;

/**
 * 从图库选择照片、拍照、裁剪帮助工具
 */
public class ImagePickerHelper {
    /**
     * Request codes given to startActivityForResult; the caller matches them in its result handler
     * to know whether a photo, a crop or a pick came back.
     */
    public static final int REQUEST_CAMERA = 4129;
    public static final int REQUEST_CROP_IMAGE = 4128;
    public static final int REQUEST_PICK_IMAGE = 4113;

    /**
     * 照片最大2M
     */
    public static final int MAX_IMAGE_SIZE = 1024 * 1024 * 2;

    /**
     * 选择图片
     */
    public static void pickImage(Activity activity) {
        Intent intent = new Intent();
        // Only at API level exactly 19 does the Activity overload open the app's own
        // FolderListActivity instead of a system picker; its result still arrives under
        // REQUEST_PICK_IMAGE.
        if (Build.VERSION.SDK_INT == 19) {
            FolderListActivity.start(activity, REQUEST_PICK_IMAGE);
        } else {
            if (Utils.greaterThanNowSDKVersion(19)) {
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            } else {
                intent.setAction(Intent.ACTION_GET_CONTENT);
            }
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    /**
     * 选择图片
     */
    public static void pickImage(Fragment fragment) {
        Intent intent = new Intent();
        // Unlike the Activity overload there is no level-19 branch, so a system picker is used
        // every time.
        if (Utils.greaterThanNowSDKVersion(19)) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        intent.setType("image/*");
        fragment.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * 拍照，缺少权限时先申请权限（请求码4097）并返回null
     */
    @TargetApi(23)
    public static File capturePhoto(Activity activity) {
        File photoFile;
        // Permissions are checked only when this helper returns true; otherwise the camera starts
        // at once without any check.
        if (Utils.greaterThanNowSDKVersion(23)) {
            boolean hasCameraPermission = PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.CAMERA});
            boolean hasStoragePermission = PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

            if(hasCameraPermission && hasStoragePermission){
                photoFile = startCamera(activity);
            }else{
                // Only the missing permissions are requested; for example, with camera granted but
                // storage not, just WRITE_EXTERNAL_STORAGE is asked for.
                if (hasCameraPermission) {
                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4097);
                } else if (hasStoragePermission) {
                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 4097);
                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4097);
                }
                photoFile = null;
            }
        } else {
            photoFile = startCamera(activity);
        }
        return photoFile;
    }

    public static File startCamera(Activity activity){
        // The file is created before the camera starts so the camera can write into it; the caller
        // must keep the returned File to read the photo when REQUEST_CAMERA returns.
        File photoFile = FileUtils.createPhotoFile();
        AlbumUtils.startCamera(activity, REQUEST_CAMERA, photoFile);
        return photoFile;
    }

    public static File startCamera(Fragment fragment){
        File photoFile = FileUtils.createPhotoFile();
        AlbumUtils.startCamera(fragment, REQUEST_CAMERA, photoFile);
        return photoFile;
    }

    /**
     * 拍照，缺少权限时先申请权限（请求码4097）并返回null
     */
    public static File capturePhoto(Fragment fragment) {
        File photoFile;
        if (Utils.greaterThanNowSDKVersion(23)) {
            // Unlike the Activity overload, which calls PermissionUtils, this checks through
            // ContextCompat against the context from umeng's ContextUtil, not the fragment's own.
            boolean hasCameraPermission = ContextCompat.checkSelfPermission(com.umeng.socialize.utils.ContextUtil.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            boolean hasStoragePermission = ContextCompat.checkSelfPermission(com.umeng.socialize.utils.ContextUtil.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if(hasCameraPermission && hasStoragePermission){
                photoFile = startCamera(fragment);
            }else{
                if (hasCameraPermission) {
                    fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4097);
                } else if (hasStoragePermission) {
                    fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 4097);
                } else {
                    fragment.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4097);
                }
                photoFile = null;
            }
        } else {
            photoFile = startCamera(fragment);
        }
        return photoFile;
    }


    /**
     * 裁剪图片
     */
    public static void cropImage(Activity activity, Uri inputImageUri) {
        try {
            Intent intent = new Intent(activity, CropImageActivity.class);
            // The Uri is resolved to a path sent as "image_path"; if resolving or launching
            // throws, the error is only logged, no crop screen opens and no REQUEST_CROP_IMAGE
            // result follows.
            intent.putExtra("image_path", ImageFileUtils.getPath(activity, inputImageUri));
            activity.startActivityForResult(intent, REQUEST_CROP_IMAGE);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e.getMessage(), e);
        }
    }
}
