/*
 * Viewer-side camera page that plays a room's live FLV stream into a TXCloudVideoView through a
 * TXLivePlayer, taking the stream URL from a presenter. initData reads the room id from the
 * arguments and builds the presenter, and initViews creates the player and adds a bottom info
 * child fragment. loadStreamUrl needs both steps done first. The fragment registers on EventBus in
 * onCreate to show the anchor id from SocialRoomInfoEvent, and onDestroy stops the stream and
 * unregisters. onResume and onPause forward to the player.
 */
package com.lormedex.feizao.live.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.LiveBaseVideoFragment;
import com.lormedex.feizao.live.contract.LiveUrlContract;
import com.lormedex.feizao.live.model.event.SocialRoomInfoEvent;
import com.lormedex.feizao.live.presenter.SocialLiveUserCameraPresenter;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.util.AppUtils;

/**
 * 直播房间观众端-摄像间页面
 */
public class SocialLiveUserCameraFragment extends LiveBaseVideoFragment implements LiveUrlContract.LiveUrlPresenter {

    @BindView(R.id.video_anchors)
    TXCloudVideoView mAnchorVideoView;

    private TextView anchorIdText;

    private TXLivePlayer player;

    private LiveUrlContract.LiveUrlView presenter;

    private String roomId;

    /**
     * Stores the room id under "EXTRA_RID", the key initData reads back.
     */
    public static SocialLiveUserCameraFragment newInstance(String rid) {
        SocialLiveUserCameraFragment fragment = new SocialLiveUserCameraFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_RID", rid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_live_user_camera;
    }

    @Override
    protected void initData() {
        super.initData();
        // getArguments() is non-null only when the fragment was built through newInstance; a
        // missing key yields "" rather than null.
        roomId = getArguments().getString("EXTRA_RID", "");
        // The presenter gets this view and the room id, and is kept through setPresenter so later
        // stream calls can ask it for the URL.
        setPresenter(new SocialLiveUserCameraPresenter(this, roomId, true));
    }

    @Override
    protected void initViews() {
        // The player exists only from here on; the other stream methods check for null because
        // they may run before initViews or after teardown.
        player = new TXLivePlayer(activity);
        player.setPlayerView(mAnchorVideoView);

        // Skips adding when the child fragment manager already holds a fragment in this container,
        // such as one restored after recreation, so no duplicate is stacked.
        if (getChildFragmentManager().findFragmentById(R.id.fl_camera_info_bottom) == null) {
            SocialLiveCameraInfoBottomFragment fragment = SocialLiveCameraInfoBottomFragment.newInstance(roomId);
            getChildFragmentManager().beginTransaction().add(R.id.fl_camera_info_bottom, fragment).commit();
        }
        // The room-info event handler writes to this view, so it has to be assigned before any
        // SocialRoomInfoEvent is delivered.
        anchorIdText = (TextView) rootView.findViewById(R.id.tv_anchor_id);
    }

    @Override
    public void loadStreamUrl() {
        // Dereferences player without a check, so it requires initViews to have run and a
        // presenter to be set.
        player.startPlay(presenter.getStreamUrl(), TXLivePlayer.PLAY_TYPE_LIVE_FLV);
    }

    @Override
    public void playStream() {
        if (player != null) {
            player.stopPlay(true);
        }
    }

    @Override
    public void pauseStream() {
        if (player != null) {
            player.stopPlay(true);
            // Restarts playback from the presenter's current URL by stopping and starting again.
            player.startPlay(presenter.getStreamUrl(), TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        }
    }

    @Override
    public void setStreamUrl(String streamUrl) {
        AppUtils.showToast(streamUrl);
    }

    @Override
    public void stopStream() {
        if (player != null) {
            // The play listener is cleared before stopping, so no callbacks reach this fragment
            // while it is torn down.
            player.setPlayListener(null);
            player.stopPlay(true);
        }
        if (mAnchorVideoView != null) {
            mAnchorVideoView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the stream before unregistering, and undoes the registration made in onCreate.
        stopStream();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialRoomInfoEvent event) {
        // Runs on the main thread as the annotation requests, so it may touch the TextView. It
        // formats live_current_uid with the moderator host's fuid.
        anchorIdText.setText(AppUtils.getFormattedString(R.string.live_current_uid, event.getInfo().moderatorHost.fuid));
    }

    @Override
    public void releaseVideo() {
        stopStream();
    }

    @Override
    public void setPresenter(LiveUrlContract.LiveUrlView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(LiveUrlContract.LiveUrlView presenter) {
        // Replaces the presenter, so later getStreamUrl calls go to the one delivered here.
        setPresenter(presenter);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

}
