package com.lormedex.feizao.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.lormedex.feizao.common.photopick.ImageInfo;
import com.lormedex.feizao.library.util.ImageFileUtils;
import com.lormedex.feizao.model.PhotoData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoCompressor {
    private Context context;
    
    public PhotoCompressor(Context context) {
        this.context = context;
    }
    
    private File createTempImageFile(Context context) {
        File tempFile = null;
        try {
            tempFile = File.createTempFile("IMG_" + new SimpleDateFormat("").format(new Date()), ".jpg",context.getCacheDir());
        } catch (IOException e) {
        }
        return tempFile;
    }

    public File compressImage(Uri photoUri) throws Exception {
        File originalFile;

        // 获取图片文件路径
        String imagePath = ImageFileUtils.getPath(context, photoUri);
        File fileToCopy = new File(imagePath);

        // 无需压缩的图片直接返回
        if (ImageFileUtils.shouldSkipCompress(imagePath)) {
            return fileToCopy;
        }

        long imageFileSize = fileToCopy.length();

        //若图片大小小于100KB，跳过压缩
        if (imageFileSize < 1024 * 100) {
            return fileToCopy;
        }

        // 读取图片尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass fills options from the image header without
        // allocating pixels.
        BitmapFactory.decodeFile(imagePath, options);

        //计算缩放比
        float ratio = (float) (Math.sqrt((float) imageFileSize / (1024 * 100)));
        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) Math.ceil(ratio);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        originalFile = createTempImageFile(context);
        FileOutputStream fos = new FileOutputStream(originalFile);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
        fos.close();
        Log.d("", originalFile.length() + "");

        // Frees the decoded pixels once the JPEG is on disk; the returned temp file does not
        // depend on the bitmap.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return originalFile;
    }
    
    /**
     * create a copy of file
     * 
     * @param from
     * @param to
     * @throws java.io.IOException
     */
    private static void copyFile(File from, File to) throws IOException {
        FileChannel fromChannel = null;
        FileChannel toChannel = null;

        try {
            fromChannel = new FileInputStream(from).getChannel();
            toChannel = new FileOutputStream(to).getChannel();
            toChannel.transferFrom(fromChannel, 0, fromChannel.size());
        } finally {
            fromChannel.close();
            toChannel.close();
        }

    }

    public PhotoData createPhotoData(String uriStr) {
        PhotoData photoData;
        try {
            if (!uriStr.startsWith("file://")) {
                uriStr = "file://"+uriStr;
            }
            File file = compressImage(Uri.parse(uriStr));
            ImageInfo imageInfo = new ImageInfo(uriStr);
            photoData = new PhotoData(file, imageInfo);
        } catch (Exception e) {
            photoData = null;
        }
        return photoData;
    }
}
