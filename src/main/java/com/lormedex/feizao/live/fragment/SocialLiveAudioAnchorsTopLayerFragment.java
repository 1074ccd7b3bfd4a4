/*
 * Audio-room version of the anchors top layer. It stores the room id and host flag in its
 * arguments and uses the audio base layout. It reports itself as active floating. After base
 * initialisation it refreshes the bottom control and locks it by the host flag, and it builds an
 * audio group fragment from the same arguments.
 */
package com.lormedex.feizao.live.fragment;

import android.os.Bundle;

import com.lormedex.feizao.R;

/**
 * 语音直播间主播层容器
 */
public class SocialLiveAudioAnchorsTopLayerFragment extends SocialLiveAnchorsTopLayerFragment {


    public static LiveBaseLayerFragment newInstance(String rid, boolean isHost) {
        Bundle args = new Bundle();
        args.putString("EXTRA_RID", rid);
        args.putBoolean("extra_host", isHost);
        LiveBaseLayerFragment fragment = new SocialLiveAudioAnchorsTopLayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // The refresh runs before the lock state is applied; the lock follows "extra_host", so the
        // host gets true and a viewer false.
        refreshBottomControl();
        setBottomControlLocked(getArguments().getBoolean("extra_host"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_audio_base;
    }

    @Override
    protected boolean isActiveFloating() {
        return true;
    }

    @Override
    public void createGroupFragment() {
        // The whole argument bundle is handed on, and the group fragment's newInstance copies it.
        groupFragment = SocialLiveAudioAnchorsGroupFragment.newInstance(getArguments());
    }
}
