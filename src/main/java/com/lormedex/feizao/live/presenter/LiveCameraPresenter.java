/*
 * Implements the live video view contract by handing itself to the given presenter when
 * constructed. Every command override here has an empty body, isVideoPlaying reports false and
 * getVideoInfo returns null, so the presenter that receives this object gets no video behavior,
 * state or frames from it.
 */
package com.lormedex.feizao.live.presenter;

import android.graphics.Bitmap;

import com.lormedex.feizao.live.contract.LiveVideoContract;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;

public class LiveCameraPresenter implements LiveVideoContract.LiveVideoView {
    private LiveVideoContract.LiveVideoPresenter view;
    /**
     * Calls onResult with this object before the constructor returns, so the presenter gets its
     * reference during construction; the url, mode and frontCamera arguments are not kept in any
     * field.
     */
    public LiveCameraPresenter(LiveVideoContract.LiveVideoPresenter view, String url, int mode, boolean frontCamera) {
        this.view = view;
        this.view.onResult(this);
    }

    @Override
    public void startVideo() {

    }

    @Override
    public void stopVideo() {

    }

    @Override
    public boolean isVideoPlaying() {
        return false;
    }

    @Override
    public SocialLiveAnchorCameraInfoBean getVideoInfo(int pushModel) {
        return null;
    }

    @Override
    public void resetVideo() {

    }

    @Override
    public void setVideoMode(int pushModel) {

    }

    @Override
    public void setVideoQuality(int videoQuality) {

    }

    @Override
    public void showVideoFrame(Bitmap bitmap, int ignore) {

    }

    @Override
    public void setVideoVisible(boolean visible) {

    }

    @Override
    public void showVideoError(String error) {

    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoStopped() {

    }

    @Override
    public void release() {

    }
}
