/*
 * Holds one row from MediaStoreQuery; it is used both for a folder entry and for a single image.
 */
package com.lormedex.feizao.album.bean;

import android.net.Uri;

import java.io.Serializable;

public class ImageFolderBean implements Serializable {
    private static final long serialVersionUID = 6645873496414509455L;
    public String fileName;
    public String path;
    public String thumbnailsPath;
    public int _id;
    public int pisNum = 0;
    public int position;
    public int selectPosition;
    public Uri uri;
}
