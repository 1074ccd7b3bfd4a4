// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom.ZegoLiveRoom): no media engine behind it.
// It keeps the room, publish, play and device state of this device, and answers log-in, publish
// and play with success through the callbacks set on it, on the main thread, as the engine would.
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class ZegoLiveRoom {

    /** What the app hands the SDK before initSDK: its context and where native parts and logs live. */
    public interface SDKContext {
        String getSoFullPath();

        String getLogPath();

        Application getAppContext();
    }

    private static SDKContext sdkContext;
    private static String userId;
    private static String userName;
    private static boolean testEnv;
    private static int businessType;
    private static boolean hardwareEncoder;
    private static boolean hardwareDecoder;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean initialized;
    private long appId;
    private ZegoAvConfig avConfig;

    private IZegoLivePlayerCallback playerCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoRoomCallback roomCallback;
    private IZegoAudioRecordCallback audioRecordCallback;

    private String roomId;
    private int role;
    private String publishingStreamId;
    private final Set<String> playingStreams = new LinkedHashSet<>();

    private View previewView;
    private boolean previewing;
    private int previewViewMode;
    private boolean cameraEnabled;
    private boolean frontCam;
    private boolean micEnabled = true;
    private boolean speakerEnabled = true;
    private int beautifyFeature;
    private float polishStep;
    private float whitenFactor;
    private int filter;
    private boolean audioRecordEnabled;
    private ZegoAudioRecordConfig audioRecordConfig;

    public static void setSDKContext(SDKContext context) {
        sdkContext = context;
    }

    public static void requireHardwareEncoder(boolean require) {
        hardwareEncoder = require;
    }

    public static void requireHardwareDecoder(boolean require) {
        hardwareDecoder = require;
    }

    public static void setUser(String id, String name) {
        userId = id;
        userName = name;
    }

    public static void setTestEnv(boolean test) {
        testEnv = test;
    }

    public static void setBusinessType(int type) {
        businessType = type;
    }

    /** Needs the SDK context set first and a 32-byte sign key. */
    public boolean initSDK(long appId, byte[] signKey) {
        if (sdkContext == null || signKey == null || signKey.length != 32) {
            return false;
        }
        this.appId = appId;
        initialized = true;
        return true;
    }

    public void setAVConfig(ZegoAvConfig config) {
        avConfig = config;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoAudioRecordCallback(IZegoAudioRecordCallback callback) {
        audioRecordCallback = callback;
    }

    /**
     * Fails at once without an initialised SDK, a user or a room id. Otherwise the completion
     * arrives on the main thread with code 0 and the streams that others publish in the room:
     * this device knows of none.
     */
    public boolean loginRoom(String roomId, String roomName, int role, final IZegoLoginCompletionCallback callback) {
        if (!initialized || TextUtils.isEmpty(userId) || TextUtils.isEmpty(roomId)) {
            return false;
        }
        this.roomId = roomId;
        this.role = role;
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onLoginCompletion(0, new ZegoStreamInfo[0]);
            }
        });
        return true;
    }

    public boolean logoutRoom() {
        if (roomId == null) {
            return false;
        }
        publishingStreamId = null;
        playingStreams.clear();
        roomId = null;
        return true;
    }

    /** Needs a room; the publish state update (0, the stream id) follows on the main thread. */
    public boolean startPublishing(final String streamId, String title, int flag) {
        if (roomId == null || TextUtils.isEmpty(streamId)) {
            return false;
        }
        publishingStreamId = streamId;
        final HashMap<String, Object> info = new HashMap<>();
        info.put("streamID", streamId);
        mainHandler.post(() -> {
            if (publisherCallback != null && streamId.equals(publishingStreamId)) {
                publisherCallback.onPublishStateUpdate(0, streamId, info);
            }
        });
        return true;
    }

    public boolean stopPublishing() {
        boolean wasPublishing = publishingStreamId != null;
        publishingStreamId = null;
        return wasPublishing;
    }

    /** Needs a room; the play state update (0, the stream id) follows on the main thread. */
    public boolean startPlayingStream(final String streamId, View view) {
        if (roomId == null || TextUtils.isEmpty(streamId)) {
            return false;
        }
        playingStreams.add(streamId);
        mainHandler.post(() -> {
            if (playerCallback != null && playingStreams.contains(streamId)) {
                playerCallback.onPlayStateUpdate(0, streamId);
            }
        });
        return true;
    }

    public boolean stopPlayingStream(String streamId) {
        return playingStreams.remove(streamId);
    }

    /**
     * The active flag is ignored: this only reports whether the stream is being played, where the
     * Zego SDK turns that stream's video on or off.
     */
    public boolean activateVideoPlayStream(String streamId, boolean active) {
        return playingStreams.contains(streamId);
    }

    public boolean activateVedioPlayStream(String streamId, boolean active, int videoLayer) {
        return playingStreams.contains(streamId);
    }

    /**
     * The active flag is ignored here, unlike the Zego SDK, which turns that stream's audio on or
     * off; the result only says whether the stream is being played.
     */
    public boolean activateAudioPlayStream(String streamId, boolean active) {
        return playingStreams.contains(streamId);
    }

    /**
     * The mode is ignored; only whether the stream is being played is reported, while the Zego SDK
     * applies the view mode to that stream.
     */
    public boolean setViewMode(int mode, String streamId) {
        return playingStreams.contains(streamId);
    }

    public void setPreviewView(View view) {
        previewView = view;
    }

    public void setPreviewViewMode(int mode) {
        previewViewMode = mode;
    }

    public boolean startPreview() {
        previewing = cameraEnabled;
        return previewing;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void enableCamera(boolean enable) {
        cameraEnabled = enable;
        if (!enable) {
            previewing = false;
        }
    }

    public void setFrontCam(boolean front) {
        frontCam = front;
    }

    public void enableMic(boolean enable) {
        micEnabled = enable;
    }

    public void enableSpeaker(boolean enable) {
        speakerEnabled = enable;
    }

    public void enableBeautifying(int feature) {
        beautifyFeature = feature;
    }

    public void setPolishStep(float step) {
        polishStep = step;
    }

    public void setWhitenFactor(float factor) {
        whitenFactor = factor;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    /**
     * Empty here, so traffic control stays as it was; the Zego SDK turns it on or off for the
     * given properties.
     */
    public void enableTrafficControl(int properties, boolean enable) {
    }

    public void setVideoCodecId(int codecId, int channelIndex) {
    }

    public void enableAudioRecord(boolean enable) {
        audioRecordEnabled = enable;
    }

    public void enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        audioRecordEnabled = true;
        audioRecordConfig = config;
    }
}
