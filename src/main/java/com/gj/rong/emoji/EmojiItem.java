/*
 * Mutable holder for one grid cell. An imageRes of 0 with a null name is an empty cell, which
 * FaceAdapter draws with no image.
 */
package com.gj.rong.emoji;

/**
 * 表情面板中的一格：表情图片资源和名称；空白格两者都没有，删除键只有图片
 */
public class EmojiItem {

    private int imageRes;
    private String name;

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
