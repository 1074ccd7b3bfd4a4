/*
 * Divides video playback between a lifecycle-aware presenter and its view. The presenter loads or
 * switches a stream URL, lays out video and creates TextureView surfaces by id, reports video size
 * and controls audio. The view starts, pauses, resumes and stops video and reports playback. Both
 * sides work by position: setVideoLayout lays out at a position, and the view draws Bitmap frames
 * and looks up SocialLiveAnchorCameraInfoBean data at a position.
 */
package com.lormedex.feizao.live.contract;

import android.graphics.Bitmap;
import android.view.TextureView;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;

public interface LiveVideoContract {

    interface LiveVideoPresenter extends BasePresenter<LiveVideoView>, LifecycleCallback<LiveVideoView> {

        void loadVideo(String streamUrl);
        void setVideoLayout(boolean showPortrait, int position);
        /**
         * The size comes back as a bare int array, so callers rely on its element order.
         */
        int[] getVideoSize();
        void releaseVideoView();
        void refreshVideo();
        void detachVideo();
        TextureView createVideoView(int id);
        void setVideoAudioOn(boolean audioOn);
        void onVideoAttached();
        void switchVideo(String streamUrl);

    }

    interface LiveVideoView extends Releasable {

        void startVideo();
        void stopVideo();
        void setVideoMode(int liveModel);
        void setVideoVisible(boolean visible);
        void onVideoReady();
        void showVideoFrame(Bitmap bitmap,int position);
        void showVideoError(String error);
        void setVideoQuality(int quality);
        boolean isVideoPlaying();
        SocialLiveAnchorCameraInfoBean getVideoInfo(int position);
        void resetVideo();
        void pauseVideo();
        void resumeVideo();
        void onVideoStopped();
        void onVideoStarted();

    }

}
