/*
 * Keeps a social room's bottom seat list in step with shared state. A seat-change event redisplays
 * every seat from the repository, room info passes its id to searchAnchorList, and a refresh
 * request is posted as a link event with position -1.
 */
package com.lormedex.feizao.live.presenter;

import com.lormedex.feizao.live.contract.SocialAnchorListContract;
import com.lormedex.feizao.live.model.SocialLiveRoomInfoBean;
import com.lormedex.feizao.live.model.event.SocialLiveCameraIWantLinkEvent;
import com.lormedex.feizao.live.model.event.SocialLiveCameraInfoChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocialLiveCameraInfoBottomPresenter extends BaseSocialLiveUserPresenter implements SocialAnchorListContract.SocialAnchorListView {

    private SocialAnchorListContract.SocialAnchorListPresenter view;

    public SocialLiveCameraInfoBottomPresenter(SocialAnchorListContract.SocialAnchorListPresenter view, String liveId, boolean isMoniter) {
        super(view, liveId, isMoniter);

        this.view = view;
    }

    @Override
    public void release() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorCameraInfoEvent(SocialLiveCameraInfoChangeEvent event) {
        // The event's contents are not read, so every change re-reads the full seat list.
        view.showAnchorList(socialRepository.getSeats());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomInfoEvent(SocialLiveRoomInfoBean data) {
        showRoomId(data);
    }

    private void showRoomId(SocialLiveRoomInfoBean data) {
        view.searchAnchorList(data.id);
    }

    @Override
    public void refreshAnchorList() {
        // Posts the link event instead of calling the view; handlers such as
        // onSocialLiveCameraIWantLinkEvent receive position -1.
        EventBus.getDefault().post(new SocialLiveCameraIWantLinkEvent(-1));
    }

}
