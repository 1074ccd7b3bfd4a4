// Stand-in for the YouMe voice engine API (com.youme.voiceengine.api): no audio behind it. Init
// and joining a channel answer success through the callback on the main thread (event 0: init
// ok, event 2: joined); the channels, mute and speaker states are kept.
package com.youme.voiceengine;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public final class api {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Set<String> channels = new LinkedHashSet<>();
    private static YouMeCallBackInterface callback;
    private static boolean inited;
    private static boolean initPending;
    private static String userId;
    private static boolean outputToSpeaker = true;
    private static boolean speakerMute;
    private static boolean microphoneMute;

    private api() {
    }

    public static void SetCallback(YouMeCallBackInterface cb) {
        callback = cb;
    }

    public static boolean isInited() {
        return inited;
    }

    /** Answers 0 and later event 0; -1 for a missing key or secret or a second init. */
    public static int init(String appKey, String appSecret, int serverRegionId, String extServerRegionName) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || inited || initPending) {
            return -1;
        }
        initPending = true;
        mainHandler.post(() -> {
            initPending = false;
            inited = true;
            if (callback != null) {
                callback.onEvent(0, 0, "", "");
            }
        });
        return 0;
    }

    /** Answers 0 and later event 2 for the channel; -1 before init. */
    public static int joinChannelSingleMode(final String strUserID, final String strChannelID, int userRole, boolean autoRecv) {
        if (!inited || TextUtils.isEmpty(strUserID) || TextUtils.isEmpty(strChannelID)) {
            return -1;
        }
        userId = strUserID;
        channels.add(strChannelID);
        mainHandler.post(() -> {
            if (callback != null && channels.contains(strChannelID)) {
                callback.onEvent(2, 0, strChannelID, strUserID);
            }
        });
        return 0;
    }

    public static boolean isInChannel(String strChannelID) {
        return channels.contains(strChannelID);
    }

    public static int leaveChannelAll() {
        channels.clear();
        return 0;
    }

    public static void setOutputToSpeaker(boolean toSpeaker) {
        outputToSpeaker = toSpeaker;
    }

    public static void setSpeakerMute(boolean mute) {
        speakerMute = mute;
    }

    public static void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
    }
}
