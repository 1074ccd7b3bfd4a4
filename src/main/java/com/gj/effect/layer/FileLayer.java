/*
 * Adds the settings shared by layers played from an animation file, read once in the constructor:
 * directory, file name, the scaleType number (-1 when absent) and the rendering type (0 when
 * absent). Subclasses supply only the playback hooks.
 */
package com.gj.effect.layer;

import org.json.JSONObject;

/**
 * 动画文件层：directory 下的 fileName；scaleType 同 android:scaleType 编号
 */
public abstract class FileLayer extends EffectLayer {

    private final String directory;
    private final String fileName;
    private final int scaleType;
    private final int renderingType;

    protected FileLayer(JSONObject json, float density) {
        super(json, density);
        directory = json.optString("directory");
        fileName = json.optString("fileName");
        scaleType = json.optInt("scaleType", -1);
        renderingType = json.optInt("renderingType", 0);
    }

    public String getDirectory() {
        return directory;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * 渲染方式；6：按全屏礼物动画播放
     */
    public int getRenderingType() {
        return renderingType;
    }

    public int getScaleType() {
        return scaleType;
    }
}
