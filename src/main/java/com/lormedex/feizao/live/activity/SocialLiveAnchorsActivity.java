/*
 * Runs the anchor side of a social live room. start packs the room id, seat position, host flag
 * and a mic flag into the Intent, and initFragment turns them into a camera layer and a top layer
 * fragment. Hosts whose isShowHostGuide flag is still false get the host guide as an extra
 * full-screen layer, and closing it stores true. The activity marks the app as being in a live
 * room from onCreate to onDestroy and resets SeatManager on destroy. The back button becomes a
 * close-button event for the room.
 */
package com.lormedex.feizao.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.api.SeatManager;
import com.lormedex.feizao.live.fragment.SocialLiveAnchorsCameraLayerFragment;
import com.lormedex.feizao.live.fragment.SocialLiveAnchorsTopLayerFragment;
import com.lormedex.feizao.live.fragment.SocialLiveHostGuideFragment;
import com.lormedex.feizao.live.model.event.SocialRoomCloseButtonClickEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 我要播直播间Activity
 */
public class SocialLiveAnchorsActivity extends LiveNBaseActivity {

    public final static String EXTRA_IS_PAOPAO_KEY = "extra_is_paopao";

    public final static String EXTRA_HOST_KEY = "extra_host";
    public final static String EXTRA_POSITION_KEY = "extra_position";

    private SocialLiveHostGuideFragment hostGuideFragment;

    public static void start(Context context, String rid, int position, boolean isHost, boolean isPaopaoMic) {
        Intent intent = new Intent(context, SocialLiveAnchorsActivity.class);
        intent.putExtra(SocialLiveAnchorsActivity.EXTRA_RID_KEY, rid);
        intent.putExtra(SocialLiveAnchorsActivity.EXTRA_HOST_KEY, isHost);
        intent.putExtra(SocialLiveAnchorsActivity.EXTRA_POSITION_KEY, position);
        intent.putExtra(SocialLiveAnchorsActivity.EXTRA_IS_PAOPAO_KEY, isPaopaoMic);
        context.startActivity(intent);
        // Zero transition ids turn off the enter and exit animations, which can only be set when
        // the caller is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_social_live_anchors;
    }

    @Override
    public void initFragment() {
        Intent intent = getIntent();
        // Missing extras fall back to not host, position 0 and no paopao mic.
        boolean isHost = intent.getBooleanExtra(EXTRA_HOST_KEY, false);
        int position = intent.getIntExtra(EXTRA_POSITION_KEY, 0);
        boolean isPaopaoMic = intent.getBooleanExtra(EXTRA_IS_PAOPAO_KEY, false);
        if (isPaopaoMic) {
        }

        videoLayerFragment = SocialLiveAnchorsCameraLayerFragment.newInstance(roomId, position, isHost);
        otherLayerFragment = SocialLiveAnchorsTopLayerFragment.newInstance(roomId, isHost);
        if (isHost) {
            // The guide's finish listener passes true to updateIsShowHostGuide; the guide is shown
            // only while isShowHostGuide is false.
            if (!UserInfoConfig.getInstance().isShowHostGuide) {
                showHostGuide();
            }
        }
    }

    private void showHostGuide() {
        // The guide fragment needs a container with id layer_host_guide, so a new FrameLayout is
        // given that id and later added over root_view, where -1 for width and height means
        // MATCH_PARENT.
        ViewGroup rootView = findViewById(R.id.root_view);
        FrameLayout layerView = new FrameLayout(this);
        layerView.setId(R.id.layer_host_guide);
        hostGuideFragment = SocialLiveHostGuideFragment.newInstance();
        // On finish, the flag is stored so later entries skip the guide, and the fragment is
        // removed before its container view is taken out of root_view.
        hostGuideFragment.setOnFinishListener(() -> {
            UserInfoConfig.getInstance().updateIsShowHostGuide(true);
            FragmentUtils.removeFragment(getSupportFragmentManager(), hostGuideFragment);
            rootView.removeView(layerView);
        });
        FragmentUtils.addFragment(getSupportFragmentManager(), hostGuideFragment, R.id.layer_host_guide);
        rootView.addView(layerView, -1, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeizaoApp.setInLiveRoom(true);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the activity directly; it posts SocialRoomCloseButtonClickEvent so
        // the room's close handling decides what happens.
        EventBus.getDefault().post(new SocialRoomCloseButtonClickEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes false here, whereas the viewer activity passes true.
        SeatManager.resetInstance(false);
        FeizaoApp.setInLiveRoom(false);
    }

}
