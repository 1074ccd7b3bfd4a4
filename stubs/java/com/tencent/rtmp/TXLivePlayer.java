// Stand-in for the Tencent LiteAV live player (com.tencent.rtmp.TXLivePlayer): no decoder behind
// it. startPlay answers, on the main thread, the events the player sends when a stream comes up:
// connected (2001), stream begin (2002), play begin (2004).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView playerView;
    private int renderMode;
    private int renderRotation;
    private String playUrl;
    private boolean playing;
    private boolean paused;
    /** Counts startPlay calls, so events of a stopped play are not delivered. */
    private int session;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    /** Answers -1 for an empty address, else 0 and the start events. */
    public int startPlay(String url, int playType) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        playUrl = url;
        playing = true;
        paused = false;
        final int current = ++session;
        for (final int event : new int[]{2001, 2002, 2004}) {
            mainHandler.post(() -> {
                if (playing && current == session && listener != null) {
                    Bundle param = new Bundle();
                    param.putString("EVT_MSG", event == 2001 ? "connected" : event == 2002 ? "stream begin" : "play begin");
                    listener.onPlayEvent(event, param);
                }
            });
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        paused = false;
        session++;
        return 0;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
