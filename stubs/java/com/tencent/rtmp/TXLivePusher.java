// Stand-in for the Tencent LiteAV live pusher (com.tencent.rtmp.TXLivePusher): no camera or
// encoder behind it. It answers, on the main thread, the events the pusher sends: camera opened
// (1003) for startCameraPreview; connected (1001) and push begin (1002) for startPusher.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private TXLivePushConfig config = new TXLivePushConfig();
    private TXCloudVideoView previewView;
    private String pushUrl;
    private boolean pushing;
    private boolean paused;
    private boolean screenCapture;
    private int videoQuality;
    private float exposure;
    private Bitmap filter;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    /**
     * The two adjust flags are ignored in this stub; the LiteAV pusher uses them to turn automatic
     * bitrate and resolution changes on or off.
     */
    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        videoQuality = quality;
    }

    public void setExposureCompensation(float value) {
        exposure = value;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        config.setBeautyFilter(beautyLevel, whiteningLevel, ruddyLevel);
        return true;
    }

    public void setFilter(Bitmap bitmap) {
        filter = bitmap;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
        post(1003, "camera opened");
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewView = null;
    }

    /**
     * Only the stored front-camera flag flips in this stub; the LiteAV pusher switches the live
     * preview to the other camera.
     */
    public void switchCamera() {
        config.frontCamera = !config.frontCamera;
    }

    /** Answers -1 for an empty address, else 0 and the connect and push-begin events. */
    public int startPusher(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        pushUrl = url;
        pushing = true;
        paused = false;
        post(1001, "connected");
        post(1002, "push begin");
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        paused = false;
        pushUrl = null;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean isPushing() {
        return pushing;
    }

    public void startScreenCapture() {
        screenCapture = true;
    }

    public void stopScreenCapture() {
        screenCapture = false;
    }

    /** No background music is played, so there is none to pause or resume. */
    public boolean pauseBGM() {
        return false;
    }

    public boolean resumeBGM() {
        return false;
    }

    private void post(final int event, final String message) {
        mainHandler.post(() -> {
            if (listener != null) {
                Bundle param = new Bundle();
                param.putString("EVT_MSG", message);
                listener.onPushEvent(event, param);
            }
        });
    }
}
