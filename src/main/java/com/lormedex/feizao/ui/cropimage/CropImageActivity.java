package com.lormedex.feizao.ui.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.library.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 裁剪头像：取 image_path 图片中间的正方形（边长最多640像素）存成新文件，确定后以 image_path 返回
 */
public class CropImageActivity extends BaseFragmentActivity {
    private static final int MAX_SIZE = 640;

    private Bitmap cropped;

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
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("image_path"));
        if (bitmap == null) {
            finish();
            return;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        if (size > MAX_SIZE) {
            cropped = Bitmap.createScaledBitmap(cropped, MAX_SIZE, MAX_SIZE, true);
        }
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(cropped);
    }

    private void save() {
        File file = FileUtils.createPhotoFile();
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            finish();
            return;
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("image_path", file.getPath()));
        finish();
    }
}
