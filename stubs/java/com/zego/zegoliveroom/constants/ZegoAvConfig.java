// Stand-in for the Zego LiveRoom SDK's audio/video config (com.zego.zegoliveroom.constants.ZegoAvConfig).
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {

    private final int level;
    private int captureWidth;
    private int captureHeight;
    private int encodeWidth;
    private int encodeHeight;

    /**
     * Only stores level; Zego's presets resolution and bitrate from it.
     */
    public ZegoAvConfig(int level) {
        this.level = level;
    }

    public void setVideoCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public void setVideoEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }
}
