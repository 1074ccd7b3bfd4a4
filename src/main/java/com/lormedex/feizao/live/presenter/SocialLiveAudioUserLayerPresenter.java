/*
 * Plays a social audio room's sound for listeners through the Zego live room SDK. Room info for a
 * user that is not a recovery sets the Zego user, installs player and room callbacks and logs into
 * the room. On successful login, existing streams play audio-only and the sound-level monitor
 * starts. Stream updates start or stop playback, the anchor's stream toggles the host avatar
 * through the event bus, and sound levels are reposted as events. The callbacks hold the presenter
 * only weakly, and releaseZego tears down once, while logoutOnDestroy and socket messages decide
 * when to log out.
 */
package com.lormedex.feizao.live.presenter;

import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.api.SeatManager;
import com.lormedex.feizao.live.contract.LiveStatusContract;
import com.lormedex.feizao.live.model.OnTiBean;
import com.lormedex.feizao.live.model.SocialLiveRoomInfoBean;
import com.lormedex.feizao.live.model.event.ShowHostAvatarEvent;
import com.lormedex.feizao.live.model.event.SocialAudioBgChangeEvent;
import com.lormedex.feizao.live.model.event.SocialAudioSoundEvent;
import com.lormedex.feizao.live.model.event.SocialRoomInfoEvent;
import com.lormedex.feizao.model.Result;
import com.lormedex.feizao.model.ResultBean;
import com.lormedex.feizao.websocket.live.LiveSocketPool;
import com.orhanobut.logger.Logger;
import com.zego.videotalk.ZegoAppDelegate;
import com.zego.videotalk.ZegoAppHelper;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;
import tv.zenlemex.core.util.AppUtils;

public class SocialLiveAudioUserLayerPresenter extends BaseSocialLiveUserPresenter implements LiveStatusContract.StatusView, MessageListener {
    private static final String TAG = "ZegoSocialAudioLiveUser";

    /**
     * The same strings are registered with MessageCenter in onCreate, unregistered in onDestroy,
     * and matched in onMessage.
     */
    private static final String[] MESSAGE_EVENTS = {
            "onConnectStatus",
            "",
    };

    /**
     * Decides whether onDestroy logs out of the room. setStatusVisible overwrites it with its
     * argument.
     */
    private boolean logoutOnDestroy = true;

    private LiveStatusContract.StatusPresenter view;

    /**
     * Set by the first releaseZego, so the monitor stop and callback removal run only once.
     */
    private boolean stopped;

    public SocialLiveAudioUserLayerPresenter(LiveStatusContract.StatusPresenter view, String liveId, boolean isMoniter) {
        super(view, liveId, isMoniter);
        this.view = view;
    }

    @Override
    public void release() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialRoomInfoEvent event) {
        // Only user-side room info is handled. The host's fuid always goes to the status view, but
        // the Zego setup is skipped for recovery events.
        if (event.isUser()) {
            SocialLiveRoomInfoBean currentRoom = event.getInfo();
            view.updateStatus(currentRoom.moderatorHost.fuid);
            if (!event.isRecovery()) {
                initZego();
            }
        }
    }

    private void initZego() {
        Logger.d((Object) "");
        String userId = UserInfoConfig.getInstance().id;
        //如果已有设置不会覆盖
        ZegoAppDelegate.getInstance().setUser(userId, userId);

        // Player and room callbacks are set before login, so stream updates after login reach this
        // presenter.
        setZegoCallbacks();
        loginRoom3();
    }

    private void setZegoCallbacks() {
        ZegoLiveRoom zegoLiveRoom = ZegoAppHelper.getLiveRoom();
        zegoLiveRoom.setZegoLivePlayerCallback(new PlayerCallback(this));
        zegoLiveRoom.setZegoRoomCallback(new RoomCallback(this));
    }

    /**
     * 使用zego 负责直播间声音
     */
    private void loginRoom3() {
        // The boolean result is only logged. Playback and the sound monitor start from
        // LoginCallback.onLoginCompletion.
        boolean loginRoom = ZegoAppHelper.getLiveRoom().loginRoom(liveId, null,
                2, new LoginCallback(this));
        LogUtil.logDebug2(TAG, "login zego room success : " + loginRoom);
        Logger.i("" + loginRoom);
    }

    /**
     * 开始查看声浪
     */
    private void startSoundLevelMonitor() {
        Logger.d((Object) "");
        // releaseZego undoes both steps by stopping the monitor and clearing its callback.
        ZegoSoundLevelMonitor.getInstance().start();
        ZegoSoundLevelMonitor.getInstance().setCallback(new SoundLevelCallback(this));
    }

    /**
     * 开始播放流
     *
     * @param streamList
     */
    private void startPlayingStreams(ZegoStreamInfo[] streamList) {
        // A null list plays nothing, because the null check is part of the loop condition.
        for (int i = 0; streamList != null && i < streamList.length; i++) {
            startPlaying(streamList[i]);
        }
    }

    /**
     * 结束播放流
     *
     * @param streamList
     */
    private void stopPlayingStreams(ZegoStreamInfo[] streamList) {
        for (int i = 0; streamList != null && i < streamList.length; i++) {
            stopPlaying(streamList[i]);
        }
    }

    /**
     * 开始播放流
     *
     * @param streamInfo
     */
    private void startPlaying(ZegoStreamInfo streamInfo) {
        String streamId = streamInfo.streamID;
        ZegoLiveRoom zegoLiveRoom = ZegoAppHelper.getLiveRoom();
        // No view is passed, and video is then turned off, so each stream plays audio only.
        zegoLiveRoom.startPlayingStream(streamId, null);
        // true 表示播放视频， false 表示不播放视频
        zegoLiveRoom.activateVideoPlayStream(streamId, false);
        // true 表示播放音频， false 表示静音
        zegoLiveRoom.activateAudioPlayStream(streamId, true);
        //处理用户主播头像显示
        if (checkHostStream(streamId) == 0) {
            //显示主播头像
            EventBus.getDefault().post(new ShowHostAvatarEvent(true));
        }
    }

    /**
     * Returns 0 when streamId equals the anchor seat's mid and -1 otherwise, and callers compare
     * with 0. The anchor seat and its mid must be non-null.
     */
    private int checkHostStream(String streamId) {
        if (SeatManager.getInstance(true).getAnchorSeat().mid.equals(streamId)) {
            return 0;
        }
        return -1;
    }

    private void stopPlaying(ZegoStreamInfo streamInfo) {
        String streamId = streamInfo.streamID;
        // Streams with a null id are skipped.
        if (streamId != null) {
            ZegoAppHelper.getLiveRoom().stopPlayingStream(streamId);
            //处理用户主播头像隐藏
            if (checkHostStream(streamId) == 0) {
                //隐藏主播头像
                EventBus.getDefault().post(new ShowHostAvatarEvent(false));
            }
        }
    }

    @Override
    public void setStatusVisible(boolean visible) {
        // Releases the callbacks and monitor every time. When visible is true it also logs out now
        // and leaves logoutOnDestroy true, so onDestroy logs out again. When false, the room stays
        // logged in through destroy.
        logoutOnDestroy = visible;
        if (visible) {
            logoutRoom2();
        }
        releaseZego();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with the unregister in onDestroy, so messages reach this presenter only between
        // the two calls.
        MessageCenter.getInstance().register(MESSAGE_EVENTS, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageCenter.getInstance().unregister(MESSAGE_EVENTS, this);
        // Logout depends on the flag, but releaseZego always runs, guarded by stopped.
        if (logoutOnDestroy)
            logoutRoom2();
        releaseZego();
    }

    private void logoutRoom2() {
        ZegoAppHelper.getLiveRoom().logoutRoom();
    }

    private void releaseZego() {
        // The monitor is stopped before every callback is set to null, so no further SDK callback
        // reaches this presenter.
        if (!stopped) {
            stopped = true;
            ZegoSoundLevelMonitor.getInstance().stop();
            ZegoSoundLevelMonitor.getInstance().setCallback(null);
            ZegoLiveRoom liveRoom = ZegoAppHelper.getLiveRoom();
            liveRoom.setZegoLivePlayerCallback(null);
            liveRoom.setZegoRoomCallback(null);
        }
    }

    @Override
    public void onMessage(Message2 msg) {
        // Messages without a body are ignored, and each body is cast to the type its message type
        // implies.
        if (msg != null && msg.body != null) {
            if (msg.type.equals("onConnectStatus")) {
                // Stops every live socket, shows the server's message and logs out of Zego, but
                // leaves the callbacks and the monitor installed.
                LiveSocketPool.getInstance().stopSockets();
                Result result = (Result) msg.body;
                view.showStatusMessage(result.msg);
                logoutRoom2();
                return;
            }
            if (msg.type.equals("")) {
                ResultBean<OnTiBean> bean = (ResultBean<OnTiBean>) msg.body;
                // Acts only when tiUid equals the current user's id; then it logs out and releases
                // Zego.
                if (!bean.data.tiUid.equals(UserInfoConfig.getInstance().id)) {
                    return;
                }
                //退出房间
                logoutRoom2();
                releaseZego();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocialAudioBgChangeEvent event) {
        // A background change only asks the view to reload its status.
        view.loadStatus();
    }

    /**
     * ZegoLoginCallback
     */
    private static class LoginCallback implements IZegoLoginCompletionCallback {

        /**
         * Weak, so a pending login result cannot keep the presenter alive; the result is dropped
         * once it is collected.
         */
        private WeakReference<SocialLiveAudioUserLayerPresenter> presenterRef;

        public LoginCallback(SocialLiveAudioUserLayerPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
            if (presenterRef.get() != null) {
                LogUtil.logFlagged(TAG, "Zego onLoginCompletion,code: "
                        + errorCode + ", has stream ? " + (zegoStreamInfos != null && zegoStreamInfos.length > 0), true);

                Logger.i("Zego onLoginCompletion,code: "
                        + errorCode + ", has stream ? " + (zegoStreamInfos != null && zegoStreamInfos.length > 0));

                // A nonzero code is only logged and shown as a toast. Zero plays the streams
                // already in the room and then starts the sound monitor.
                if (errorCode != 0) {
                    Logger.i("" + errorCode);
                    AppUtils.showToast("");
                } else {
                    presenterRef.get().startPlayingStreams(zegoStreamInfos);
                    presenterRef.get().startSoundLevelMonitor();
                }
            }
        }
    }

    /**
     * ZegoRoomCallback
     */
    private static class RoomCallback implements IZegoRoomCallback {

        private WeakReference<SocialLiveAudioUserLayerPresenter> presenterRef;

        public RoomCallback(SocialLiveAudioUserLayerPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onKickOut(int reason, String roomId) {

        }

        @Override
        public void onDisconnect(int errorCode, String roomId) {
            Logger.i("" + errorCode + " ,roomId: " + roomId);
        }

        @Override
        public void onReconnect(int errorCode, String roomId) {

        }

        @Override
        public void onTempBroken(int i, String s) {

        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {
            Logger.v("" + type);
            if (presenterRef.get() != null) {
                // Type 2001 plays the listed streams and 2002 stops them; any other type is only
                // logged.
                if (type == 2001) {
                    presenterRef.get().startPlayingStreams(streamList);
                } else if (type == 2002) {
                    presenterRef.get().stopPlayingStreams(streamList);
                } else {
                    Logger.e("" + type);
                }
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

        }

        @Override
        public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

        }
    }

    /**
     * ZegoPlayerCallback
     */
    private static class PlayerCallback implements IZegoLivePlayerCallback {

        private WeakReference<SocialLiveAudioUserLayerPresenter> presenterRef;

        public PlayerCallback(SocialLiveAudioUserLayerPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onPlayStateUpdate(int stateCode, String streamID) {
            Logger.w("" + streamID + " , stateCode : " + stateCode);
        }

        @Override
        public void onPlayQualityUpdate(String streamID, ZegoStreamQuality streamQuality) {
            // Logs quality figures only and changes no presenter state.
            if (streamID != null && presenterRef.get() != null) {
                LogUtil.logDebug2(TAG, "" + streamQuality.videoFPS
                        + "" + streamQuality.videoBitrate + ""
                        + streamQuality.rtt + " ms, videoPktLostRate："
                        + streamQuality.pktLostRate);
            }
        }

        @Override
        public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {

        }

        @Override
        public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {

        }

        @Override
        public void onVideoSizeChangedTo(String s, int i, int i1) {

        }
    }

    /**
     * IZegoSoundLevelCallback
     */
    private static class SoundLevelCallback implements IZegoSoundLevelCallback {
        private WeakReference<SocialLiveAudioUserLayerPresenter> presenterRef;

        public SoundLevelCallback(SocialLiveAudioUserLayerPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
            if (presenterRef.get() != null) {
                // Each entry in the batch becomes its own event keyed by stream id, and the array
                // must be non-null.
                for (int i = 0; i < zegoSoundLevelInfos.length; i++) {
                    ZegoSoundLevelInfo levelInfo = zegoSoundLevelInfos[i];
                    String stream = levelInfo.streamID;
                    float level = levelInfo.soundLevel;
                    EventBus.getDefault().post(new SocialAudioSoundEvent(stream, level));
                }
            }
        }

        @Override
        public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {
            if (presenterRef.get() != null) {
                // The capture level is posted in the same event form as played streams, so
                // listeners handle both the same way.
                String stream = zegoSoundLevelInfo.streamID;
                float level = zegoSoundLevelInfo.soundLevel;
                EventBus.getDefault().post(new SocialAudioSoundEvent(stream, level));
            }
        }
    }
}
