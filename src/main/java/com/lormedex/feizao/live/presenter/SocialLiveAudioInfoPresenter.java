/*
 * Extends the camera-info presenter for voice-only rooms: after the base class handles a socket
 * message, it also handles seat lock and unlock, mic invitations and admin changes for the current
 * user, then asks the control view to redraw. Seat state lives in the inherited socialRepository;
 * local writes such as isLock and isTalking change the seat beans in place, and the view is then
 * told which index to redraw. Lock, unlock, invite and reply requests go through SocialRoomApi and
 * are disposed at the owner's ON_DESTROY. EventBus handlers react to audio levels, room info, seat
 * taps and mic-state changes.
 */
package com.lormedex.feizao.live.presenter;

import android.arch.lifecycle.Lifecycle;
import android.text.TextUtils;
import android.util.Log;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.ApiConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.api.SeatManager;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.contract.AnchorControlContract;
import com.lormedex.feizao.live.model.InviteResponseBean;
import com.lormedex.feizao.live.model.LiveState;
import com.lormedex.feizao.live.model.OnSRInvAgreeFailBean;
import com.lormedex.feizao.live.model.OnSRInvAgreeSuccessBean;
import com.lormedex.feizao.live.model.OnSRInvBean;
import com.lormedex.feizao.live.model.OnSRInvRefuseBean;
import com.lormedex.feizao.live.model.OnSRLockPosBean;
import com.lormedex.feizao.live.model.OnSRUnLockPosBean;
import com.lormedex.feizao.live.model.OnSocialRoomCloseVoice;
import com.lormedex.feizao.live.model.OnSocialRoomOpenVoice;
import com.lormedex.feizao.live.model.OnTiBean;
import com.lormedex.feizao.live.model.SetCtrlAdminBean;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.live.model.UnSetCtrlAdminBean;
import com.lormedex.feizao.live.model.event.ShowHostAvatarEvent;
import com.lormedex.feizao.live.model.event.SocialAudioSoundEvent;
import com.lormedex.feizao.live.model.event.SocialInviteEvent;
import com.lormedex.feizao.live.model.event.SocialLiveCameraIWantLinkEvent;
import com.lormedex.feizao.live.model.event.SocialMeMicStateChangedEvent;
import com.lormedex.feizao.live.model.event.SocialRoomInfoEvent;
import com.lormedex.feizao.model.ResultBean;
import com.sytadex.lib.network.ApiObserver;
import com.sytadex.lib.network.MiniApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.network.response.NetworkResponse;

/**
 * 纯语音的连麦资源处理
 */

public class SocialLiveAudioInfoPresenter extends SocialLiveCameraInfoPresenter implements
        AnchorControlContract.AnchorControlView {

    /**
     * Taken from an onSRInv message and sent back by both respondInvite calls; it stays null until
     * an invite arrives.
     */
    private String inviterUid;
    /**
     * Kept apart from the inherited isAnchor: a host decides sound-indicator and seat-tap
     * handling, while isAnchor only affects the message guard.
     */
    private boolean isHost;
    /**
     * The same object passed to the superclass, kept here under its narrower contract type so the
     * control methods can be called.
     */
    private AnchorControlContract.AnchorControlPresenter view;

    public SocialLiveAudioInfoPresenter(AnchorControlContract.AnchorControlPresenter view, String liveId,
                                        boolean isAnchor, boolean isHost) {
        super(view, liveId, isAnchor);
        this.isHost = isHost;
        this.view = view;
    }

    @Override
    public void onMessage(Message2 message) {
        super.onMessage(message);
        // For anchors, messages without a body are ignored here; for everyone else every message
        // gets through to the type checks.
        if (!isAnchor || (message != null && message.body != null)) {
            if ("onConnectStatus".equals(message.type)) {
                view.loadControl();
            } else if ("onTi".equals(message.type)) {
                ResultBean<OnTiBean> socialBean = (ResultBean<OnTiBean>) message.body;
                OnTiBean data = socialBean.data;
                // A kick only reloads the control when its target uid is the current user.
                if (data.tiUid.equals(UserInfoConfig.getInstance().id)) {
                    view.loadControl();
                }
            } else if ("onSRLockPos".equals(message.type)) {
                ResultBean<OnSRLockPosBean> socialBean = (ResultBean<OnSRLockPosBean>) message.body;
                OnSRLockPosBean data = socialBean.data;
                markPosLocked(data.pos);
                Log.e("mmmm", "data:" + data);
            } else if ("onSRUnlockPos".equals(message.type)) {
                ResultBean<OnSRUnLockPosBean> socialBean = (ResultBean<OnSRUnLockPosBean>) message.body;
                OnSRUnLockPosBean data = socialBean.data;
                markPosUnlocked(data.pos);
                Log.e("mmmm", "data:" + data);
            } else if ("onSRInv".equals(message.type)) {
                ResultBean<OnSRInvBean> socialBean = (ResultBean<OnSRInvBean>) message.body;
                OnSRInvBean data = socialBean.data;
                // While a control is active, a new invite keeps the earlier inviterUid, so the
                // reply still goes to the first inviter; the control is reset either way.
                if (!view.isControlActive()) {
                    inviterUid = data.inviterUid;
                }
                view.resetControl();
                Log.e("mmmm", "data:" + data);
            } else if ("onSRInvRefuse".equals(message.type)) {
                ResultBean<OnSRInvRefuseBean> socialBean = (ResultBean<OnSRInvRefuseBean>) message.body;
                OnSRInvRefuseBean data = socialBean.data;
                Log.e("mmmm", "data:" + data);
            } else if ("onSRInvAgreeFail".equals(message.type)) {
                ResultBean<OnSRInvAgreeFailBean> socialBean = (ResultBean<OnSRInvAgreeFailBean>) message.body;
                OnSRInvAgreeFailBean data = socialBean.data;
                Log.e("mmmm", "data:" + data);
            } else if ("onSRInvAgreeSuss".equals(message.type)) {
                ResultBean<OnSRInvAgreeSuccessBean> socialBean = (ResultBean<OnSRInvAgreeSuccessBean>) message.body;
                OnSRInvAgreeSuccessBean data = socialBean.data;
                view.setControlMode(R.string.social_audio_invite_succee);
            } else if ("setCtrlAdmin".equals(message.type)) {//将用户设为管理员
                ResultBean<SetCtrlAdminBean> socialBean = (ResultBean<SetCtrlAdminBean>) message.body;
                SetCtrlAdminBean data = socialBean.data;
                // Only the current user's flag changes; admin changes for other users are ignored.
                if (data.uid.equals(UserInfoConfig.getInstance().id)) {
                    UserInfoConfig.getInstance().updateIsControl(true);
                }
            } else if ("unsetCtrlAdmin".equals(message.type)) {//取消用户的管理员
                ResultBean<UnSetCtrlAdminBean> socialBean = (ResultBean<UnSetCtrlAdminBean>) message.body;
                UnSetCtrlAdminBean data = socialBean.data;
                if (data.uid.equals(UserInfoConfig.getInstance().id)) {
                    UserInfoConfig.getInstance().updateIsControl(false);

                }
            }
        }

    }

    @Override
    public void showControlLevel(final int position) {
        // The seat is marked locked only after the server accepts; the onSRLockPos message repeats
        // the same write, which just sets the flag again and redraws.
        SocialRoomApi.getInstance().lockPosition(liveId, position)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse socialRoomBean) {
                        handleSuccess(socialRoomBean);
                    }

                    public void handleSuccess(NetworkResponse socialRoomBean) {
                        markPosLocked(position);
                    }
                });
    }

    @Override
    public void showControlState(final int position) {
        // Mirror of showControlLevel: unlock on the server, then clear the flag locally on
        // success.
        SocialRoomApi.getInstance().unlockPosition(liveId, position)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse socialRoomBean) {
                        handleSuccess(socialRoomBean);
                    }

                    public void handleSuccess(NetworkResponse socialRoomBean) {
                        markPosUnlocked(position);
                    }
                });
    }

    private void markPosLocked(int position) {
        // The view index is one less than the seat position: locking position 3 sets that seat's
        // isLock and redraws index 2.
        SocialLiveAnchorCameraInfoBean seat = socialRepository.getSeat(position);
        seat.isLock = true;

        view.setControlIndex(position - 1);
    }

    private void markPosUnlocked(int position) {
        SocialLiveAnchorCameraInfoBean seat = socialRepository.getSeat(position);
        seat.isLock = false;
        view.setControlIndex(position - 1);
    }

    @Override
    public void showControlMessage(String mid) {
        // Nothing local changes when the invite is sent; the outcome arrives as onSRInv* messages.
        SocialRoomApi.getInstance().inviteToMic(liveId, mid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new MiniApiObserver());
    }

    @Override
    public void hideControl() {
        // Replies with 1 for the stored inviter. On success it starts the control, shows the
        // success text and checks canLive in the reply. On errors other than NetworkException it
        // still starts the control, but a NetworkException leaves it as it was.
        SocialRoomApi.getInstance().respondInvite(liveId, 1, inviterUid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<InviteResponseBean>() {
                    @Override
                    public void onNext(InviteResponseBean inviteResponseBean) {
                        handleInviteResponse(inviteResponseBean);
                    }

                    public void handleInviteResponse(InviteResponseBean inviteResponseBean) {
                        view.startControl();
                        view.setControlMode(R.string.live_conn_success_1);
                        handleLiveState(inviteResponseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!(e instanceof NetworkException)) {
                            view.startControl();
                        }
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onControlClosed() {
        // Same reply with -1; success only starts the control, and errors follow the same rule as
        // hideControl.
        SocialRoomApi.getInstance().respondInvite(liveId, -1, inviterUid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<InviteResponseBean>() {
                    @Override
                    public void onNext(InviteResponseBean inviteResponseBean) {
                        handleInviteResponse(inviteResponseBean);
                    }

                    public void handleInviteResponse(InviteResponseBean inviteResponseBean) {
                        view.startControl();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!(e instanceof NetworkException)) {
                            view.startControl();
                        }
                        super.onError(e);
                    }
                });
    }

    private void handleLiveState(LiveState data) {
        // canLive 2 or 3 shows the server's reason; 5 keeps the part of data.url from its last
        // slash onward and appends it to ApiConfig.BASE_URL, so a url ending in "/a/b" yields
        // BASE_URL + "/b". Other values do nothing.
        switch (data.canLive) {
            case 2:
            case 3:
                view.showControlTip(data.reason);
                break;
            case 5:
                String url = data.url;
                String substring = url.substring(url.lastIndexOf("/"), url.length());
                String domain = ApiConfig.BASE_URL;
                domain += substring;
                view.showControlTitle(domain);
                break;
            default:
                break;
        }
    }

    private boolean isSpeaking(float level) {
        // The threshold is inclusive: a level of 2.0 counts as speaking, 1.9 does not.
        return level >= 2f;
    }

    @Override
    protected void removeBean(List<SocialLiveAnchorCameraInfoBean> cameraList,
                                       SocialLiveAnchorCameraInfoBean infoBean) {
        // Does not call super and removes nothing; it only redraws the item's index, and an item
        // not in the list (-1) is ignored.
        int i = cameraList.indexOf(infoBean);
        if (i != -1) {
            view.setControlColor(i);
        }
    }

    @Override
    protected void handleCloseVoice(List<OnSocialRoomCloseVoice> voiceUid) {
        super.handleCloseVoice(voiceUid);
        // After the base class applies the voice change, every seat index from 0 to size-1 is
        // redrawn.
        List<SocialLiveAnchorCameraInfoBean> seats = socialRepository.getSeats();
        for (int i = 0; i < seats.size(); i++) {
            view.setControlIndex(i);
        }
    }

    @Override
    protected void handleOpenVoice(List<OnSocialRoomOpenVoice> voiceUid) {
        super.handleOpenVoice(voiceUid);
        List<SocialLiveAnchorCameraInfoBean> seats = socialRepository.getSeats();
        for (int i = 0; i < seats.size(); i++) {
            view.setControlIndex(i);
        }
    }

    @Override
    protected void resetCameras() {
        super.resetCameras();
        // After the base reset, the control is unlocked again.
        view.setControlLocked(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowHostAvatarEvent event) {
        view.setControlLocked(event.isShow());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialAudioSoundEvent event) {
        // Only read on the non-host path.
        SocialLiveAnchorCameraInfoBean selfInfo = getSelectedCamera();
        if (isHost) {
            // For a host, visibility follows the level only while the anchor seat is playing. The
            // host then falls through to the per-seat loop below.
            if (SeatManager.getAnyInstance().getAnchorSeat().isPlaying)
                view.setControlVisible(isSpeaking(event.getLevel()));
            else
                view.setControlVisible(false);
        } else {
            // A non-host shows the level on its own indicator and returns when the event has no
            // stream id or matches its own stream; other streams go on to the loop.
            if (event.getStreamId() == null || selfInfo.streamId.equals(event.getStreamId())) {
                view.setControlVisible(isSpeaking(event.getLevel()));
                return;
            }
        }

        List<SocialLiveAnchorCameraInfoBean> cameraList = getCameraList();
        for (int i = 0; i < cameraList.size(); i++) {
            SocialLiveAnchorCameraInfoBean informationBean = cameraList.get(i);
            // Seats without a stream can't match an event and are skipped.
            if (TextUtils.isEmpty(informationBean.streamId))
                continue;
            if (!informationBean.streamId.equals(event.getStreamId())) {
                continue;
            }

            // Redraws only when the talking state flips; with level 3 on an already talking seat
            // nothing happens, and with level 1 it is cleared and index i is redrawn.
            if (informationBean.isTalking != isSpeaking(event.getLevel())) {
                informationBean.isTalking = isSpeaking(event.getLevel());
                view.setControlIndex(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocialRoomInfoEvent(SocialRoomInfoEvent event) {
        // Locked positions from the room info are applied to the seats before the camera preview
        // starts.
        for (Integer pos : event.getInfo().locPos) {
            socialRepository.getSeat(pos).isLock = true;
        }

        cameraPresenter.startCameraPreview();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocialLiveCameraIWantLinkEvent(SocialLiveCameraIWantLinkEvent event) {
        SocialLiveAnchorCameraInfoBean seat = socialRepository.getSeat(event.position);
        // Only a host tapping a seat that isn't playing gets a reaction; a locked seat leads to
        // selectControlItem and an unlocked one to removeControlItem.
        if (!isHost || seat.isPlaying)
            return;
        if (seat.isLock) {
            Log.e("mmmm", "主持人点击了解锁锁定: " + event.position);
            view.selectControlItem(event.position);
        } else {
            Log.e("mmmm", "主持人点击了锁定: " + event.position);
            view.removeControlItem(event.position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeMicStateChangedEvent(SocialMeMicStateChangedEvent event) {
        if (event.isHost()) {
            // For the host event, visibility is just whether the anchor seat is playing; for
            // anyone else every seat index is redrawn.
            boolean playing = SeatManager.getAnyInstance().getAnchorSeat().isPlaying;
            view.setControlVisible(playing);
        } else {
            List<SocialLiveAnchorCameraInfoBean> seats = socialRepository.getSeats();
            for (int i = 0; i < seats.size(); i++) {
                view.setControlIndex(i);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteEvent(SocialInviteEvent event) {
        // The event's target uid goes straight into the inviteToMic request of showControlMessage.
        showControlMessage(event.getToUid());
    }
}
