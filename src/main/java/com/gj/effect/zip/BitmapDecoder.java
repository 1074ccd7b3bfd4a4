/*
 * Decodes an image file at a power-of-two sample size, chosen so that the decoded width stays at
 * or above the target width.
 */
package com.gj.effect.zip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按目标宽度采样解码图片，避免解出过大的 Bitmap
 */
public class BitmapDecoder {

    /**
     * @param width 目标宽度（px），小于等于 0 时按原图解码
     * @return 文件不存在或无法解码时为 null
     */
    public static Bitmap decode(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            // Doubles the sample while the halved width still reaches the target. For a 1000 px
            // image and width 300: 500 ≥ 300 gives 2, then 250 < 300 stops, so the image decodes
            // at 500 px. A file whose bounds can't be read has no positive outWidth, so the sample
            // stays 1.
            while (options.outWidth / (sampleSize * 2) >= width) {
                sampleSize *= 2;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
