/*
 * Runs one client's seat in an audio-only social live room, either as the host or as a guest on a
 * mic seat. Room info and seat-list events arrive on EventBus, and once both are in, the client
 * does one of three things: it leaves when it holds no seat, logs into the ZegoLiveRoom to publish
 * its own audio and play the others, or, on network recovery, only re-applies its mic state. For
 * guests the microphone is on only while micOpen (the requested state) is true and voiceMuted (a
 * server-side close) is false. Push messages registered with MessageCenter handle seat changes,
 * mix failures, kicks and the control-admin list kept in the SeatManager singleton. Captured audio
 * also feeds a speech transcriber, whose finished sentences are sent back to the server.
 */
package com.lormedex.feizao.live.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechTranscriber;
import com.alibaba.idst.util.SpeechTranscriberCallback;
import com.orhanobut.logger.Logger;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.NetworkMonitor;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.library.util.StringUtils;
import com.lormedex.feizao.live.api.SeatManager;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.contract.CameraContract;
import com.lormedex.feizao.live.model.ControlAdmin;
import com.lormedex.feizao.live.model.OnSocialRoomCloseVoice;
import com.lormedex.feizao.live.model.OnSocialRoomConnectHandling;
import com.lormedex.feizao.live.model.OnSocialRoomMixFail;
import com.lormedex.feizao.live.model.OnSocialRoomOfflineClose;
import com.lormedex.feizao.live.model.OnSocialRoomOpenVoice;
import com.lormedex.feizao.live.model.OnTiModeratorBean;
import com.lormedex.feizao.live.model.SetCtrlAdminBean;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.live.model.SocialLiveConfig;
import com.lormedex.feizao.live.model.SocialLiveRoomInfoBean;
import com.lormedex.feizao.live.model.SocialRoomAdmin;
import com.lormedex.feizao.live.model.UnSetCtrlAdminBean;
import com.lormedex.feizao.live.model.event.LiveBottomMoreEvent;
import com.lormedex.feizao.live.model.event.LiveRoomConfigEvent;
import com.lormedex.feizao.live.model.event.ShowHostAvatarEvent;
import com.lormedex.feizao.live.model.event.SocialAudioAnchorMicStateChangedEvent;
import com.lormedex.feizao.live.model.event.SocialAudioBgChangeEvent;
import com.lormedex.feizao.live.model.event.SocialAudioSoundEvent;
import com.lormedex.feizao.live.model.event.SocialConnectAnchorsEvent;
import com.lormedex.feizao.live.model.event.SocialHandleControlSuccessEvent;
import com.lormedex.feizao.live.model.event.SocialLeaveRoomEvent;
import com.lormedex.feizao.live.model.event.SocialMeMicStateChangedEvent;
import com.lormedex.feizao.live.model.event.SocialRoomInfoEvent;
import com.lormedex.feizao.live.model.event.SocialSetControlEvent;
import com.lormedex.feizao.live.model.event.SocialUnSetControlEvent;
import com.lormedex.feizao.live.model.event.SysMessageToChatEvent;
import com.lormedex.feizao.model.ResultBean;
import com.lormedex.feizao.model.ResultListBean;
import com.lormedex.feizao.websocket.live.LiveSocketPool;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sytadex.lib.network.ApiObserver;
import com.sytadex.lib.network.MiniApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.zego.videotalk.ZegoAppDelegate;
import com.zego.videotalk.ZegoAppHelper;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

/**
 * Acts as a lifecycle observer of the view's owner, an EventBus subscriber and a MessageCenter
 * listener at once. The constructor attaches the lifecycle observer, ON_CREATE adds the two other
 * registrations, and ON_DESTROY removes all three, so every callback in this class is only live
 * between those two events.
 */
public class SocialLiveAudioAnchorLayerPresenter implements LifecycleObserver, CameraContract.CameraView, MessageListener {

    private static final String TAG = "ZegoSocialAudioLiveAnchor";

    /**
     * Must match the type strings tested in onMessage. Adding a message needs an entry here, so
     * MessageCenter delivers it, and a branch there, so it is handled.
     */
    private static final String[] messageTypes = {
            // 房间关闭语音通知
            "onSRCloVoice",
            // 房间开启语音通知
            "onSROpenVoice",
            // 衔接失败
            "onSRMixFail",
            // 衔接成功
            "onSRMixSuccess",
            // 衔接处理中
            "onSRConHandling",
            // 房间离线关闭
            "onSROfflineClo",
            "onTiModerator",
            // 房间管理员移除
            "unsetCtrlAdmin",
            // 房间管理员设置
            "setCtrlAdmin"
    };

    /**
     * Supplies the LifecycleOwner that every AutoDispose scope and the lifecycle registration use,
     * and receives the UI callbacks.
     */
    private CameraContract.CameraPresenter view;
    private String roomId;
    private boolean isHost;
    /**
     * Set by the seat-list event; refreshConnection acts only when this and roomInfoReceived are
     * both true, then clears both.
     */
    private boolean connectAnchorsReceived;
    /**
     * The room-info half of the pair checked by refreshConnection. Each join or recovery therefore
     * needs a fresh room-info event and a fresh seat-list event, in either order.
     */
    private boolean roomInfoReceived;
    /**
     * This client's seat index given at construction; it goes into the match probes for voice
     * open/close messages and into log lines.
     */
    private int position;
    /**
     * Null until the first non-null seat list arrives; findPosition, findSelfSeat and
     * stopPlayingStream2 call methods on it directly, so they depend on a list having been stored
     * first. The list object is the one the event or API delivered, and it is mutated in place by
     * seat changes.
     */
    private List<SocialLiveAnchorCameraInfoBean> micSeats;
    /**
     * The mic state the user asked for; it starts true only for a host, so a guest begins with the
     * mic off.
     */
    private boolean micOpen;

    /**
     * Taken from room info before login; when it is empty, leaveRoom skips stopPublishing.
     */
    private String publishStreamId;
    /**
     * Read from the room config event and returned by isCameraOpen.
     */
    private boolean showShare;

    //语音相关配置

    private NlsClient nlsClient;
    /**
     * Replaced on every startTranscription call; the record callback reads this field each time,
     * so audio always goes to the newest request.
     */
    private SpeechTranscriber transcriber;
    /**
     * Kept so transcription can be restarted on resume or when the network comes back, without
     * asking the server again.
     */
    private String transcribeKey;

    /**
     * Set only for guests when the server closes their voice; no assignment ever sets it to true
     * for a host. It stays true until an open-voice message or a fresh seat state clears it.
     */
    private boolean voiceMuted;

    /**
     * Registers itself as the view's presenter, then release() attaches the lifecycle observer.
     * Because Lifecycle replays past states to a new observer, onCreate runs right away if the
     * owner is already created. A host also loads the control-admin list here.
     */
    public SocialLiveAudioAnchorLayerPresenter(CameraContract.CameraPresenter view, String roomId, int position, boolean isHost) {
        this.view = view;
        this.view.setPresenter(this);

        this.roomId = roomId;
        this.isHost = isHost;
        this.position = position;
        micOpen = isHost;

        release();
    }

    /**
     * 推流相关回调
     */
    private void setZegoCallbacks() {
        // Each callback holds only a WeakReference to this presenter. All three must be set before
        // loginRoom so that stream updates reach this presenter; releaseResources swaps them for
        // null.
        ZegoLiveRoom liveRoom = ZegoAppHelper.getLiveRoom();
        //设置publisher callback
        liveRoom.setZegoLivePublisherCallback(new PublisherCallback(this));

        //设置player callback
        liveRoom.setZegoLivePlayerCallback(new PlayerCallback(this));

        //设置room callback
        liveRoom.setZegoRoomCallback(new RoomCallback(this));

    }

    /**
     * Runs from the login-completion callback, so publishStreamId must already hold the id from
     * room info. The camera is disabled because the room carries audio only.
     */
    private void startPublish() {
        ZegoLiveRoom liveRoom = ZegoAppHelper.getLiveRoom();
        liveRoom.enableCamera(false);
        liveRoom.enableTrafficControl(3, true);
        liveRoom.setVideoCodecId(0, 0);
        // The boolean result is only logged; a failed start is not retried here.
        boolean success = liveRoom.startPublishing(publishStreamId, "", 0);
        LogUtil.logDebug2(TAG, "publish stream " + publishStreamId + ",success: " + success);
        Logger.d((Object) ("开始在 " + position + " 位置推流，推流结果为：" + success));

        ZegoStreamInfo streamInfo = new ZegoStreamInfo();
        streamInfo.streamID = publishStreamId;
        streamInfo.userID = UserInfoConfig.getInstance().id;
        streamInfo.userName = UserInfoConfig.getInstance().id;
    }

    /**
     * A null stream array is treated as empty; each entry goes through ensurePlayingStream
     * separately.
     */
    private void startPlayingStreams(ZegoStreamInfo[] streamList) {
        for (int i = 0; streamList != null && i < streamList.length; i++) {
            ensurePlayingStream(streamList[i]);
        }
    }

    /**
     * 停止拉流
     */
    private void stopPlayingStreams(ZegoStreamInfo[] streamList) {
        // A null array is skipped; each stream is stopped and its seat dropped by
        // stopPlayingStream2.
        for (int i = 0; streamList != null && i < streamList.length; i++) {
            stopPlayingStream2(streamList[i]);
        }
    }

    /**
     * Plays a stream only if its user has a seat. When the user is missing, the seat list is
     * fetched again; fetchSeatList stores it before onNext runs, so the second lookup sees the
     * fresh list. If the user is still missing after that one retry, the stream is not played.
     */
    private void ensurePlayingStream(final ZegoStreamInfo streamInfo) {
        int position = findPosition(streamInfo.userID);
        if (isValidPosition(position)) {
            startPlayingStream(streamInfo, position);
        } else {
            //重新获取连麦列表
            Logger.e("position为" + position + "，找不到位置了。重新获取连麦列表", new Object[0]);
            fetchSeatList()
                    .subscribe(new ApiObserver<List<SocialLiveAnchorCameraInfoBean>>() {
                        @Override
                        public void onNext(List<SocialLiveAnchorCameraInfoBean> socialLiveAnchorCameraInfoBeans) {
                            onSeatsLoaded(socialLiveAnchorCameraInfoBeans);
                        }

                        public void onSeatsLoaded(List<SocialLiveAnchorCameraInfoBean> socialLiveAnchorCameraInfoBeans) {
                            // setSeats ignores a null list, so a null reply means the old list is
                            // still in place and the retry is skipped.
                            if (socialLiveAnchorCameraInfoBeans != null) {
                                int position = findPosition(streamInfo.userID);
                                Logger.e("获取到了主播的位置 : " + position, new Object[0]);
                                if (isValidPosition(position)) {
                                    startPlayingStream(streamInfo, position);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Streams without an id are ignored. Otherwise the stream's user id is reported offline
     * through uploadStreamId, playback stops, and the user's seat is removed.
     */
    private void stopPlayingStream2(ZegoStreamInfo streamInfo) {
        String streamId = streamInfo.streamID;
        if (streamId == null) {
            return;
        }

        String userId = streamInfo.userID;
        uploadStreamId(userId);
        //下麦位
        SocialLiveAnchorCameraInfoBean anchorCameraInfoBean = new SocialLiveAnchorCameraInfoBean();
        anchorCameraInfoBean.mid = userId;
        ZegoLiveRoom liveRoom = ZegoAppHelper.getLiveRoom();
        liveRoom.stopPlayingStream(streamId);
        // The position is read before the seat is removed; after the removal findPosition would
        // return -1 and the seat-0 case below would be missed.
        int position = findPosition(userId);
        Logger.i("通知 " + position + " 号位，停止拉流", new Object[0]);
        //拉流设置
        if (position == 0) {
            EventBus.getDefault().post(new ShowHostAvatarEvent(false));
        }

        micSeats.remove(anchorCameraInfoBean);
    }

    /**
     * Video is deactivated and audio activated for every played stream; position matters only for
     * the log line and the seat-0 avatar event.
     */
    private void startPlayingStream(ZegoStreamInfo streamInfo, final int position) {
        Logger.i("开始在 " + position + " 号位置拉流", new Object[0]);
        String streamId = streamInfo.streamID;
        ZegoLiveRoom liveRoom = ZegoAppHelper.getLiveRoom();
        liveRoom.startPlayingStream(streamId, null);
        liveRoom.activateVideoPlayStream(streamId, false);
        liveRoom.activateAudioPlayStream(streamId, true);

        //拉流设置
        if (position == 0) {
            EventBus.getDefault().post(new ShowHostAvatarEvent(true));
        }
    }

    /**
     * Runs only after a successful room login. The monitor's per-stream levels are then posted as
     * SocialAudioSoundEvent by SoundLevelCallback.
     */
    private void registerSoundLevelCallback() {
        Logger.d((Object) "注册声波回调");
        ZegoSoundLevelMonitor.getInstance().start();
        ZegoSoundLevelMonitor.getInstance().setCallback(new SoundLevelCallback(this));
    }

    /**
     * Despite its name, this method sets the presenter up: it adds the lifecycle observer and, for
     * a host, loads the control admins. The constructor calls it.
     */
    @Override
    public void release() {
        view.getLifecycleOwner().getLifecycle().addObserver(this);
        if (isHost) {
            notifyCameraAdmins();
        }
    }

    /**
     * Replaces SeatManager.controlAdmins with the server's list and asks the view to redraw. Later
     * setCtrlAdmin and unsetCtrlAdmin messages edit that same list in place; the request is
     * dropped if the owner is destroyed first.
     */
    @Override
    public void notifyCameraAdmins() {
        SocialRoomApi.getInstance().getControlAdmin(roomId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<SocialRoomAdmin>() {
                    @Override
                    public void onNext(SocialRoomAdmin socialRoomAdmin) {
                        onAdminLoaded(socialRoomAdmin);
                    }

                    public void onAdminLoaded(SocialRoomAdmin socialRoomAdmin) {
                        SeatManager.getAnyInstance().controlAdmins = socialRoomAdmin.list;
                        view.toggleCameraAdmin();
                    }
                });
    }

    /**
     * Events flagged as user-side are ignored. Otherwise this is the seat-list half of the pair
     * that refreshConnection waits for; the network-recovery flag passes through.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialConnectAnchorsEvent event) {
        if (!event.isUser()) {
            //收到麦位列表
            connectAnchorsReceived = true;
            setSeats(event.getData());
            refreshConnection(event.getNetworkRecovery());
        }
    }

    /**
     * 启动语音
     */
    private void initAudio(SocialLiveAnchorCameraInfoBean selfInfo) {
        Logger.d((Object) "初始化语音Zego ...");
        nlsClient = new NlsClient();

        //设置zego用户id
        String userId = UserInfoConfig.getInstance().id;
        ZegoAppDelegate.getInstance().setUser(userId, userId);

        //设置zego回调
        setZegoCallbacks();
        loginRoom2(selfInfo);
        //获取语音token
        fetchTranscribeKey();
    }

    /**
     * The mic is worked out here rather than on login completion. Example: a guest whose seat has
     * isOpenVoice false gets voiceMuted true and the mic off even if micOpen is true. A host
     * follows micOpen alone, and a missing selfInfo counts as voice open.
     */
    private void loginRoom2(SocialLiveAnchorCameraInfoBean selfInfo) {
        ZegoLiveRoom liveRoom = ZegoAppHelper.getLiveRoom();
        boolean success = liveRoom.loginRoom(roomId, null, 2, new LoginCompletionCallback(this));
        LogUtil.logDebug2(TAG, "login zego room success : " + success);
        Logger.e("登录zego房间结果 : " + success, new Object[0]);

        voiceMuted = !isHost && selfInfo != null && !selfInfo.isOpenVoice;
        setLocalMic(micOpen && (isHost || selfInfo == null || selfInfo.isOpenVoice));
        // The speaker is turned on so the other seats' played streams can be heard.
        ZegoAppHelper.getLiveRoom().enableSpeaker(true);
    }

    /**
     * Stops publishing only when a stream id was known, logs out, then detaches every SDK callback
     * and releases the speech client.
     */
    private void leaveRoom() {
        ZegoLiveRoom liveRoom = ZegoAppHelper.getLiveRoom();
        //停止推流
        if (!TextUtils.isEmpty(publishStreamId)) {
            liveRoom.stopPublishing();
        }
        //退出房间
        liveRoom.logoutRoom();

        //释放资源
        releaseResources();
    }

    /**
     * Returns the list's own bean, which carries position and isOpenVoice, not the probe; it
     * returns null when this user holds no seat. It relies on micSeats being non-null.
     */
    private SocialLiveAnchorCameraInfoBean findSelfSeat() {
        SocialLiveAnchorCameraInfoBean socialLiveAnchorCameraInfoBean = new SocialLiveAnchorCameraInfoBean();
        socialLiveAnchorCameraInfoBean.mid = UserInfoConfig.getInstance().id;
        int selfIndex = micSeats.indexOf(socialLiveAnchorCameraInfoBean);
        if (selfIndex != -1) {
            socialLiveAnchorCameraInfoBean = micSeats.get(selfIndex);
        } else {
            socialLiveAnchorCameraInfoBean = null;
        }
        return socialLiveAnchorCameraInfoBean;
    }

    /**
     * The stream id is stored before refreshConnection, because a first join goes on to login and
     * startPublish, which reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialRoomInfoEvent event) {
        if (!event.isUser()) {
            //房间信息
            roomInfoReceived = true;
            SocialLiveRoomInfoBean roomInfoBean = event.getInfo();
            view.onCameraSelected(roomInfoBean.moderatorHost.fuid);
            publishStreamId = roomInfoBean.streamId;
            refreshConnection(event.isRecovery());
        }
    }

    /**
     * Acts only once both events have arrived. It first hides the host avatar if the anchor seat's
     * user is not in the list. A guest without a seat then leaves, while a host without a seat
     * only hides the avatar. A seated client either joins audio (first time) or re-applies mic
     * state (recovery).
     */
    private void refreshConnection(boolean isRecovery) {
        if (roomInfoReceived && connectAnchorsReceived) {
            SocialLiveAnchorCameraInfoBean selfInfo = findSelfSeat();
            //麦位列表里没有主持人时隐藏主持人头像
            if (micSeats != null) {
                boolean micFound = false;
                for (SocialLiveAnchorCameraInfoBean anchorCameraInfoBean : micSeats) {
                    // Compares each seat with the anchor seat that SeatManager holds; any match
                    // keeps the host avatar visible.
                    if (anchorCameraInfoBean.mid.equals(SeatManager.getAnyInstance().getAnchorSeat().mid)) {
                        micFound = true;
                        break;
                    }
                }

                if (!micFound) {
                    EventBus.getDefault().post(new ShowHostAvatarEvent(false));
                }
            }


            if (selfInfo == null) {
                //不在连麦列表中
                if (!isHost) {
                    // Leaves as a role switch; the hint is shown only when the list has seats. An
                    // empty list means the room itself emptied, not that this user was dropped.
                    showOfflineHint(micSeats.size() != 0, true);
                }else{
                    EventBus.getDefault().post(new ShowHostAvatarEvent(false));
                }
            } else {
                // On recovery the room session still exists, so login and publishing are not
                // repeated; only voiceMuted and the mic are recomputed from the seat's
                // isOpenVoice.
                if (!isRecovery) {
                    //不是网络恢复。而是刚连麦
                    //开始推流
                    initAudio(selfInfo);
                } else {
                    voiceMuted = !isHost && !selfInfo.isOpenVoice;
                    boolean isMicOpenNow = micOpen && !voiceMuted;
                    setLocalMic(isMicOpenNow);
                }
            }
            //重置
            roomInfoReceived = false;
            connectAnchorsReceived = false;
        }
    }

    /**
     * The same bottom-bar event opens settings for a host and refreshes the view for a guest.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveBottomMoreEvent event) {
        if (isHost) {
            view.openCameraSettings();
        } else {
            view.refreshCamera();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveRoomConfigEvent event) {
        // The cast assumes this room posts a SocialLiveConfig; share is shown only when both the
        // share block and its flag are present.
        final SocialLiveConfig config = (SocialLiveConfig) event.config;
        showShare = config.share != null && config.share.isShowShare;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialLeaveRoomEvent event) {
        // A leave event always finishes the UI; the event decides whether this is a switch to the
        // user role.
        exitRoom(true, event.isSwitchToUser());
    }

    /**
     * A role switch only stops publishing, so the room login and callbacks stay; any other exit
     * runs the full leaveRoom. The UI is closed only when finishUI is set.
     */
    private void exitRoom(boolean finishUI, boolean isSwitchRole) {
        Logger.d((Object) ("离开了房间，finishUI:" + finishUI + ",isSwitchToUser:" + isSwitchRole));

        //下麦
        if (isSwitchRole) {
            //切换成用户角色
            ZegoAppHelper.getLiveRoom().stopPublishing();
        } else {
            //释放资源
            leaveRoom();
        }

        if (finishUI) {
            closeRoomView(isSwitchRole);
        }
    }

    private void closeRoomView(boolean isSwitchRole) {
        //开启socket收发消息
        LiveSocketPool.getInstance().setEnabled(!isSwitchRole);
        view.loadCamera();
        if (isSwitchRole) {
            view.closeCamera();
        }
    }

    /**
     * Runs once the owner reaches CREATED; it is the only place MessageCenter and EventBus
     * registrations happen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        MessageCenter.getInstance().register(messageTypes, this);
        EventBus.getDefault().register(this);
    }

    /**
     * Reapplies the mic from micOpen and voiceMuted, because the mic state may have changed while
     * paused. Transcription is restarted only if it had started before, that is when a token and a
     * transcriber both exist.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        boolean needlessOpen = voiceMuted && !isHost;
        onCameraChanged();
        ZegoLiveRoom liveRoom = ZegoAppHelper.getLiveRoom();
        boolean isMicOpenNow = micOpen && !needlessOpen;
        setLocalMic(isMicOpenNow);

        if (transcribeKey != null && transcriber != null) {
            // The old transcriber is stopped first; startTranscription then builds a new one with
            // the same token.
            transcriber.stop();
            startTranscription(transcribeKey);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Calls the empty onCameraReady hook.
        onCameraReady();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    /**
     * The transcriber is stopped before releaseResources releases the NlsClient it came from. The
     * EventBus unregistration happens in stopCamera, the last call here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (transcriber != null) {
            transcriber.stop();
        }

        releaseResources();

        MessageCenter.getInstance().unregister(messageTypes, this);

        view.getLifecycleOwner().getLifecycle().removeObserver(this);

        ZegoSoundLevelMonitor.getInstance().stop();

        stopCamera();
    }

    /**
     * 释放所有持有的资源
     */
    private void releaseResources() {
        if (nlsClient != null) {
            nlsClient.release();
        }
        ZegoLiveRoom liveRoom = ZegoAppHelper.getLiveRoom();
        liveRoom.setZegoLivePublisherCallback(null);
        liveRoom.setZegoLivePlayerCallback(null);
        liveRoom.setZegoRoomCallback(null);
        ZegoSoundLevelMonitor.getInstance().setCallback(null);
    }

    /**
     * doOnNext stores the list before any subscriber's onNext, so callers can use findPosition
     * right away. The returned proxy does nothing until subscribed, and it is disposed on
     * ON_DESTROY.
     */
    private ObservableSubscribeProxy<List<SocialLiveAnchorCameraInfoBean>> fetchSeatList() {
        return SocialRoomApi.getInstance()
                .getConnectModeratorList(roomId)
                .doOnNext((List<SocialLiveAnchorCameraInfoBean> socialLiveAnchorCameraInfoBeans) -> {
                    //设置麦位数据
                    setSeats(socialLiveAnchorCameraInfoBeans);
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                ;
    }

    //登录zego房间失败时通知服务端
    private void leaveSeat() {
        // Only a host reports the failure, through createRoomFail; a guest's failed login sends
        // nothing.
        if (isHost) {
            SocialRoomApi.getInstance().createRoomFail(roomId)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new MiniApiObserver());
        }
    }

    /**
     * The raw stream is opened only to fill the TypedValue with the resource's density and is
     * closed at once. Decoding with that density as the target keeps the bitmap at its native
     * density, with no scaling to the screen's.
     */
    protected Bitmap loadBitmap(Resources resources, int id) {
        TypedValue value = new TypedValue();
        InputStream stream = resources.openRawResource(id, value);
        try {
            stream.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }

    /**
     * A null list is ignored, so the previous seats stay in place. Otherwise the given list object
     * itself becomes micSeats.
     */
    private void setSeats(List<SocialLiveAnchorCameraInfoBean> data) {
        if (data != null) {
            micSeats = data;
        }
    }


    /**
     * 是否为有效的麦位索引
     */
    private boolean isValidPosition(int index) {
        // findPosition returns -1 for a missing user, and any negative index counts as invalid.
        return index >= 0;
    }

    /**
     * 根据uid找到连麦麦位索引，找不到时返回 -1
     */
    private int findPosition(String uid) {
        // Returns the seat's position field, not its list index. Example: micSeats is [B pos 0, A
        // pos 3] and uid is A, so indexOf gives 1 and the result is 3.
        SocialLiveAnchorCameraInfoBean seat = new SocialLiveAnchorCameraInfoBean();
        seat.mid = uid;
        int index = micSeats.indexOf(seat);
        return index != -1 ? micSeats.get(index).position : -1;
    }

    @Override
    public SocialLiveAnchorCameraInfoBean getCameraInfo(int index) {
        // An out-of-range index or a null list throws inside the try, and the catch turns that
        // into null.
        SocialLiveAnchorCameraInfoBean anchorCameraInfoBean = null;
        try {
            anchorCameraInfoBean = micSeats.get(index);
        } catch (Exception e) {
            // 取不到时返回 null
        }

        return anchorCameraInfoBean;
    }

    @Override
    public boolean isCameraOpen() {
        // Returns the share flag from the room config.
        return showShare;
    }

    /**
     * Sends the given id to markAnchorOffline; stopPlayingStream2 passes the stream's user id
     * here.
     */
    private void uploadStreamId(String streamId) {
        SocialRoomApi.getInstance()
                .markAnchorOffline(roomId, streamId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new MiniApiObserver<>(false));
    }

    @Override
    public void startCamera() {
        // Calls the finishRoom endpoint for this room; the result is consumed by MiniApiObserver
        // with no further local action.
        SocialRoomApi.getInstance().finishRoom(roomId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new MiniApiObserver<NetworkResponse>());
    }

    @Override
    public void setCameraEnabled(boolean isEnabled) {
        // Sends the inverse of isEnabled as the last argument of setAnchorMic, with null as the
        // second argument.
        SocialRoomApi.getInstance().setAnchorMic(roomId, null, true, !isEnabled)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new MiniApiObserver<>());
    }

    @Override
    public void stopCamera() {
        // Unregisters from EventBus; onDestroy calls this last.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void switchCamera() {
        // A host passes false, so sockets stay on and the view is only reloaded. A guest passes
        // true, which disables sockets and closes the view.
        closeRoomView(!isHost);
    }

    @Override
    public void resetCamera() {
        // Detaches the SDK callbacks and releases the speech client without logging out of the
        // room.
        releaseResources();
    }

    @Override
    public void onCameraChanged() {
    }

    @Override
    public void onCameraReady() {
    }

    /**
     * A host calls leaveRoom and a guest calls closeConnection on the server, and then both do a
     * full local leave. The UI stays open here because finishUI is false.
     */
    private void closeRoom() {
        if (isHost) {
            SocialRoomApi.getInstance().leaveRoom(roomId)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new MiniApiObserver<>(false));
        } else {
            SocialRoomApi.getInstance().closeConnection(roomId)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new MiniApiObserver());
        }

        exitRoom(false, false);
    }

    @Override
    public List<ControlAdmin> getCameraAdmins() {
        // Returns the shared list in SeatManager, which onMessage edits in place.
        return SeatManager.getAnyInstance().controlAdmins;
    }

    /**
     * Body types are cast per message type, so each branch assumes its matching payload class.
     * Voice close and open apply only to guests; each builds a probe with this user's id and seat
     * index and relies on that bean's equals to find it in the list.
     */
    @Override
    public void onMessage(Message2 t) {
        if (t == null || t.type == null) {
            return;
        }
        if ("onSRCloVoice".equals(t.type) && !isHost) {
            ResultListBean<OnSocialRoomCloseVoice> msg = (ResultListBean<OnSocialRoomCloseVoice>) t.body;
            List<OnSocialRoomCloseVoice> voices = msg.data;
            OnSocialRoomCloseVoice ctrlAdmin = new OnSocialRoomCloseVoice();
            ctrlAdmin.mid = UserInfoConfig.getInstance().id;
            ctrlAdmin.position = position;
            if (voices.contains(ctrlAdmin)) {//如果为自己，关闭麦克风
                onVoiceClosed();
            }
        } else if ("onSROpenVoice".equals(t.type) && !isHost) {
            ResultListBean<OnSocialRoomOpenVoice> msg = (ResultListBean<OnSocialRoomOpenVoice>) t.body;
            List<OnSocialRoomOpenVoice> voices = msg.data;
            OnSocialRoomOpenVoice openVoice = new OnSocialRoomOpenVoice();
            openVoice.mid = UserInfoConfig.getInstance().id;
            openVoice.position = position;
            if (voices.contains(openVoice)) {//如果为自己，打开麦克风
                voiceMuted = false;
                // Clearing voiceMuted lets the mic follow micOpen again; if the user had turned
                // the mic off, it stays off.
                setLocalMic(micOpen);
            }
        } else if ("onSRMixSuccess".equals(t.type)) {
            ResultBean<SocialLiveAnchorCameraInfoBean> up = (ResultBean<SocialLiveAnchorCameraInfoBean>) t.body;
            onMixSuccess(up.data);

        } else if ("onSRMixFail".equals(t.type)) {
            //衔接失败
            ResultBean<OnSocialRoomMixFail> onSocialRoomMixFail = (ResultBean<OnSocialRoomMixFail>) t.body;
            onMixFail(onSocialRoomMixFail.data);
        } else if ("onSRConHandling".equals(t.type)) {
            if (micSeats != null) {
                //衔接处理中
                ResultBean<OnSocialRoomConnectHandling> onSocialRoomConnectHandling = (ResultBean<OnSocialRoomConnectHandling>) t.body;
                OnSocialRoomConnectHandling roomConnectHandling = onSocialRoomConnectHandling.data;
                SocialLiveAnchorCameraInfoBean anchorCameraInfoBean = new SocialLiveAnchorCameraInfoBean();
                anchorCameraInfoBean.position = roomConnectHandling.pos;
                anchorCameraInfoBean.mid = roomConnectHandling.mid;

                micSeats.remove(anchorCameraInfoBean);
                micSeats.add(anchorCameraInfoBean);
                Logger.i("新增后的列表：" + micSeats.toString(), new Object[0]);
            }
        } else if ("onSROfflineClo".equals(t.type)) {
            //房间离线关闭
            Logger.i("房间关闭了", new Object[0]);
            // A non-empty server message is shown as a toast. The host then fully leaves, while a
            // guest leaves as a role switch, keeping the room session.
            ResultBean<OnSocialRoomOfflineClose> onSocialRoomOfflineClose = (ResultBean<OnSocialRoomOfflineClose>) t.body;
            if (!TextUtils.isEmpty(onSocialRoomOfflineClose.data.msg)) {
                AppUtils.showToast(onSocialRoomOfflineClose.data.msg);
            }
            if (isHost) {
                exitRoom(true, false);
            } else {
                exitRoom(true, true);
            }
        } else if ("onTiModerator".equals(t.type)) {
            //被请下麦
            closeRoom();

            ResultBean<OnTiModeratorBean> result = (ResultBean<OnTiModeratorBean>) t.body;
            view.onCameraRemoved(result.data.msg);
        } else if ("unsetCtrlAdmin".equals(t.type)) {
            //移除遥控管理员
            UnSetCtrlAdminBean adminBean = ((ResultBean<UnSetCtrlAdminBean>) t.body).data;
            // The loop stops right after the removal; going on iterating a for-each over a list
            // changed inside it would throw ConcurrentModificationException.
            for (ControlAdmin admin : SeatManager.getAnyInstance().controlAdmins) {
                if (adminBean.uid.equals(admin.uid)) {
                    SeatManager.getAnyInstance().controlAdmins.remove(admin);
                    view.toggleCameraAdmin();
                    break;
                }
            }
        } else if ("setCtrlAdmin".equals(t.type)) {
            //新增遥控管理员
            SetCtrlAdminBean adminBean = ((ResultBean<SetCtrlAdminBean>) t.body).data;
            ControlAdmin admin = new ControlAdmin(adminBean.uid, adminBean.nickname, adminBean.level, adminBean.headPic);
            // Appended without checking for an existing entry, so a repeated message adds a second
            // admin with the same uid.
            SeatManager.getAnyInstance().controlAdmins.add(admin);
            view.toggleCameraAdmin();
        }
    }

    /**
     * Writes the shared isAnchorMode flag and posts the mic-changed event with false; setHostMic
     * is identical except that it posts true.
     */
    private void setLocalMic(boolean open) {
        SeatManager.getAnyInstance().isAnchorMode = open;
        EventBus.getDefault().post(new SocialMeMicStateChangedEvent(false));
        ZegoAppHelper.getLiveRoom().enableMic(open);
    }

    private void setHostMic(boolean open) {
        SeatManager.getAnyInstance().isAnchorMode = open;
        EventBus.getDefault().post(new SocialMeMicStateChangedEvent(true));
        ZegoAppHelper.getLiveRoom().enableMic(open);
    }

    /**
     * Sets voiceMuted so that later resumes and mic toggles keep the mic off until an open-voice
     * message or a fresh seat state clears it.
     */
    private void onVoiceClosed() {
        voiceMuted = true;
        setLocalMic(false);
        EventBus.getDefault().post(new SysMessageToChatEvent(AppUtils.getString(R.string.anchor_voice_closed)));
        AppUtils.showToastRes(R.string.anchor_voice_closed);
    }

    private void onMixSuccess(SocialLiveAnchorCameraInfoBean info) {
        // Only eType 2 is acted on. For a guest whose own id matches, showOfflineHint(true, false)
        // shows the hint string and leaves as a role switch.
        switch (info.eType) {
            case 2:
                if (!isHost && UserInfoConfig.getInstance().id.equals(info.mid)) {
                    showOfflineHint(true, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * isTips picks between the two hint strings, and the hint goes both to a toast and to the
     * chat. The room is left as a role switch in every case, even when no hint is shown.
     */
    private void showOfflineHint(boolean isShowInfo, boolean isTips) {
        if (isShowInfo) {
            String hint = isTips ? AppUtils.getString(R.string.offline_except) : AppUtils.getString(R.string.ti_offline);
            AppUtils.showToast(hint);
            EventBus.getDefault().post(new SysMessageToChatEvent(hint));
        }

        //离开房间
        exitRoom(true, true);
    }

    private void onMixFail(OnSocialRoomMixFail onSocialRoomMixFail) {
        // Only eType 1 is handled. A host sees one of two toasts, depending on whether the failed
        // mid is its own, while a guest sees a third. A guest whose own mix failed also leaves as
        // a role switch.
        switch (onSocialRoomMixFail.eType) {
            case 1:
                if (isHost) {
                    if (onSocialRoomMixFail.mid.equals(UserInfoConfig.getInstance().id)) {
                        AppUtils.showToastRes(R.string.host_mix_failed);
                    } else {
                        AppUtils.showToastRes(R.string.social_live_connect_failed_to_host);
                    }
                } else {
                    AppUtils.showToastRes(R.string.social_live_connect_failed_to_anchor);
                }
                if (!isHost && UserInfoConfig.getInstance().id.equals(onSocialRoomMixFail.mid)) {
                    //自己衔接失败时离开房间
                    exitRoom(true, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Needs nlsClient from initAudio, and the token is decoded with StringUtils.decode before use.
     * Recording is set to 16000 Hz with one channel, and every captured buffer is pushed to
     * whichever transcriber the field holds when it arrives.
     */
    public void startTranscription(final String token) {
        SpeechTranscriberCallback callback =
                new SpeechTranscriberCallback() {
                    @Override
                    public void onTranscriptionStarted(String taskId, int status) {
                        // 识别开始后的回调
                        LogUtil.logVerbose(TAG, "OnTranscriptionStarted " + taskId + ": " + String.valueOf(status));
                    }

                    @Override
                    public void onTaskFailed(String taskId, int status) {
                        // 识别失败的回调，上报的status为失败的错误码
                        LogUtil.logVerbose(TAG, "OnTaskFailed " + taskId + ": " + String.valueOf(status));
                    }

                    @Override
                    public void onTranscriptionResultChanged(String taskId, int status) {
                        // 中间结果回调
                        LogUtil.logVerbose(TAG, "OnTranscriptionResultChanged " + taskId + ": " + String.valueOf(status));
                    }

                    @Override
                    public void onSentenceBegin(String taskId, int status) {
                        // 识别到一句话开始点的回调
                        LogUtil.logDebug(TAG, "Sentence begin");
                    }

                    @Override
                    public void onSentenceEnd(String result, int status) {
                        // 识别到一句话结束点的回调，把识别结果上报
                        if (!result.equals("")) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                String res = obj.getJSONObject("payload").getString("result");
                                LogUtil.logVerbose(TAG, "OnSentenceEnd " + res + ": " + status);
                                SocialRoomApi.getInstance().sendAudioText(roomId, res).subscribe(new MiniApiObserver<NetworkResponse>());
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }

                    @Override
                    public void onTranscriptionCompleted(String taskId, int status) {
                        // 识别完成后的回调
                        LogUtil.logVerbose(TAG, "OnTranscriptionCompleted " + taskId + ": " + String.valueOf(status));
                    }

                    @Override
                    public void onChannelClosed(String taskId, int status) {
                        // 连接断开的回调
                        LogUtil.logVerbose(TAG, "OnChannelClosed " + taskId + ": " + String.valueOf(status));
                    }
                };

        transcriber = nlsClient.createTranscriberRequest(callback);
        transcriber.setToken(StringUtils.decode(token));
        transcriber.setAppkey("YOUR_NLS_APP_KEY");
        transcriber.enableIntermediateResult(true);
        transcriber.enablePunctuationPrediction(true);
        transcriber.enableInverseTextNormalization(true);
        transcriber.start();

        ZegoLiveRoom liveRoom = ZegoAppHelper.getLiveRoom();
        liveRoom.enableAudioRecord(true);

        ZegoAudioRecordConfig config = new ZegoAudioRecordConfig();
        config.channels = 1;
        config.mask = 1;
        config.sampleRate = 16000;

        liveRoom.enableSelectedAudioRecord(config);
        // 把采集到的音频送去语音识别
        liveRoom.setZegoAudioRecordCallback((data, dataLen, sampleRate, numChannels)
                -> {
            // A negative return from sendAudio is only logged; the buffer is dropped and capture
            // goes on.
            if (transcriber.sendAudio(data, data.length) < 0) {
                LogUtil.logDebug2(TAG, "Failed to send audio!");
            }
        });
    }

    /**
     * The request runs on the io scheduler and its result comes back on the main thread. The token
     * is stored even when empty, but transcription starts only for a non-empty token, so a later
     * restart check finds no transcriber.
     */
    private void fetchTranscribeKey() {
        SocialRoomApi.getInstance()
                .getVoiceToken(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String token) {
                        onTranscribeKey(token);
                    }

                    public void onTranscribeKey(String token) {
                        transcribeKey = token;
                        if (!TextUtils.isEmpty(token)) {
                            startTranscription(token);
                        }
                    }
                });
    }


    @Override
    public boolean hasCameraAdmin() {
        // Returns the requested mic state, not any admin information.
        return micOpen;
    }

    @Override
    public void setCameraMuted(boolean muted) {
        // The argument is stored as micOpen, so true opens the mic, unless the server has closed
        // this guest's voice.
        micOpen = muted;
        setLocalMic(muted && !voiceMuted);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioAnchorMicStateChangedEvent(SocialAudioAnchorMicStateChangedEvent event) {
        // A host goes through setHostMic and ignores voiceMuted, while a guest's mic stays off
        // while voiceMuted is true. The view gets the matching open or closed string id.
        micOpen = event.isOpen();
        int msgId = micOpen ? R.string.social_me_mic_open : R.string.social_me_mic_close;
        view.selectCamera(msgId);
        if (isHost) {
            setHostMic(micOpen);
        } else {
            setLocalMic(micOpen && !voiceMuted);
        }
    }

    /**
     * Asks the server to make uid a control admin and posts a success event with true. The local
     * list changes only when the matching setCtrlAdmin message arrives.
     */
    @Override
    public void showCameraError(final String uid) {
        //设置该用户为遥控管理员
        SocialRoomApi.getInstance().setControl(roomId, uid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        onControlSet(response);
                    }

                    public void onControlSet(NetworkResponse response) {
                        EventBus.getDefault().post(new SocialHandleControlSuccessEvent(true));
                    }
                });
    }

    @Override
    public void setCameraMode(int position) {
        //删除该位置的遥控管理员
        showCameraMessage(SeatManager.getAnyInstance().controlAdmins.get(position).uid);
    }

    /**
     * Asks the server to remove uid as a control admin and posts a success event with false; the
     * local list is updated by the unsetCtrlAdmin message.
     */
    @Override
    public void showCameraMessage(final String uid) {
        //删除遥控管理员
        SocialRoomApi.getInstance().unsetControl(roomId, uid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        onControlUnset(response);
                    }

                    public void onControlUnset(NetworkResponse response) {
                        EventBus.getDefault().post(new SocialHandleControlSuccessEvent(false));
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetControlEvent(SocialSetControlEvent event) {
        // Forwards the event's uid to the same server call the view uses.
        showCameraError(event.getBean().uid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnSetControlEvent(SocialUnSetControlEvent event) {
        showCameraMessage(event.getBean().uid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(NetworkMonitor.NetworkEvent networkEvent) {
        // Type 3 stops transcription. Any other network type restarts it, but only if it had
        // started before.
        if (networkEvent.type == 3) {
            if (transcriber != null) {
                transcriber.stop();
            }
        } else {
            if (transcribeKey != null && transcriber != null) {
                transcriber.stop();
                startTranscription(transcribeKey);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocialAudioBgChangeEvent event) {
        // A background change only asks the view to apply its settings again.
        view.applyCameraSettings();
    }


    /**
     * A static nested class with a WeakReference, so the SDK holding this callback does not keep
     * the presenter alive. The presenter is checked only for being alive; each update becomes a
     * SocialAudioSoundEvent keyed by stream id.
     */
    private static class SoundLevelCallback implements IZegoSoundLevelCallback {
        private WeakReference<SocialLiveAudioAnchorLayerPresenter> presenter;

        public SoundLevelCallback(SocialLiveAudioAnchorLayerPresenter presenter) {
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        public void onSoundLevelUpdate(ZegoSoundLevelInfo[] soundLevelInfos) {
            if (presenter.get() != null) {
                for (int i = 0; i < soundLevelInfos.length; i++) {
                    ZegoSoundLevelInfo soundLevelInfo = soundLevelInfos[i];
                    String key = soundLevelInfo.streamID;
                    float value = soundLevelInfo.soundLevel;

                    EventBus.getDefault().post(new SocialAudioSoundEvent(key, value));
                }
            }
        }

        @Override
        public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo soundLevelInfo) {
            if (presenter.get() != null) {
                String key = soundLevelInfo.streamID;
                float value = soundLevelInfo.soundLevel;

                EventBus.getDefault().post(new SocialAudioSoundEvent(key, value));
            }
        }
    }

    /**
     * A nonzero error code leads to leaveSeat. On success, publishing starts first, then the
     * streams already in the room are played, and sound-level monitoring begins only after that.
     */
    private static class LoginCompletionCallback implements IZegoLoginCompletionCallback {
        private WeakReference<SocialLiveAudioAnchorLayerPresenter> presenter;

        public LoginCompletionCallback(SocialLiveAudioAnchorLayerPresenter presenter) {
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamInfos) {
            if (presenter.get() != null) {
                LogUtil.logFlagged(TAG, "Zego onLoginCompletion,code: " + errorCode + ", has stream ? " + (streamInfos != null && streamInfos.length > 0), true);
                Logger.e("Zego onLoginCompletion,code: " + errorCode + ", has stream ? " + (streamInfos != null && streamInfos.length > 0), new Object[0]);
                if (errorCode != 0) {
                    Logger.e("Zego房间登录失败啦，code:" + errorCode, new Object[0]);
                    // 登录房间失败
                    presenter.get().leaveSeat();
                } else {
                    // 登录房间成功，开始推流
                    presenter.get().startPublish();

                    // 开始拉流
                    presenter.get().startPlayingStreams(streamInfos);

                    presenter.get().registerSoundLevelCallback();
                }
            }

        }
    }

    /**
     * Logs play state, quality and size changes only; stream add and remove is handled by
     * RoomCallback.
     */
    private static class PlayerCallback implements IZegoLivePlayerCallback {
        private WeakReference<SocialLiveAudioAnchorLayerPresenter> presenter;

        public PlayerCallback(SocialLiveAudioAnchorLayerPresenter presenter) {
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        public void onPlayStateUpdate(int errorCode, String streamID) {
            Logger.v("voice 拉流状态更新：streamId : " + streamID + " , stateCode : " + errorCode);
        }

        @Override
        public void onPlayQualityUpdate(String streamID, ZegoStreamQuality streamQuality) {
            if (streamID != null && presenter.get() != null) {
                LogUtil.logDebug2(TAG, "voice 拉流质量更新，FPS: "
                        + streamQuality.videoFPS
                        + ", 码率：" + streamQuality.videoBitrate
                        + "Kb/s, 延时：" + streamQuality.rtt
                        + " ms, videoPktLostRate：" + streamQuality.pktLostRate);
            }
        }

        @Override
        public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {

        }

        @Override
        public void onRecvEndJoinLiveCommand(String userID, String userName, String roomID) {

        }

        @Override
        public void onVideoSizeChangedTo(String s, int i, int i2) {
            Logger.w("拉流视频宽高发现变化的了，streamId: " + s + " , width: " + i + " ,height: " + i2);
        }
    }

    private static class PublisherCallback implements IZegoLivePublisherCallback {
        private WeakReference<SocialLiveAudioAnchorLayerPresenter> presenter;

        public PublisherCallback(SocialLiveAudioAnchorLayerPresenter presenter) {
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
            Logger.v("推流状态更新，stateCode: " + stateCode + ", streamId: " + streamID);
            // A state code of 0 posts the live-start tip to the chat; other codes are only logged.
            if (stateCode == 0) {
                EventBus.getDefault().post(new SysMessageToChatEvent(AppUtils.getString(R.string.live_start_tip)));
            }
        }

        @Override
        public void onJoinLiveRequest(int i, String s, String s1, String s2) {
        }

        @Override
        public void onPublishQualityUpdate(String streamID, ZegoStreamQuality streamQuality) {
            if (streamID != null && presenter.get() != null) {
                LogUtil.logDebug2(TAG, "position : " + presenter.get().position
                        + "，推流质量更新，FPS: " + streamQuality.videoFPS
                        + ", 码率：" + streamQuality.videoBitrate
                        + "Kb/s, 延时：" + streamQuality.rtt
                        + " ms, videoPktLostRate：" + streamQuality.pktLostRate);
            }
        }

        @Override
        public AuxData onAuxCallback(int i) {
            // Returning null supplies no auxiliary audio to the published stream.
            return null;
        }

        @Override
        public void onCaptureVideoSizeChangedTo(int i, int i1) {

        }

        @Override
        public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {

        }
    }

    /**
     * Only stream updates change state here; a disconnect just shows a toast, and kick, reconnect
     * and broken-link callbacks do nothing.
     */
    private static class RoomCallback implements IZegoRoomCallback {
        private WeakReference<SocialLiveAudioAnchorLayerPresenter> presenter;

        public RoomCallback(SocialLiveAudioAnchorLayerPresenter presenter) {
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        public void onKickOut(int i, String s) {

        }

        /**
         * 与zego服务器断开连接
         */
        @Override
        public void onDisconnect(int errorCode, String roomId) {
            Logger.e("与Server断开了，errorCode: " + errorCode + " ,roomId: " + roomId, new Object[0]);
            AppUtils.showToastRes(R.string.social_live_offline_hint);
        }

        @Override
        public void onReconnect(int i, String s) {

        }

        @Override
        public void onTempBroken(int i, String s) {

        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID) {
            // 房间流列表更新：2001 新增流，2002 删除流
            Logger.i("房间流列表更新，onStreamUpdated ，type: " + type, new Object[0]);
            // Updates that arrive after the presenter has been collected are ignored.
            if (presenter.get() != null) {
                if (type == 2001) {
                    presenter.get().startPlayingStreams(streamList);
                } else if (type == 2002) {
                    presenter.get().stopPlayingStreams(streamList);
                } else {
                    Logger.w("未知的流，stream type : " + type);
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
}
