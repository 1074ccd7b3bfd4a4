/*
 * Tracks the social room's video stream URL and tells the view when to load, pause, play or stop
 * the stream. Room info events store videoPlayFlv and trigger a single load the first time the
 * room reports isPlaying == 1. For anchors, camera change events pause or resume depending on
 * socialRepository.isAnyPlaying(). Connection-status and kick messages from MessageCenter stop the
 * stream. The cameraStarted flag is shared between these paths so that loadStreamUrl and
 * pauseStream are not repeated.
 */
package com.lormedex.feizao.live.presenter;

import android.text.TextUtils;

import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.contract.LiveUrlContract;
import com.lormedex.feizao.live.model.OnTiBean;
import com.lormedex.feizao.live.model.SocialLiveRoomInfoBean;
import com.lormedex.feizao.live.model.event.SocialLiveCameraInfoChangeEvent;
import com.lormedex.feizao.live.model.event.SocialRoomInfoEvent;
import com.lormedex.feizao.model.Result;
import com.lormedex.feizao.model.ResultBean;
import com.lormedex.feizao.websocket.live.LiveSocketPool;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;

/**
 * 社交直播间用户视频流相关的逻辑
 */
public class SocialLiveUserCameraPresenter extends BaseSocialLiveUserPresenter implements LiveUrlContract.LiveUrlView, MessageListener {

    private LiveUrlContract.LiveUrlPresenter view;
    private String videoUrl;

    private static final String[] messageNames = {"onConnectStatus", "onTi"};

    /**
     * Set true after a load or pause and false after a resume, so each of those view calls fires
     * once per state change.
     */
    private boolean cameraStarted = false;

    public SocialLiveUserCameraPresenter(LiveUrlContract.LiveUrlPresenter view, String params, boolean isAnchor1) {
        super(view, params, isAnchor1);
        this.view = view;
    }

    @Override
    public void release() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        MessageCenter.getInstance().register(messageNames, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageCenter.getInstance().unregister(messageNames, this);
    }

    @Override
    public String getStreamUrl() {
        return videoUrl;
    }

    private void onRoomInfoChanged(SocialLiveRoomInfoBean info) {
        // The URL is refreshed on every event, even after the stream has started, so getStreamUrl
        // returns the latest one.
        videoUrl = info.videoPlayFlv;
        if (!cameraStarted && info.isPlaying == 1) {
            view.loadStreamUrl();
            cameraStarted = true;
        }
    }

    /**
     * 房间信息变化时主要用来获取视频地址重新拉取流
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialRoomInfoEvent event) {
        onRoomInfoChanged(event.getInfo());
    }

    @Override
    public void onMessage(Message2 message2) {
        if (message2 == null || message2.body == null) {
            return;
        }
        // message2.type must be non-null; here the body is a plain Result whose msg is handed to
        // setStreamUrl after all sockets stop.
        if (message2.type.equals("onConnectStatus")) {
            LiveSocketPool.getInstance().stopSockets();
            Result result = (Result) message2.body;
            view.setStreamUrl(result.msg);
            view.stopStream();
        } else if (message2.type.equals("onTi")) { // 踢出房间
            OnTiBean onTiBean = (OnTiBean) ((ResultBean) message2.body).data;
            // Only a kick aimed at the signed-in user stops the stream.
            if (onTiBean.tiUid.equals(UserInfoConfig.getInstance().id)) {
                view.stopStream();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocialLiveCameraInfoChangeEvent(SocialLiveCameraInfoChangeEvent info) {
        // Viewers ignore camera change events.
        if (isAnchor) {
            if (socialRepository.isAnyPlaying()) {
                // Pauses only once, and only after a video URL is known.
                if (!cameraStarted && !TextUtils.isEmpty(videoUrl)) {
                    view.pauseStream();
                    cameraStarted = true;
                }
            } else {
                view.playStream();
                cameraStarted = false;
            }
        }
    }
}
