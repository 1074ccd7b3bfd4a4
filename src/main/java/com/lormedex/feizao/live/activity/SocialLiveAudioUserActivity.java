/*
 * Audio variant of the viewer side of a live room. It keeps the parent's presenter, pager and
 * lifecycle handling, but initFragment builds audio user layers and shows a one-time audio user
 * guide over the room. startAudio passes only the room id, while startAudioWithLastRoom also
 * passes the previous room id and social type, which the top layer receives.
 */
package com.lormedex.feizao.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.fragment.SocialLiveAudioUserGuideFragment;
import com.lormedex.feizao.live.fragment.SocialLiveAudioUserLayerFragment;
import com.lormedex.feizao.live.fragment.SocialLiveAudioUserTopLayerFragment;

/**
 * 直播间用户端Activity
 */
public class SocialLiveAudioUserActivity extends SocialLiveUserActivity {

    private SocialLiveAudioUserGuideFragment audioUserGuideFragment;

    public static void startAudio(Context context, String rid) {
        Intent intent = new Intent(context, SocialLiveAudioUserActivity.class);
        intent.putExtra(EXTRA_RID_KEY, rid);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public static void startAudioWithLastRoom(Context context, String rid, String lastRid, int socialType) {
        Intent intent = new Intent(context, SocialLiveAudioUserActivity.class);
        intent.putExtra(EXTRA_RID_KEY, rid);
        intent.putExtra(EXTRA_LAST_RID_KEY, lastRid);
        intent.putExtra(EXTRA_SOCIAL_TYPE_KEY, socialType);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void initFragment() {
        videoLayerFragment = SocialLiveAudioUserLayerFragment.newInstance(roomId);
        // lastRoomId and socialType are null and -1 when the activity was started through
        // startAudio.
        otherLayerFragment = SocialLiveAudioUserTopLayerFragment.newAudioInstance(roomId, lastRoomId, socialType);
        // Unlike the anchor guides, this one is shown to every viewer, host or not, while
        // isShowAudioUserGuide is false.
        if (!UserInfoConfig.getInstance().isShowAudioUserGuide) {
            showAudioUserGuide();
        }
    }

    private void showAudioUserGuide() {
        ViewGroup rootView = findViewById(R.id.root_view);
        FrameLayout layerView = new FrameLayout(this);
        // The container reuses the layer_host_guide id because addFragment below targets that id.
        layerView.setId(R.id.layer_host_guide);
        audioUserGuideFragment = SocialLiveAudioUserGuideFragment.newInstance();
        audioUserGuideFragment.setOnCloseListener(() -> {
            UserInfoConfig.getInstance().updateIsShowAudioUserGuide(true);
            FragmentUtils.removeFragment(getSupportFragmentManager(), audioUserGuideFragment);
            rootView.removeView(layerView);
        });
        FragmentUtils.addFragment(getSupportFragmentManager(), audioUserGuideFragment, R.id.layer_host_guide);
        // MATCH_PARENT width and height spread the guide over the whole root view.
        rootView.addView(layerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The cast relies on videoLayerFragment holding a SocialLiveAudioUserLayerFragment, either
     * created by initFragment or restored into the video container.
     */
    public void refreshAudioLayer() {
        ((SocialLiveAudioUserLayerFragment) videoLayerFragment).closeRoom();
    }

}
