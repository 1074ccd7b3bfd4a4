package com.lormedex.feizao.common.photopick;

import java.io.File;
import java.io.Serializable;

/**
 * 图片信息
 */
public class ImageInfo implements Serializable {

    public long photoId; // 图片ID
    public String path; // 图片的文件路径，带file://前缀
    public int width = 0; // 图片的宽度
    public int height = 0; // 图片的高度

    public ImageInfo(String path) {
        this.path = toFileUri(path);
    }

    private static final String FILE_PREFIX = "file://";

    public static String toFileUri(String path) {
        return path != null && !path.startsWith(FILE_PREFIX) ? FILE_PREFIX + path : path;
    }

    public static boolean isFileUri(String path) {
        // A null path throws NullPointerException here, unlike toFileUri.
        return path.startsWith(FILE_PREFIX);
    }

    public static File toFile(String path) {
        if (isFileUri(path)) {
            path = path.substring(FILE_PREFIX.length(), path.length());
        }
        return new File(path);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        ImageInfo imageInfo = (ImageInfo) object;

        if (photoId != imageInfo.photoId || width != imageInfo.width ||
            height != imageInfo.height) {
            return false;
        }
        // Paths match when both are null or both are equal strings.
        return !(path != null ? !path.equals(imageInfo.path) : imageInfo.path != null);
    }

    @Override
    public int hashCode() {
        int result = path != null ? path.hashCode() : 0;
        // Folds the 64-bit id into an int by XOR-ing its high and low halves.
        result = 31 * result + (int) (photoId ^ (photoId >>> 32));
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }
}
