/*
 * Viewer-side live room layer. It plugs a SocialLiveUserGroupFragment and a LiveSocialPresenter
 * into the LiveBaseLayerFragment hooks and sets the barrage type before base view setup. It
 * listens on EventBus for LiveRoomConfigEvent and turns the bottom control on or off from the
 * share flag. Registration in onCreate and removal in onDestroy are both guarded by isRegistered.
 */
package com.lormedex.feizao.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lormedex.feizao.live.model.SocialLiveConfig;
import com.lormedex.feizao.live.model.event.LiveRoomConfigEvent;
import com.lormedex.feizao.live.presenter.LiveRTCBasePresenter;
import com.lormedex.feizao.live.presenter.LiveSocialPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播房间-观众端
 */
public class SocialLiveUserFragment extends LiveBaseLayerFragment {

    private LiveSocialPresenter presenter6;

    /**
     * Stores the room id, previous room id and social type under the argument keys shown.
     */
    public static LiveBaseLayerFragment newInstance(String rid, String oldRid, int socialType) {
        SocialLiveUserFragment fragment = new SocialLiveUserFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_RID", rid);
        args.putString("EXTRA_LAST_RID", oldRid);
        args.putInt("EXTRA_SOCIAL_TYPE", socialType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void createGroupFragment() {
        // Passes the base class's roomId, lastRoomId and socialType on to the group fragment.
        groupFragment = SocialLiveUserGroupFragment.newInstance(roomId, lastRoomId, socialType);
    }

    @Override
    protected void initViews() {
        // Assigned before super.initViews so the base setup sees barrage type 1.
        barrageType = 1;
        super.initViews();
    }

    @Override
    protected void afterViewCreated(Bundle savedInstanceState) {
        super.afterViewCreated(savedInstanceState);
        // presenter6 is assigned only in createPresenter, so this relies on the base class having
        // called createPresenter before afterViewCreated.
        presenter6.release();
        notifyRoomRefresh();
    }

    @Override
    protected LiveRTCBasePresenter createPresenter(String rid) {
        // Keeps a LiveSocialPresenter-typed reference in presenter6 as well as returning it to the
        // base class.
        presenter6 = new LiveSocialPresenter(this, rid, true, false, false);
        return presenter6;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // greenrobot EventBus throws when an already registered subscriber registers again, so the
        // check makes this safe to reach twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocialLiveConfig(LiveRoomConfigEvent event) {
        // The cast assumes every LiveRoomConfigEvent reaching this fragment carries a
        // SocialLiveConfig; any other config type throws ClassCastException.
        SocialLiveConfig config = (SocialLiveConfig) event.config;
        // share.isShowShare true activates the bottom control, and false deactivates it.
        if (config.share.isShowShare) {
            setBottomControlActive(true);
        } else {
            setBottomControlActive(false);
        }
    }

}
