/*
 * Immutable value for one album folder: the name, cover image path and photo count are set once in
 * the constructor and only read afterwards.
 */
package com.lormedex.feizao.common.photopick;

/**
 * 相册中的一个文件夹：名称、封面图片的路径和图片数
 */
public class PhotoFolder {
    private String name;
    private String coverPath;
    private int photoCount;

    public PhotoFolder(String name, String coverPath, int photoCount) {
        this.name = name;
        this.coverPath = coverPath;
        this.photoCount = photoCount;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getPhotoCount() {
        return photoCount;
    }
}
