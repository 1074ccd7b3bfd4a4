/*
 * Plugs the social-live pieces into LiveBaseLayerFragment: a LiveSocialPresenter, a
 * SocialLiveAnchorsGroupFragment that shares this fragment's arguments, and a few fixed settings.
 */
package com.lormedex.feizao.live.fragment;

import android.os.Bundle;

import com.lormedex.feizao.live.presenter.LiveRTCBasePresenter;
import com.lormedex.feizao.live.presenter.LiveSocialPresenter;

/**
 * 连麦
 */

public class SocialLiveAnchorsTopLayerFragment extends LiveBaseLayerFragment {

    private LiveSocialPresenter presenter2;

    /**
     * Stores only the room id and host flag; the group fragment later receives this same bundle.
     */
    public static LiveBaseLayerFragment newInstance(String roomId, boolean isOwner) {
        SocialLiveAnchorsTopLayerFragment fragment = new SocialLiveAnchorsTopLayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_RID", roomId);
        bundle.putBoolean("extra_host", isOwner);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean shouldShowActive() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setBottomControlVisible(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter2.release();
    }

    @Override
    public void createGroupFragment() {
        groupFragment = SocialLiveAnchorsGroupFragment.newInstance(getArguments());
    }

    @Override
    protected LiveRTCBasePresenter createPresenter(String mRoomId) {
        // A missing argument bundle counts as a guest. The presenter gets false, then the inverted
        // host flag, then the host flag, and is kept in presenter2 so initData can release it.
        boolean isHost = getArguments() != null ? getArguments().getBoolean("extra_host", false) : false;
        presenter2 = new LiveSocialPresenter(this, mRoomId, false, !isHost, isHost);
        return presenter2;
    }

    @Override
    protected void initViews() {
        // Set before super.initViews() so the value is already 2 during that base setup.
        this.barrageType = 2;
        super.initViews();
    }
}
