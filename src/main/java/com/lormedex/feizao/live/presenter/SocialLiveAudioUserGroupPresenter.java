/*
 * Adds seat selection and lock handling to the base user-group presenter for the audio room's
 * host. Selecting a seat calls autoConnect on the server and shows a success string. A locked seat
 * in the shared repository intercepts an apply request. An event-bus handler deselects a seat on
 * the anchor side when that seat is not playing.
 */
package com.lormedex.feizao.live.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.contract.LiveSelectionContract;
import com.lormedex.feizao.live.contract.SocialLiveUserGroupContract;
import com.lormedex.feizao.live.fragment.SocialLiveAudioUserGroupFragment;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.live.model.event.SocialLiveCameraIWantLinkEvent;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.annotations.NonNull;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.network.response.NetworkResponse;

/**
 * <p>聊天室主持人的连麦</p>
 */

public class SocialLiveAudioUserGroupPresenter extends SocialLiveUserGroupPresenter implements LiveSelectionContract.SelectionCallback {

    private LiveSelectionContract.SelectionController view;

    public SocialLiveAudioUserGroupPresenter(SocialLiveUserGroupContract.View contractView, String liveId, boolean isMoniter) {
        super(contractView, liveId, isMoniter);

        // The contract view is cast to the concrete fragment, so this presenter works only with
        // that fragment; it is kept as the selection controller.
        view = (SocialLiveAudioUserGroupFragment) contractView;
    }

    /**
     * 用户选择
     */
    @Override
    public void onSelectionChanged(int position) {
        // Sends liveId and the chosen position. On success it only shows the connection string
        // through selectItem and changes no local state.
        SocialRoomApi.getInstance().autoConnect(liveId,position)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(hostActivity.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(@NonNull NetworkResponse networkResponse) {
                        onSuccess(networkResponse);
                    }

                    public void onSuccess(NetworkResponse baseBean) {
                        view.selectItem(R.string.live_conn_success_1);
                    }
                });
    }

    @Override
    protected boolean canRefreshWaitingList() {
        // Fixed false for this room type, whatever the base class uses the answer for.
        return false;
    }

    @Override
    protected boolean shouldInterceptApply(int position) {
        // getSeat must return a seat for every position passed here, since isLock is read without
        // a null check.
        SocialLiveAnchorCameraInfoBean bean = socialRepository.getSeat(position);
        return bean.isLock;
    }

    /*通知取消选中*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocialLiveCameraIWantLinkEvent(SocialLiveCameraIWantLinkEvent event) {
        SocialLiveAnchorCameraInfoBean bean = socialRepository.getSeat(event.position);
        boolean isAdmin = UserInfoConfig.getInstance().isIdVerifiedModerator;
        // Only the anchor reacts, and a seat that is already playing keeps its selection.
        if (isAnchor && !bean.isPlaying) {
            view.deselectItem(event.position);
        }
    }
}
