/*
 * initData decodes the image_path file and hands the bitmap to the crop view. On confirm, the crop
 * view's result is written as JPEG into a new photo file, whose path is returned as image_path.
 * Cancel only finishes, so the caller sees RESULT_CANCELED.
 */
package com.lormedex.feizao.ui.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.library.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 裁剪头像：在 CropImageView 里拖动、缩放 image_path 的图片，裁剪框内的部分（边长最多640像素）存成新文件，确定后以 image_path 返回
 */
public class CropImageActivity extends BaseFragmentActivity {
    private static final int MAX_SIZE = 640;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_image;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.tv_crop_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_crop_ok).setOnClickListener(v -> save());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra or a file that does not decode gives null, and the screen closes with no
        // result.
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("image_path"));
        if (bitmap == null) {
            finish();
            return;
        }
        ((CropImageView) findViewById(R.id.iv_crop)).setBitmap(bitmap, MAX_SIZE, MAX_SIZE);
    }

    private void save() {
        Bitmap cropped = ((CropImageView) findViewById(R.id.iv_crop)).getCropImage();
        File file = FileUtils.createPhotoFile();
        // try-with-resources closes the stream even when writing fails.
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // On a write error, a toast is shown, the screen stays open and no result is set.
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The path of the new file is returned under the same image_path key the caller sent.
        setResult(Activity.RESULT_OK, new Intent().putExtra("image_path", file.getPath()));
        finish();
    }
}
