/*
 * Runs one seat of a multi-anchor social live room on the Zego SDK. It waits for two events, the
 * connected-anchor list and the room info carrying its own stream ID, then logs into the Zego
 * room, previews and publishes its own camera, and plays the room's streams into the view slots
 * their anchors' positions map to. The constructor makes it a lifecycle observer. ON_CREATE
 * subscribes it to EventBus and to the message center for MESSAGE_TYPES, and ON_DESTROY undoes
 * both. Server pushes reach onMessage and adjust the mic or the anchor list, or leave the room.
 * Zego callbacks hold it weakly and are unbound when the room is left.
 */
package com.lormedex.feizao.live.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;

import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.contract.LiveVideoContract;
import com.lormedex.feizao.live.model.OnSocialRoomCloseVoice;
import com.lormedex.feizao.live.model.OnSocialRoomConnectHandling;
import com.lormedex.feizao.live.model.OnSocialRoomMixFail;
import com.lormedex.feizao.live.model.OnSocialRoomOfflineClose;
import com.lormedex.feizao.live.model.OnSocialRoomOpenVoice;
import com.lormedex.feizao.live.model.OnTiModeratorBean;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.live.model.SocialLiveConfig;
import com.lormedex.feizao.live.model.SocialLiveRoomInfoBean;
import com.lormedex.feizao.live.model.event.LiveBottomMoreEvent;
import com.lormedex.feizao.live.model.event.LiveRoomConfigEvent;
import com.lormedex.feizao.live.model.event.SocialConnectAnchorsEvent;
import com.lormedex.feizao.live.model.event.SocialLeaveRoomEvent;
import com.lormedex.feizao.live.model.event.SocialRoomInfoEvent;
import com.lormedex.feizao.live.model.event.SysMessageToChatEvent;
import com.lormedex.feizao.model.ResultBean;
import com.lormedex.feizao.model.ResultListBean;
import com.lormedex.feizao.websocket.live.LiveSocketPool;
import com.sytadex.lib.network.ApiObserver;
import com.sytadex.lib.network.MiniApiObserver;
import com.orhanobut.logger.Logger;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.zego.videotalk.ZegoAppDelegate;
import com.zego.videotalk.ZegoAppHelper;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;
import tv.zenlemex.core.util.AppUtils;

/**
 * Plays the contract's view role, while the injected LiveVideoPresenter supplies the video slots,
 * the layouts and the lifecycle. Each interface method below is described by what its body does.
 */
public class SocialLiveCameraLayerPresenter implements android.arch.lifecycle.LifecycleObserver, LiveVideoContract.LiveVideoView, MessageListener {

    /**
     * Registered in onCreate and unregistered in onDestroy. Every type has a branch in onMessage,
     * so a new type here needs a matching branch there.
     */
    private static final String[] MESSAGE_TYPES = {"onSRCloVoice", "onSROpenVoice", "onSRMixFail", "onSRMixSuccess", "onSRConHandling", "onSROfflineClo", "onTiModerator"};

    private static final String TAG = "ZegoSocialLive";
    /**
     * Slot index of this user's own camera view. It is also sent as the position in the mute and
     * unmute probes in onMessage.
     */
    private int position;
    private String roomId;
    private boolean isHost;
    /**
     * Creates the per-slot video views, shows or hides slot layouts and supplies the lifecycle
     * used by every AutoDispose chain here.
     */
    private LiveVideoContract.LiveVideoPresenter view;
    /**
     * Connected anchors. Entries are found with a probe bean that has only mid set, so lookups
     * depend on the bean's equality matching on mid. Replaced only by non-null lists.
     */
    private List<SocialLiveAnchorCameraInfoBean> anchorList;
    /**
     * Share flag from the latest LiveRoomConfigEvent, reported by isVideoPlaying.
     */
    private boolean shareShown;

    /**
     * Own publish stream ID, taken from the room info event. When it is empty, leaveZegoRoom skips
     * stopping preview and publishing.
     */
    private String streamId;
    /**
     * True when a non-host's mic has been turned off. onResume and network recovery re-apply it.
     */
    private boolean muted;

    /**
     * Both flags must be true before tryInitZego proceeds. The two events set them in either
     * order, and both are cleared together after each attempt.
     */
    private boolean hasRoomInfo;
    private boolean hasLoginInfo;

    /**
     * Hands itself to the presenter, then joins the presenter's lifecycle through release.
     * EventBus and message registration wait until ON_CREATE.
     */
    public SocialLiveCameraLayerPresenter(LiveVideoContract.LiveVideoPresenter videoPresenter, String roomId, int position, boolean isHost) {
        super();
        this.view = videoPresenter;

        view.setPresenter(this);

        this.roomId = roomId;
        this.isHost = isHost;
        this.position = position;
        this.release();
    }


    /**
     * Installs new weakly-referencing callbacks on the shared live room. It runs before loginRoom
     * so that publish and stream events after login reach this instance.
     */
    private void bindZegoCallbacks() {
        ZegoLiveRoom liveRoom = ZegoAppHelper.getLiveRoom();
        liveRoom.setZegoLivePublisherCallback(new PublisherCallback(this));
        liveRoom.setZegoLivePlayerCallback(new PlayerCallback(this));
        liveRoom.setZegoRoomCallback(new RoomCallback(this));
    }



    /**
     * Reached only from a login callback with error code zero. tryInitZego requires the room info
     * before login, so streamId has been set by then.
     */
    private void startPublishing() {
        ZegoLiveRoom liveRoom = ZegoAppHelper.getLiveRoom();

        liveRoom.enableTrafficControl(3, true);

        liveRoom.setVideoCodecId(0, 0);

        boolean success = liveRoom.startPublishing(streamId, "", 0);
        LogUtil.logDebug2(TAG, "publish stream " + streamId + ",success: " + success);

        Logger.v("开始在 " + this.position + " 位置推流，推流结果为：" + success);

        ZegoStreamInfo info = new ZegoStreamInfo();
        info.streamID = streamId;
        info.userID = UserInfoConfig.getInstance().id;
        info.userName = UserInfoConfig.getInstance().id;

    }

    /**
     * A null array plays nothing.
     */
    private void playStreams(ZegoStreamInfo[] streams) {
        for (int i = 0; streams != null && i < streams.length; i++) {
            playStream(streams[i]);
        }
    }

    /**
     * Maps the stream's user to a slot through anchorList. If the user is not listed, it refetches
     * the list, which fetchAnchorList also stores in anchorList, and retries once. If the user is
     * still unknown, the stream is dropped.
     */
    private void playStream(final ZegoStreamInfo info) {
        int pos = getPositionByMid(info.userID);
        if (isValidPosition(pos)) {
            startPlaying(info, pos);
        } else {
            Logger.d("position为" + pos + "，找不到位置了。重新获取连麦列表", new Object[0]);

            // The subscription is disposed at ON_DESTROY, so a response arriving after teardown
            // never starts playback.
            fetchAnchorList().subscribe(new ApiObserver() {
                @Override
                public void onNext(Object o) {
                    handleAnchorList((List<SocialLiveAnchorCameraInfoBean>) o);
                }

                public void handleAnchorList(List<SocialLiveAnchorCameraInfoBean> anchorList) {
                    if (anchorList != null) {
                        int pos = getPositionByMid(info.userID);
                        Logger.d("获取到了主播的位置 : " + pos, new Object[0]);

                        if (isValidPosition(pos)) {

                            startPlaying(info, pos);
                        }
                    }
                }
            });
        }
    }

    /**
     * A null array stops nothing.
     */
    private void stopStreams(ZegoStreamInfo[] streams) {
        for (int i = 0; streams != null && i < streams.length; i++) {
            stopStream(streams[i]);
        }
    }

    /**
     * Reports the anchor offline to the server, stops its stream, hides its slot and drops it from
     * anchorList. The slot is looked up before the removal because getPositionByMid returns -1
     * once the entry is gone.
     */
    private void stopStream(final ZegoStreamInfo info) {
        final String streamID = info.streamID;
        if (streamID != null) {

            final String userID = info.userID;
            requestConnect(userID);

            SocialLiveAnchorCameraInfoBean liveBean = new SocialLiveAnchorCameraInfoBean();
            liveBean.mid = userID;

            ZegoLiveRoom liveRoom = ZegoAppHelper.getLiveRoom();
            liveRoom.stopPlayingStream(streamID);

            int pos = getPositionByMid(userID);

            if (isValidPosition(pos)) {
                view.setVideoLayout(false, pos);
            }

            Logger.i("调用了socialRoom/offline接口，通知 " + pos + " 号位主播：" + info.userID + "，停止拉流", new Object[0]);

            // Slot 0 undoes the setVideoAudioOn(false) that startPlaying applied when a stream
            // began there.
            if (pos == 0) {
                view.setVideoAudioOn(true);
            }
            // The probe carries only mid, so this removes the entry whose equality matches that
            // mid.
            anchorList.remove(liveBean);
        }
    }

    /**
     * The position parameter here is the remote anchor's slot, not the field. It shows the slot
     * layout, then binds the stream to a newly created view for that slot.
     */
    private void startPlaying(ZegoStreamInfo info, int position) {
        Logger.i("开始在 " + position + " 号位置拉流", new Object[0]);

        if (isValidPosition(position)) {
            view.setVideoLayout(true, position);

        }
        String streamID = info.streamID;

        ZegoLiveRoom liveRoom = ZegoAppHelper.getLiveRoom();
        liveRoom.startPlayingStream(streamID, view.createVideoView(position));
        liveRoom.setViewMode(1, streamID);
        liveRoom.activateVedioPlayStream(streamID, true, -1);

        // Slot 0 plays with setVideoAudioOn(false), and stopStream sets it back to true.
        if (position == 0) {
            view.setVideoAudioOn(false);
        }
    }

    /**
     * Registers this object on the presenter's lifecycle so the ON_CREATE, ON_RESUME, ON_PAUSE and
     * ON_DESTROY handlers below fire. The constructor calls it once.
     */
    @Override
    public void release() {
        view.getLifecycleOwner().getLifecycle().addObserver(this);
    }

    /**
     * Anchor-list half of the init gate; user-side events are ignored. The list is stored before
     * tryInitZego so findSelfAnchor searches the new list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialConnectAnchorsEvent event) {
        if (!event.isUser()) {
            hasLoginInfo = true;

            this.setAnchorList(event.getData());

            tryInitZego(event.getNetworkRecovery());
        }
    }


    /**
     * Sets the Zego user to the current id, binds the callbacks, then logs in. This order matters
     * because stream and publish updates after login go to the callbacks bound here.
     */
    private void initZego(SocialLiveAnchorCameraInfoBean anchorBean) {
        Logger.v("初始化Zego ...");
        String uid = UserInfoConfig.getInstance().id;
        ZegoAppDelegate.getInstance().setUser(uid, uid);
        bindZegoCallbacks();
        loginZegoRoom(anchorBean);
    }

    /**
     * A true return starts the local preview at once. Publishing and playback wait until
     * LoginCallback reports error code zero.
     */
    private void loginZegoRoom(final SocialLiveAnchorCameraInfoBean anchorBean) {
        boolean success = ZegoAppHelper.getLiveRoom().loginRoom(roomId, null, 2, new LoginCallback(this));
        LogUtil.logDebug2(TAG, "login zego room success : " + success);
        Logger.d("登录zego房间结果 : " + success, new Object[0]);

        if (success) {
            startPreview(anchorBean);
        }
    }

    /**
     * Stops preview and publishing only when an own stream ID is known. It always logs out, then
     * unbinds the callbacks so later Zego events no longer reach this instance.
     */
    private void leaveZegoRoom() {
        ZegoLiveRoom liveRoom = ZegoAppHelper.getLiveRoom();
        if (!TextUtils.isEmpty(streamId)) {
            liveRoom.stopPreview();
            liveRoom.stopPublishing();
            liveRoom.setPreviewView(null);
        }

        liveRoom.logoutRoom();

        this.unbindZegoCallbacks();
    }


    /**
     * Opens the local camera in this user's own slot, sets the mic from the anchor's voice state
     * and applies the beauty settings.
     */
    private void startPreview(SocialLiveAnchorCameraInfoBean anchorBean) {
        Logger.i("在 " + position + "号 位置开始本地预览", new Object[0]);

        view.setVideoLayout(true, position);

        ZegoLiveRoom liveRoom = ZegoAppHelper.getLiveRoom();

        // muted and the mic switch are complements. A non-host whose bean has isOpenVoice false
        // gets muted=true and enableMic(false). A host, or a null bean, gets the mic on and
        // muted=false.
        this.muted = !isHost && anchorBean != null && !anchorBean.isOpenVoice;
        liveRoom.enableMic(
                isHost
                || anchorBean == null
                || anchorBean.isOpenVoice);
        liveRoom.enableCamera(true);
        liveRoom.enableSpeaker(true);

        liveRoom.setPreviewView(view.createVideoView(position));
        liveRoom.setPreviewViewMode(1);
        liveRoom.startPreview();

        // Applies the beauty settings before the preview is reported through
        // setVideoAudioOn(false).
        resetVideo();

        view.setVideoAudioOn(false);
    }

    /**
     * A host gets a synthesized bean at slot 0 with voice open, so a host never gets null. A
     * non-host gets its own entry from anchorList, or null if it is not connected.
     */
    private SocialLiveAnchorCameraInfoBean findSelfAnchor() {
        SocialLiveAnchorCameraInfoBean searchAnchor;

        if (isHost) {
            searchAnchor = new SocialLiveAnchorCameraInfoBean();
            searchAnchor.position = 0;
            searchAnchor.isOpenVoice = true;
            searchAnchor.nickname = UserInfoConfig.getInstance().nickname;
            searchAnchor.mid = UserInfoConfig.getInstance().id;
        } else {
            SocialLiveAnchorCameraInfoBean searchBean = new SocialLiveAnchorCameraInfoBean();
            searchBean.mid = UserInfoConfig.getInstance().id;

            int index = anchorList.indexOf(searchBean);
            if (index == -1) {
                searchAnchor = null;
            } else {
                searchAnchor = anchorList.get(index);
            }
        }

        return searchAnchor;
    }

    /**
     * Room-info half of the init gate. It loads the moderator host's video and stores the own
     * stream ID before trying init.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialRoomInfoEvent event) {
        if (!event.isUser()) {
            hasRoomInfo = true;

            SocialLiveRoomInfoBean roomInfoBean = event.getInfo();
            view.loadVideo(roomInfoBean.moderatorHost.fuid);
            streamId = roomInfoBean.streamId;

            tryInitZego(event.isRecovery());
        }
    }

    /**
     * Proceeds only once both gate flags are set, then clears them, so another attempt needs both
     * events again. A non-host missing from the list leaves the room, with a toast only if the
     * list is non-empty. On network recovery the Zego session is kept and only the mic state is
     * re-applied from isOpenVoice.
     */
    private void tryInitZego(boolean networkRecovery) {
        if (hasRoomInfo && hasLoginInfo) {
            Logger.e("准备去初始化Zego了");

            SocialLiveAnchorCameraInfoBean anchorBean = findSelfAnchor();

            if (anchorBean == null) {
                if (!isHost) {

                    showOfflineAndLeave(anchorList.size() != 0, true);
                } else {
                    view.setVideoAudioOn(true);
                }
            } else {
                if (!networkRecovery) {
                    initZego(anchorBean);
                } else {
                    this.muted = !isHost && !anchorBean.isOpenVoice;
                    ZegoAppHelper.getLiveRoom().enableMic(this.muted ? false : true);
                }

            }

            hasRoomInfo = false;
            hasLoginInfo = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveBottomMoreEvent event) {
        if (isHost) {
            view.detachVideo();
        } else {
            view.onVideoAttached();
        }
    }

    /**
     * The config is cast to SocialLiveConfig unconditionally. shareShown is true only when a share
     * block exists and isShowShare is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveRoomConfigEvent event) {
        SocialLiveConfig config = (SocialLiveConfig) event.config;
        this.shareShown = config.share != null && config.share.isShowShare;
    }



    /**
     * Always finishes the UI. isSwitchToUser decides whether the socket pool stays on and whether
     * the video is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialLeaveRoomEvent event) {
        this.leaveRoom(true, event.isSwitchToUser());
    }

    /**
     * With finishUI false it only leaves the Zego session, as quitConnect needs. With true it also
     * releases the views through finishRoomExit.
     */
    private void leaveRoom(boolean finishUI, boolean switchToUser) {
        Logger.v("离开了房间，finishUI:" + finishUI + ",isSwitchToUser:" + switchToUser);
        leaveZegoRoom();
        if (finishUI) {
            this.finishRoomExit(switchToUser);
        }
    }

    /**
     * Turns the socket pool off when switching to user mode and on otherwise, releases the video
     * views, and refreshes the video only when switching.
     */
    private void finishRoomExit(boolean switchToUser) {
        LiveSocketPool.getInstance().setEnabled(!switchToUser);

        view.releaseVideoView();

        if (switchToUser) {

            view.refreshVideo();
        }
    }
    
    /**
     * The anchor-list and room-info events that start Zego init are received only after this
     * EventBus registration.
     */
    @android.arch.lifecycle.OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

        MessageCenter.getInstance().register(MESSAGE_TYPES, this);

        EventBus.getDefault().register(this);
    }

    /**
     * Re-applies the mic after resume. It is off only for a muted non-host.
     */
    @android.arch.lifecycle.OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

        boolean isMute = this.muted && !isHost;
        Logger.e("isMute:" + isMute);
        this.onVideoStarted();
        ZegoAppHelper.getLiveRoom().enableMic(isMute ? false : true);
    }

    @android.arch.lifecycle.OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        this.onVideoStopped();
    }

    /**
     * Unbinds callbacks, stops message delivery, leaves the lifecycle and unregisters from
     * EventBus through pauseVideo, mirroring onCreate.
     */
    @android.arch.lifecycle.OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {

        this.unbindZegoCallbacks();

        MessageCenter.getInstance().unregister(MESSAGE_TYPES, this);

        view.getLifecycleOwner().getLifecycle().removeObserver(this);

        pauseVideo();


    }

    private void unbindZegoCallbacks() {
        ZegoLiveRoom liveRoom = ZegoAppHelper.getLiveRoom();
        liveRoom.setZegoLivePublisherCallback(null);
        liveRoom.setZegoLivePlayerCallback(null);
        liveRoom.setZegoRoomCallback(null);
    }

    /**
     * Returns a request that runs only when subscribed. The doOnNext stores each non-null result
     * in anchorList before the subscriber sees it, and the chain is disposed at ON_DESTROY.
     */
    private ObservableSubscribeProxy<List<SocialLiveAnchorCameraInfoBean>> fetchAnchorList() {
        return SocialRoomApi.getInstance().getConnectModeratorList(this.roomId)
                .doOnNext(list -> setAnchorList(list))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)));
    }

    /**
     * Login-failure path. Only a host tells the server that room creation failed; a non-host does
     * nothing.
     */
    private void closeSocialRoom() {
        if (isHost) {
            SocialRoomApi.getInstance().createRoomFail(this.roomId)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new MiniApiObserver());
        }
    }

    /**
     * Opens the raw resource only to read its density, then decodes with that same density as the
     * target, so BitmapFactory keeps the bitmap at its stored pixel size.
     */
    protected Bitmap decodeBitmap(Resources res, int id) {
        TypedValue value = new TypedValue();
        InputStream is = res.openRawResource(id, value);
        try {
            is.close();
        } catch (IOException ignored) {
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(res, id, opts);
    }

    /**
     * A null list is ignored, so the previous list stays in use.
     */
    private void setAnchorList(List<SocialLiveAnchorCameraInfoBean> anchorList) {
        if (anchorList != null) {
            this.anchorList = anchorList;
        }
    }

    /**
     * Unknown users map to -1, and any non-negative slot counts as valid.
     */
    private boolean isValidPosition(int position) {
        return position >= 0;
    }

    /**
     * Returns the slot stored on the matching bean, not its list index. For example, a bean for
     * mid u at index 0 with position 3 yields 3.
     */
    private int getPositionByMid(String mid) {
        SocialLiveAnchorCameraInfoBean liveBean = new SocialLiveAnchorCameraInfoBean();
        liveBean.mid = mid;
        int index = anchorList.indexOf(liveBean);
        return index != -1 ? anchorList.get(index).position : -1;
    }


    /**
     * Indexes by list order, not by the beans' position field. Any failure, such as a null list or
     * an out-of-range index, yields null.
     */
    @Override
    public SocialLiveAnchorCameraInfoBean getVideoInfo(int position) {
        SocialLiveAnchorCameraInfoBean anchorBean = null;
        try {
            anchorBean = anchorList.get(position);
        } catch (Exception e) {
        }
        return anchorBean;
    }

    /**
     * Reports the share flag from the room config.
     */
    @Override
    public boolean isVideoPlaying() {
        return this.shareShown;
    }

    /**
     * Tells the server this anchor is offline. It is called for each stream removed from the room
     * and disposed at ON_DESTROY.
     */
    private void requestConnect(String mid) {
        SocialRoomApi.getInstance().markAnchorOffline(this.roomId, mid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new MiniApiObserver(false));
    }

    /**
     * Asks the server to finish this room.
     */
    @Override
    public void startVideo() {
        SocialRoomApi.getInstance().finishRoom(roomId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new MiniApiObserver());
    }

    /**
     * Flips between front and back camera, keeping the delegate's stored flag and the live room in
     * step.
     */
    @Override
    public void stopVideo() {
        boolean frontCamera = ZegoAppDelegate.getInstance().isFrontCamera();
        ZegoAppDelegate.getInstance().setFrontCamera(!frontCamera);
        ZegoAppHelper.getLiveRoom().setFrontCam(!frontCamera);
    }

    @Override
    public void setVideoMode(int mode) {
    }

    @Override
    public void showVideoError(String err) {
    }

    /**
     * Only the filter is applied; the frame argument is not used.
     */
    @Override
    public void showVideoFrame(Bitmap frame, int filter) {

        ZegoAppHelper.getLiveRoom().setFilter(filter);
    }

    @Override
    public void setVideoQuality(int quality) {
    }

    /**
     * Maps presenter settings linearly to beauty values. settings[1]=5 gives a polish step of 16 -
     * 0.5*16 = 8.0, and settings[2]=3 gives a whiten factor of 1 - 0.3 = 0.7. Larger settings
     * lower both values.
     */
    @Override
    public void resetVideo() {

        int[] settings = view.getVideoSize();

        ZegoLiveRoom zegoLiveRoom = ZegoAppHelper.getLiveRoom();
        zegoLiveRoom.enableBeautifying(3);
        zegoLiveRoom.setPolishStep(16.0F - settings[1] / 10.0F * 16.0F);
        zegoLiveRoom.setWhitenFactor(1.0F - settings[2] / 10.0F);
    }

    /**
     * Sends a mic change for this room with a null mid; the last flag is the negation of the
     * argument.
     */
    @Override
    public void setVideoVisible(boolean visiable) {

        SocialRoomApi.getInstance().setAnchorMic(roomId, null, true, !visiable)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new MiniApiObserver());
    }

    /**
     * Only unregisters from EventBus, and onDestroy relies on it for that cleanup.
     */
    @Override
    public void pauseVideo() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finishes the room exit, switching to user mode when this user is not the host.
     */
    @Override
    public void resumeVideo() {
        boolean switchToUser = !isHost;
        this.finishRoomExit(switchToUser);
    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoStopped() {

    }

    /**
     * Only unbinds the Zego callbacks; the room stays logged in.
     */
    @Override
    public void onVideoReady() {

        this.unbindZegoCallbacks();
    }

    /**
     * A host finishes the room on the server and anyone else leaves it. The local Zego session is
     * then left without finishing the UI, which the caller handles.
     */
    private void quitConnect() {
        if (isHost) {
            SocialRoomApi.getInstance().finishRoom(this.roomId)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new MiniApiObserver(false));
        } else {
            SocialRoomApi.getInstance().leaveRoom(this.roomId)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new MiniApiObserver());
        }
        this.leaveRoom(false, false);
    }


    /**
     * Dispatches on msg.type. Bodies are cast to the wrapper each type carries: ResultListBean for
     * the voice lists and ResultBean for the others.
     */
    @Override
    public void onMessage(Message2 msg) {
        if (msg == null || msg.type == null) {
            return;
        }
        // A non-host mutes itself when the list has an entry matching its own mid and slot; hosts
        // ignore this push.
        if ("onSRCloVoice".equals(msg.type)) {

            if (!isHost) {
                @SuppressWarnings("unchecked")
                List<OnSocialRoomCloseVoice> cloVoiceList = (List<OnSocialRoomCloseVoice>) ((ResultListBean) msg.body).data;

                OnSocialRoomCloseVoice searchVoice = new OnSocialRoomCloseVoice();
                searchVoice.mid = UserInfoConfig.getInstance().id;
                searchVoice.position = this.position;

                if (cloVoiceList.contains(searchVoice)) {
                    this.muteSelfByHost();
                }
            }
        }
        else if ("onSROpenVoice".equals(msg.type)) {

            if (!isHost) {
                @SuppressWarnings("unchecked")
                List<OnSocialRoomOpenVoice> openVoiceList = (List<OnSocialRoomOpenVoice>) ((ResultListBean) msg.body).data;

                OnSocialRoomOpenVoice searchVoice = new OnSocialRoomOpenVoice();
                searchVoice.mid = UserInfoConfig.getInstance().id;
                searchVoice.position = this.position;

                // Unmuting clears the flag and opens the mic but posts no chat message or toast.
                if (openVoiceList.contains(searchVoice)) {

                    this.muted = false;
                    ZegoAppHelper.getLiveRoom().enableMic(true);
                }
            }
        } else if ("onSRMixSuccess".equals(msg.type)) {
            onMixSuccess((SocialLiveAnchorCameraInfoBean) ((ResultBean) msg.body).data);
        } else if ("onSRMixFail".equals(msg.type)) {
            onMixFail((OnSocialRoomMixFail) ((ResultBean) msg.body).data);
        } else if ("onSRConHandling".equals(msg.type)) {

            // Removing before adding replaces any equal entry, so the anchor appears once, at the
            // end of the list, with its new slot. The push is skipped while no list is known.
            if (this.anchorList != null) {
                OnSocialRoomConnectHandling connecting = (OnSocialRoomConnectHandling) ((ResultBean) msg.body).data;

                SocialLiveAnchorCameraInfoBean liveBean = new SocialLiveAnchorCameraInfoBean();
                liveBean.position = connecting.pos;
                liveBean.mid = connecting.mid;

                anchorList.remove(liveBean);
                anchorList.add(liveBean);
                Logger.i("新增后的列表：" + anchorList.toString(), new Object[0]);
            }
        } else if ("onSROfflineClo".equals(msg.type)) {
            Logger.i("房间关闭了", new Object[0]);
            ResultBean msgData = (ResultBean) msg.body;
            if (!TextUtils.isEmpty(((OnSocialRoomOfflineClose) msgData.data).msg)) {
                AppUtils.showToast(((OnSocialRoomOfflineClose) msgData.data).msg);
            }
            // A host leaves without switching to user mode; a non-host switches.
            if (isHost) {
                this.leaveRoom(true, false);
            } else {
                this.leaveRoom(true, true);
            }

        } else if ("onTiModerator".equals(msg.type)) {
            // The server call and the Zego leave happen first, then the presenter switches the
            // video using the server's message.
            quitConnect();
            ResultBean data = (ResultBean) msg.body;
            view.switchVideo(((OnTiModeratorBean) data.data).msg);
        }
    }

    /**
     * Records the mute so that onResume and network recovery keep the mic off, then reports it
     * both in chat and as a toast.
     */
    private void muteSelfByHost() {
        this.muted = true;
        ZegoAppHelper.getLiveRoom().enableMic(false);
        EventBus.getDefault().post(new SysMessageToChatEvent(AppUtils.getString(R.string.anchor_voice_closed)));
        AppUtils.showToastRes(R.string.anchor_voice_closed);
    }

    /**
     * Only eType 2 is handled. It removes this user, with the offline toast, when the event names
     * the current id and this user is not the host.
     */
    private void onMixSuccess(SocialLiveAnchorCameraInfoBean data) {
        switch (data.eType) {

            case 2:

                if (!isHost && UserInfoConfig.getInstance().id.equals(data.mid)) {

                    this.showOfflineAndLeave(true, false);
                }
                break;
        }
    }

    /**
     * toast decides whether to announce, and exceptConnection picks which text. In every case the
     * room is left in user mode.
     */
    private void showOfflineAndLeave(boolean toast, boolean exceptConnection) {
        if (toast) {
            String tip = exceptConnection ? AppUtils.getString(R.string.offline_except) : AppUtils.getString(R.string.ti_offline);
            AppUtils.showToast(tip);
            EventBus.getDefault().post(new SysMessageToChatEvent(tip));
        }
        this.leaveRoom(true, true);
    }

    /**
     * Only eType 1 is handled. The toast depends on the role and on whose mix failed, and a
     * non-host whose own mix failed also leaves in user mode.
     */
    private void onMixFail(OnSocialRoomMixFail data) {
        switch (data.eType) {

            case 1:
                if (isHost) {
                    if (data.mid.equals(UserInfoConfig.getInstance().id)) {
                        AppUtils.showToastRes(R.string.host_mix_failed);
                    } else {
                        AppUtils.showToastRes(R.string.social_live_connect_failed_to_host);
                    }
                } else {
                    AppUtils.showToastRes(R.string.social_live_connect_failed_to_anchor);
                }

                if (!isHost && UserInfoConfig.getInstance().id.equals(data.mid)) {
                    this.leaveRoom(true, true);
                }
                break;
        }
    }

    /**
     * Holds the presenter weakly so the SDK's reference to the callback does not keep it alive.
     * Nothing happens once the presenter has been collected.
     */
    private static class LoginCallback implements IZegoLoginCompletionCallback {

        private WeakReference<SocialLiveCameraLayerPresenter> presenterRef;

        public LoginCallback(SocialLiveCameraLayerPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList) {

            if (presenterRef.get() != null) {

                LogUtil.logFlagged(TAG, "Zego onLoginCompletion,code: " + errorCode + ", has stream ? " + (streamList != null && streamList.length > 0), true);
                Logger.d("Zego onLoginCompletion,code: " + errorCode + ", has stream ? " + (streamList != null && streamList.length > 0), new Object[0]);
                // A non-zero code closes the room on the server, for a host only. Zero starts
                // publishing and plays the streams already in the room.
                if (errorCode != 0) {
                    Logger.d("Zego房间登录失败啦，code:" + errorCode, new Object[0]);
                    presenterRef.get().closeSocialRoom();
                } else {
                    presenterRef.get().startPublishing();
                    presenterRef.get().playStreams(streamList);
                }
            }
        }
    }

    /**
     * Weakly referenced like the other callbacks; only state and quality updates do anything.
     */
    private static class PublisherCallback implements IZegoLivePublisherCallback {

        private WeakReference<SocialLiveCameraLayerPresenter> presenterRef;

        public PublisherCallback(SocialLiveCameraLayerPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> info) {

            Logger.d("推流状态更新，stateCode: " + stateCode + ", streamId: " + streamID);
            // State code 0 posts the live-start tip to chat.
            if (stateCode == 0) {

                EventBus.getDefault().post(new SysMessageToChatEvent(AppUtils.getString(R.string.live_start_tip)));
            }

        }

        @Override
        public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName,
                                      String roomID) {
        }

        @Override
        public AuxData onAuxCallback(int dataLen) {
            return null;
        }

        @Override
        public void onCaptureVideoSizeChangedTo(int width, int height) {

        }

        @Override
        public void onPublishQualityUpdate(String streamID, ZegoStreamQuality streamQuality) {

            // Logs quality only while the presenter is still reachable, since the log includes its
            // slot.
            if (streamID != null && presenterRef.get() != null) {

                LogUtil.logDebug2(
                        TAG,
                        "position : " + presenterRef.get().position
                                + "，推流质量更新，FPS: " + streamQuality.videoFPS
                                + ", 码率：" + streamQuality.videoBitrate + "Kb/s"
                                + ", 延时：" + streamQuality.rtt + " ms"
                                + ", videoPktLostRate：" + streamQuality.pktLostRate);
            }
        }

        @Override
        public void onMixStreamConfigUpdate(int stateCode, String streamID, HashMap<String, Object> info) {

        }
    }

    /**
     * Only logs play state, size and quality changes.
     */
    private static class PlayerCallback implements IZegoLivePlayerCallback {

        private WeakReference<SocialLiveCameraLayerPresenter> presenterRef;

        public PlayerCallback(SocialLiveCameraLayerPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onPlayStateUpdate(int stateCode, String streamID) {

            Logger.d("拉流状态更新：streamId : " + streamID + " , stateCode : " + stateCode);
        }

        @Override
        public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName,
                                            String roomID) {
        }

        @Override
        public void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID) {

        }

        @Override
        public void onVideoSizeChangedTo(String streamID, int width, int height) {
            Logger.e("拉流视频宽高发现变化的了，streamId: " + streamID + " , width: " + width + " ,height: " + height);
        }

        @Override
        public void onPlayQualityUpdate(String streamID, ZegoStreamQuality streamQuality) {
            if (streamID != null && presenterRef.get() != null) {

                LogUtil.logDebug2(
                        TAG,
                        "拉流质量更新，FPS: " + streamQuality.videoFPS
                                + ", 码率：" + streamQuality.videoBitrate + "Kb/s"
                                + ", 延时：" + streamQuality.rtt + " ms"
                                + ", videoPktLostRate：" + streamQuality.pktLostRate);
            }
        }
    }

    /**
     * Routes the room's stream additions and removals to playStreams and stopStreams while the
     * presenter is reachable.
     */
    private static class RoomCallback implements IZegoRoomCallback {

        private WeakReference<SocialLiveCameraLayerPresenter> presenterRef;

        public RoomCallback(SocialLiveCameraLayerPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onKickOut(int reason, String roomID) {
        }

        /**
         * Only shows a toast; no reconnect or leave is started here.
         */
        @Override
        public void onDisconnect(int errorCode, String roomID) {

            Logger.d("与Server断开了，errorCode: " + errorCode + " ,roomId: " + roomID, new Object[0]);
            AppUtils.showToastRes(R.string.social_live_offline_hint);
        }

        @Override
        public void onReconnect(int errorCode, String roomID) {
        }

        @Override
        public void onTempBroken(int errorCode, String roomID) {
        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID) {


            Logger.i("房间流列表更新，onStreamUpdated ，type: " + type, new Object[0]);
            if (presenterRef.get() != null) {
                // 2001: streams added, 2002: streams removed
                if (type == 2001) {
                    presenterRef.get().playStreams(streamList);
                } else if (type == 2002) {
                    presenterRef.get().stopStreams(streamList);
                } else {
                    Logger.e("未知的流，stream type : " + type);
                }
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID) {
        }

        @Override
        public void onRecvCustomCommand(String userID, String userName, String content, String roomID) {
        }
    }

}
