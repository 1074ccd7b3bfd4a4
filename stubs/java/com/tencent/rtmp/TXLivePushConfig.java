// Stand-in for the Tencent LiteAV pusher config (com.tencent.rtmp.TXLivePushConfig).
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {

    boolean frontCamera = true;
    private int beautyLevel;
    private int whiteningLevel;
    private int ruddyLevel;
    private int hardwareAcceleration;
    private boolean nearestIP = true;
    private int videoResolution;
    private int videoBitrate;
    private int videoFPS;
    private int pauseTime;
    private int pauseFps;
    private Bitmap pauseImg;
    private int pauseFlag;
    private boolean autoAdjustBitrate;
    private int autoAdjustStrategy;
    private Bitmap watermark;
    private float watermarkX;
    private float watermarkY;
    private float watermarkWidth;

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }

    public void setBeautyFilter(int beautyLevel, int whiteningLevel, int ruddyLevel) {
        this.beautyLevel = beautyLevel;
        this.whiteningLevel = whiteningLevel;
        this.ruddyLevel = ruddyLevel;
    }

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }

    public void enableNearestIP(boolean enable) {
        nearestIP = enable;
    }

    public void setVideoResolution(int resolution) {
        videoResolution = resolution;
    }

    public void setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
    }

    public void setVideoFPS(int fps) {
        videoFPS = fps;
    }

    public void setPauseImg(int time, int fps) {
        pauseTime = time;
        pauseFps = fps;
    }

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }

    public void setPauseFlag(int flag) {
        pauseFlag = flag;
    }

    public void setAutoAdjustBitrate(boolean enable) {
        autoAdjustBitrate = enable;
    }

    public void setAutoAdjustStrategy(int strategy) {
        autoAdjustStrategy = strategy;
    }

    /** The watermark over the pushed video: x, y and width are parts of the video's width and height. */
    public void setWatermark(Bitmap watermark, float x, float y, float width) {
        this.watermark = watermark;
        watermarkX = x;
        watermarkY = y;
        watermarkWidth = width;
    }
}
