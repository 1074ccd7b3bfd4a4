/*
 * Photo picker screen; openCamera passes this activity to ImagePickerHelper.startCamera.
 */
package com.lormedex.feizao.common.photopick;

import android.app.Activity;

import com.lormedex.feizao.common.ImagePickerHelper;

/**
 * 选图页：网格第一格的拍照入口调 openCamera
 */
public class PhotoPickActivity extends Activity {

    public void openCamera() {
        ImagePickerHelper.startCamera(this);
    }
}
