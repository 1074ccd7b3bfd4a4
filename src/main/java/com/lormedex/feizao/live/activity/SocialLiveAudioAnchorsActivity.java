/*
 * Audio variant of the anchor room. It keeps the parent's Intent keys, back handling and
 * lifecycle, but initFragment builds audio layer fragments and shows its own host guide, tracked
 * by a separate isShowAudioHostGuide flag. startAudio fills the same four extras as the parent's
 * start but targets this class.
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
import com.lormedex.feizao.live.fragment.SocialLiveAudioAnchorLayerFragment;
import com.lormedex.feizao.live.fragment.SocialLiveAudioAnchorsTopLayerFragment;
import com.lormedex.feizao.live.fragment.SocialLiveAudioHostGuideFragment;

/**
 * 直播主播间
 *
 */
public class SocialLiveAudioAnchorsActivity extends SocialLiveAnchorsActivity {

    public static void startAudio(Context context, String rid, int position, boolean isHost, boolean isPaopaoMic) {
        Intent intent = new Intent(context, SocialLiveAudioAnchorsActivity.class);
        intent.putExtra(SocialLiveAnchorsActivity.EXTRA_RID_KEY, rid);
        intent.putExtra(SocialLiveAnchorsActivity.EXTRA_HOST_KEY, isHost);
        intent.putExtra(SocialLiveAnchorsActivity.EXTRA_POSITION_KEY, position);
        intent.putExtra(SocialLiveAnchorsActivity.EXTRA_IS_PAOPAO_KEY, isPaopaoMic);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    private SocialLiveAudioHostGuideFragment audioHostGuideFragment;

    @Override
    public void initFragment() {
        Intent intent = getIntent();
        boolean isHost = intent.getBooleanExtra(EXTRA_HOST_KEY, false);
        int position = intent.getIntExtra(EXTRA_POSITION_KEY, 0);
        boolean isPaopaoMic = intent.getBooleanExtra(EXTRA_IS_PAOPAO_KEY, false);

        // roomId is already set, because the base initViews assigns it before calling
        // initFragment.
        videoLayerFragment = SocialLiveAudioAnchorLayerFragment.newInstance(roomId, position, isHost);
        otherLayerFragment = SocialLiveAudioAnchorsTopLayerFragment.newInstance(roomId, isHost);
        if (isHost) {
            // This flag is separate from the video anchor guide's flag, so having seen one guide
            // does not hide the other.
            if (!UserInfoConfig.getInstance().isShowAudioHostGuide) {
                showHostGuide();
            }
        }
    }

    /**
     * Private, so it does not override the parent's showHostGuide; each class's initFragment calls
     * its own version.
     */
    private void showHostGuide() {
        ViewGroup rootView = findViewById(R.id.root_view);
        FrameLayout layerView = new FrameLayout(this);
        layerView.setId(R.id.layer_host_guide);
        audioHostGuideFragment = SocialLiveAudioHostGuideFragment.newInstance();
        audioHostGuideFragment.setOnFinishListener(() -> {
            // Only the audio guide flag is set to true here; the video host guide flag is left as
            // it was.
            UserInfoConfig.getInstance().updateIsShowAudioHostGuide(true);
            FragmentUtils.removeFragment(getSupportFragmentManager(), audioHostGuideFragment);
            rootView.removeView(layerView);
        });
        FragmentUtils.addFragment(getSupportFragmentManager(), audioHostGuideFragment, R.id.layer_host_guide);
        rootView.addView(layerView, -1, -1);
    }
}
