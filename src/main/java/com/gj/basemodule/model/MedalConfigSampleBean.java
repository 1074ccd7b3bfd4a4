/*
 * Immutable pair of a medal image URL and its width-to-height ratio, both set in the constructor.
 */
package com.gj.basemodule.model;

/**
 * 勋章图片地址与宽高比
 */
public class MedalConfigSampleBean {
    private final String url;
    private final float rate;

    public MedalConfigSampleBean(String url, float rate) {
        this.url = url;
        this.rate = rate;
    }

    public String getUrl() {
        return url;
    }

    public float getRate() {
        return rate;
    }
}
