/*
 * Plays the anchor's stream for a viewer. Playback starts from the intent's URL before room info
 * loads, and later URLs from room info, publish events and PK mix or restore pass through
 * startPlay. startPlay skips a URL that is already playing. Unpublish stops the player and clears
 * the remembered URL. A horizontal fling past a threshold asks the presenter for the next or
 * previous room and opens it.
 */
package com.lormedex.feizao.live.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.live.model.WatchedRoomList;
import com.lormedex.feizao.live.model.http.SlideLiveRoom;
import com.lormedex.feizao.live.pk.callback.StreamPlayer;
import com.sytadex.lib.network.ApiObserver;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONObject;

import java.util.Map;

/**
 * 观众的直播间：拉流播放主播的画面；左滑进入下一个直播间，右滑回到上一个
 */
public class LiveMediaPlayerActivity extends LiveBaseActivity {

    /** 滑动超过这个距离（像素）才切换房间 */
    private static final float SLIDE_DISTANCE = 200f;

    private TXCloudVideoView videoView;
    private TXLivePlayer player;
    private String playingUrl;

    @Override
    protected void beforeInit() {
        roomParams = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_ANCHOR_RID);
        // Read before super.beforeInit; Utils.getBooleanFlag turns the intent's "anchor_private"
        // string into a boolean.
        isPrivateRoom = Utils.getBooleanFlag(roomParams.get("anchor_private"));
        super.beforeInit();
        videoView = findViewById(R.id.live_video_view);
        player = new TXLivePlayer(this);
        player.setPlayerView(videoView);
        // PK时看两位主播的拼接流，结束后回到主播自己的流
        pkView.setPlayer(new StreamPlayer() {
            @Override
            public void playMixStream(TXCloudVideoView view, String url, String msg) {
                startPlay(url);
            }

            @Override
            public void restoreStream(String url) {
                startPlay(url);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Playback starts before room info arrives. When onRoomInfoLoaded later brings the same
        // URL, startPlay skips it.
        startPlay(roomParams.get("videoPlayUrl"));
        presenter.loadRoomInfo(roomParams.get("rid"), false);
    }

    @Override
    public void onRoomInfoLoaded() {
        super.onRoomInfoLoaded();
        // Only a room whose anchor is live restarts playback from room info.
        if (roomInfo != null && roomInfo.isPlaying) {
            startPlay(roomInfo.videoPlayUrl);
        }
        // 主播正在进行的PK
        if (roomInfo != null) {
            presenter.loadPKConfig(roomInfo.id);
        }
    }

    @Override
    public void onVideoPublish(JSONObject json) {
        super.onVideoPublish(json);
        if (roomInfo != null) {
            startPlay(roomInfo.videoPlayUrl);
        }
    }

    @Override
    public void onVideoUnpublish() {
        super.onVideoUnpublish();
        player.stopPlay(true);
        // Clearing playingUrl lets the next publish restart the same URL, which startPlay would
        // otherwise skip as already playing.
        playingUrl = null;
    }

    /**
     * 右上角的关闭：离开直播间
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.live_btn_exit) {
            finish();
            return;
        }
        super.onClick(view);
    }

    /**
     * 名片上点"主页"：打开这个用户的个人主页
     */
    @Override
    protected void onRoomInfoUpdated(String role, String userId) {
        NavigationUtils.openUserProfile(this, userId, -1);
    }

    @Override
    public boolean onFlingDistance(float distance) {
        // Example: -250 goes to the next room, 250 to the previous one, and 150 is ignored;
        // returning false leaves the gesture unhandled.
        if (roomInfo == null || Math.abs(distance) < SLIDE_DISTANCE) {
            return false;
        }
        final boolean next = distance < 0;
        // The current room id is captured before the request, so the callback passes the room
        // being left even if roomInfo changes meanwhile.
        final String currentRid = roomInfo.id;
        presenter.fetchSlideRoom(currentRid, next).subscribe(new ApiObserver<SlideLiveRoom>() {
            @Override
            public void onNext(SlideLiveRoom room) {
                if (next) {
                    // Only forward slides record the new room's mid in WatchedRoomList.
                    WatchedRoomList.INSTANCE.push(room.getMid());
                }
                openLiveRoomFromRid(room.getRid(), currentRid);
            }
        });
        return true;
    }

    @Override
    public void onDestroy() {
        player.stopPlay(true);
        super.onDestroy();
    }

    private void startPlay(String url) {
        if (TextUtils.isEmpty(url) || url.equals(playingUrl)) {
            return;
        }
        playingUrl = url;
        player.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
    }
}
