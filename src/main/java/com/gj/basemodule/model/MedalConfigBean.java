/*
 * Medal entry with getters only; Gson fills its private fields when AppConfig is loaded.
 */
package com.gj.basemodule.model;

/**
 * 勋章配置中的一项：id、图片文件名、宽高比
 */
public class MedalConfigBean {
    private String id;
    private String fileName;
    private float rate;

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public float getRate() {
        return rate;
    }
}
