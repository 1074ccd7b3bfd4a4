/*
 * Pairs a compressed upload file with its source ImageInfo. Both fields are public and can be
 * reassigned.
 */
package com.lormedex.feizao.model;

import com.lormedex.feizao.common.photopick.ImageInfo;

import java.io.File;

/**
 * 压缩后要上传的图片文件和原图的信息
 */
public class PhotoData {
    public File file;
    public ImageInfo imageInfo;

    public PhotoData(File file, ImageInfo imageInfo) {
        this.file = file;
        this.imageInfo = imageInfo;
    }
}
