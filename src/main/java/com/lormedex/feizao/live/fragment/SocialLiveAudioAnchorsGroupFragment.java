/*
 * Audio-room version of the anchors group container, adapting the base group layout to the
 * viewer's role. A non-host sees the apply row as a "disconnect/off mic" button with the cut icon
 * and no avatar, and the host has the apply row hidden. It builds the audio info and audio
 * room-info child fragments in place of the base ones.
 */
package com.lormedex.feizao.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lormedex.feizao.R;

/**
 * 语音直播间主播组件容器
 */
public class SocialLiveAudioAnchorsGroupFragment extends SocialLiveAnchorsGroupFragment {

    public static SocialLiveAudioAnchorsGroupFragment newInstance(Bundle args) {
        SocialLiveAudioAnchorsGroupFragment fragment = new SocialLiveAudioAnchorsGroupFragment();
        // The incoming arguments are copied into a new Bundle, so later changes to the caller's
        // bundle are not seen in this fragment's arguments.
        fragment.setArguments(new Bundle(args));
        return fragment;
    }

    @Override
    protected void initViews() {
        // The base initViews must run first, since it is expected to set isHost and the m-prefixed
        // views used below.
        super.initViews();
        if (!isHost) {
            mIvApply.setVisibility(View.VISIBLE);
            mIvAvatar.setVisibility(View.GONE);
            mIvApply.setImageResource(R.drawable.icon_live_cut);
            mTvApply.setText(R.string.disconnect_off_mic);
            mLlApply.setVisibility(View.VISIBLE);
        } else {
            mLlApply.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_live_audio_anchors_group;
    }

    @Override
    protected Fragment createCameraFragment(String rid, boolean isHost) {
        // The last argument is the isUser flag, passed as false.
        return SocialLiveAudioInfoFragment.newInstance(rid, isHost, false);
    }

    @Override
    protected Fragment createRoomFragment(String rid, boolean isHost) {
        // The fixed arguments true, false, null and -1 are passed as they stand; only rid and
        // isHost vary.
        return SocialLiveAudioRoomInfoFragment.newInstance(rid, true, isHost, false, null, -1);
    }

}
