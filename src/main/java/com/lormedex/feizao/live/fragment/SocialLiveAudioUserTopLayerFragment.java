/*
 * Top layer of the audio room for viewers. It packs the room ids and type into its arguments, uses
 * the audio layout, reports floating as active and builds its group fragment from those same
 * arguments.
 */
package com.lormedex.feizao.live.fragment;

import android.os.Bundle;

import com.lormedex.feizao.R;

/**
 * 声音直播观众端组件样式
 */
public class SocialLiveAudioUserTopLayerFragment extends SocialLiveUserFragment {

    public static SocialLiveAudioUserTopLayerFragment newAudioInstance(String rid, String lastRid, int socialType) {
        SocialLiveAudioUserTopLayerFragment fragment = new SocialLiveAudioUserTopLayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_RID", rid);
        bundle.putString("EXTRA_LAST_RID", lastRid);
        bundle.putInt("EXTRA_SOCIAL_TYPE", socialType);
        fragment.setArguments(bundle);
        return fragment;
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
        // The group fragment copies these arguments, so it reads the same EXTRA_RID,
        // EXTRA_LAST_RID and EXTRA_SOCIAL_TYPE values.
        groupFragment = SocialLiveAudioUserGroupFragment.newInstance(getArguments());
    }
}
