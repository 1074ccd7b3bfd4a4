/*
 * Keeps the social room's seat list in socialRepository in step with socket messages and EventBus
 * events, and turns view actions into SocialRoomApi or UserApi requests or LiveSocketPool sends.
 * onCreate registers MESSAGE_TYPES with MessageCenter and onDestroy unregisters them, so onMessage
 * only runs between the two; it dispatches by message type to the seat, voice, gift and result
 * handlers. Handlers annotated with Subscribe run on the main thread and reload seats, host info,
 * room-close state and control state. Most seat changes end with preview calls on cameraPresenter,
 * and often a SocialLiveCameraInfoChangeEvent, so other views redraw. roomClosed and isPlaying are
 * shared by several handlers and decide what hasSelectedCamera returns.
 */
package com.lormedex.feizao.live.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.contract.SocialCameraContract;
import com.lormedex.feizao.live.model.OnSendSocialGiftBean;
import com.lormedex.feizao.live.model.OnSocialResult;
import com.lormedex.feizao.live.model.OnSocialRoomCloseVoice;
import com.lormedex.feizao.live.model.OnSocialRoomMixFail;
import com.lormedex.feizao.live.model.OnSocialRoomOpenVoice;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.live.model.SocialLiveRoomInfoBean;
import com.lormedex.feizao.live.model.event.ShowSocialManageAnchorEvent;
import com.lormedex.feizao.live.model.event.SocialConnectAnchorsEvent;
import com.lormedex.feizao.live.model.event.SocialFollowHostEvent;
import com.lormedex.feizao.live.model.event.SocialHandleControlSuccessEvent;
import com.lormedex.feizao.live.model.event.SocialLiveCameraInfoChangeEvent;
import com.lormedex.feizao.live.model.event.SocialLiveRoomCloseEvent;
import com.lormedex.feizao.live.model.event.SocialRoomInfoEvent;
import com.lormedex.feizao.live.model.event.SysMessageToChatEvent;
import com.lormedex.feizao.model.ResultBean;
import com.lormedex.feizao.model.ResultListBean;
import com.lormedex.feizao.user.api.UserApi;
import com.lormedex.feizao.websocket.LiveSocketClient;
import com.lormedex.feizao.websocket.live.LiveSocketPool;
import com.sytadex.lib.network.ApiObserver;
import com.sytadex.lib.network.MiniApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

public class SocialLiveCameraInfoPresenter extends BaseSocialLiveUserPresenter implements SocialCameraContract.SocialCameraView, MessageListener {

    /**
     * The same final array is passed to register and unregister, so the listener is removed from
     * exactly the types it was added to.
     */
    private final static String[] MESSAGE_TYPES = new String[]{"onSRMixSuccess",
            "onSRMixFail",
            "",
            "onSROpenVoice",// 打开语音
            "onSendGift",// 跟新积分
            "onSocialResult",
            "onConnectStatus",
            "onTi", "",
            "onSRLockPos",
            "onSRUnlockPos",
            "onSRInv",
            "onSRInvRefuse",
            "onSRInvAgreeFail",
            "onSRInvAgreeSuss",
            "setCtrlAdmin",
            "unsetCtrlAdmin"};

    /**
     * Also handed to the superclass. Its lifecycle bounds every request that uses autoDisposable
     * here, and it receives all preview, visibility and flag calls.
     */
    protected SocialCameraContract.SocialCameraPresenter cameraPresenter;
    /**
     * Set true by a room-close event and reset to false when a mix success arrives for seat 0.
     */
    private boolean roomClosed;
    /**
     * True after seat 0 connects or room info reports isPlaying == 1, and false after a room
     * close. Together with roomClosed, it drives hasSelectedCamera.
     */
    private boolean isPlaying;


    public SocialLiveCameraInfoPresenter(SocialCameraContract.SocialCameraPresenter cameraPresenter, String liveId, boolean user) {
        super(cameraPresenter, liveId, user);
        this.cameraPresenter = cameraPresenter;
    }

    /**
     * Nothing to free here; unregistering from MessageCenter happens in onDestroy.
     */
    @Override
    public void release() {

    }


    @Override
    public void onCreate() {
        super.onCreate();
        MessageCenter.getInstance().register(MESSAGE_TYPES, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageCenter.getInstance().unregister(MESSAGE_TYPES, this);
    }

    @Override
    public SocialLiveAnchorCameraInfoBean getSelectedCamera() {
        return socialRepository.getAnchorSeat();
    }

    @Override
    public List<SocialLiveAnchorCameraInfoBean> getCameraList() {
        return socialRepository.getSeats();
    }

    @Override
    public void showCameraAt(String anchor, int position) {
        // Asks the server to kick the moderator at this position in this room. Success only shows
        // a toast, and the local seats are left untouched.
        SocialRoomApi
                .getInstance()
                .kickModerator(anchor, liveId, position)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(cameraPresenter.getLifecycle(),
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        AppUtils.showToastRes(R.string.appling);
                    }
                });
    }

    @Override
    public void showCameraLocked(String anchor, int position, boolean lock) {
        // setAnchorMic takes a list, so the single position is wrapped. The last argument is the
        // inverse of lock, so lock = true at position 3 sends (liveId, [3], false, false).
        // MiniApiObserver is used, so the response has no effect here.
        List<Integer> posList = new ArrayList<>();
        posList.add(position);
        SocialRoomApi
                .getInstance()
                .setAnchorMic(liveId, posList, false, !lock)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(cameraPresenter.getLifecycle(),
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(new MiniApiObserver());
    }

    @Override
    public boolean isCameraReady(String mid, int position) {
        // The answer comes straight from the repository's voice state for that position and mid.
        return socialRepository.isVoiceOpen(position, mid);
    }

    /**
     * 关注房主
     */
    @Override
    public void clearCameraList() {
        // Follows the mid of the anchor seat, because getSelectedCamera returns getAnchorSeat. On
        // success the camera is made visible and FOLLOW_HOST is sent over the socket. A failed
        // request changes nothing.
        UserApi.getInstance()
                .addAttention(getSelectedCamera().mid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(cameraPresenter.getLifecycle(),
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        cameraPresenter.setCameraVisible(true);
                        LiveSocketPool.getInstance().sendStatus(LiveSocketClient.FOLLOW_HOST);
                    }
                });

    }

    private void handleMicConnected(SocialLiveAnchorCameraInfoBean data) {
        // The seat is stored first so that the getAnchorSeat lookups below see the updated
        // repository.
        socialRepository.placeSeat(data);
        // 首位为房主
        if (data.position == 0) {
            // Seat 0 connecting means the room is live again. This clears the closed flag, so
            // hasSelectedCamera turns false.
            roomClosed = false;
            isPlaying = true;
            cameraPresenter.stopCameraPreview();
        } else {
            cameraPresenter.startCameraPreview();
        }
        // The local user's id is the receiver, so data.mid must be non-null for the next line's
        // equals.
        boolean self = UserInfoConfig.getInstance().id.equals(data.mid);
        boolean current = data.mid.equals(socialRepository.getAnchorSeat().mid);
        // A listener (not anchor) who is the connected mid, but not the anchor-seat mid, releases
        // the local camera.
        if (!isAnchor && self && !current) {
            cameraPresenter.releaseCamera();
        }
        // The chat notice is posted only when the connected mid differs from the anchor seat's
        // mid.
        if (!data.mid.equals(socialRepository.getAnchorSeat().mid)) {
            EventBus.getDefault().post(new SysMessageToChatEvent(AppUtils.getFormattedString(R.string.live_conn_success)));
        }
        EventBus.getDefault().post(new SocialLiveCameraInfoChangeEvent());

    }

    private void handleMicDisconnected(SocialLiveAnchorCameraInfoBean data) {
        // isPlaying is cleared before storing so the repository keeps a stopped seat.
        data.isPlaying = false;
        socialRepository.placeSeat(data);
        // For the host seat the preview is only stopped, with no position lookup and no change
        // event.
        if (data.position == 0) {
            cameraPresenter.stopCameraPreview();
            return;
        }
        // getSeats is indexed by position minus one, so position 3 reads index 2. The refresh and
        // change event happen only if that slot still holds this mid.
        SocialLiveAnchorCameraInfoBean infoBean = socialRepository.getSeats().get(data.position - 1);
        if (infoBean.mid.equals(data.mid)) {
            cameraPresenter.startCameraPreview();
            EventBus.getDefault().post(new SocialLiveCameraInfoChangeEvent());
        }
    }

    @Override
    public void showCameraLoadError(String mid) {
        // Only forwards the mid over the socket with sendSystem; no local state changes.
        LiveSocketPool.getInstance().sendSystem(mid);
    }

    @Override
    public void selectCamera(String mid) {
        // Forwards the mid with sendOther; seat state is not touched.
        LiveSocketPool.getInstance().sendOther(mid);
    }

    @Override
    public void hideCamera(String mid) {
        // Forwards the mid with sendUser; seat state is not touched.
        LiveSocketPool.getInstance().sendUser(mid);
    }

    @Override
    public void onMessage(Message2 message) {
        // A null message or body is dropped. The body is then cast by type: single beans arrive in
        // ResultBean and voice lists in ResultListBean.
        if (message == null || message.body == null) {
            return;
        }
        if ("onSRMixSuccess".equals(message.type)) {
            SocialLiveAnchorCameraInfoBean data = ((ResultBean<SocialLiveAnchorCameraInfoBean>) message.body).data;
            // eType 1 is treated as a connect and 2 to 5 as a disconnect. Any other value is
            // ignored.
            switch (data.eType) {
                case 1:
                    handleMicConnected(data);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    handleMicDisconnected(data);
                    break;
            }
        } else if ("onSRMixFail".equals(message.type)) {
            OnSocialRoomMixFail data = ((ResultBean<OnSocialRoomMixFail>) message.body).data;
            // A mix failure carries only mid and pos, so a bare bean is built and run through the
            // disconnect path, which also sets its isPlaying to false.
            SocialLiveAnchorCameraInfoBean auxBean = new SocialLiveAnchorCameraInfoBean();
            auxBean.mid = data.mid;
            auxBean.position = data.pos;
            handleMicDisconnected(auxBean);

        } else if ("".equals(message.type)) {
            // Close-voice payloads come as a list; the repository closes each entry and the
            // preview is refreshed.
            List<OnSocialRoomCloseVoice> data = ((ResultListBean<OnSocialRoomCloseVoice>) message.body).data;
            handleCloseVoice(data);
        } else if ("onSROpenVoice".equals(message.type)) {
            List<OnSocialRoomOpenVoice> data = ((ResultListBean<OnSocialRoomOpenVoice>) message.body).data;
            handleOpenVoice(data);
        } else if ("onSendGift".equals(message.type)) {
            OnSendSocialGiftBean data = ((ResultBean<OnSendSocialGiftBean>) message.body).data;
            // The rank is written before the preview refresh so the refresh shows the new totals.
            updateGiftRank(data);
            cameraPresenter.startCameraPreview();
        } else if ("onSocialResult".equals(message.type)) {
            OnSocialResult result = ((ResultBean<OnSocialResult>) message.body).data;
            handleSocialResult(result);
        }
    }

    protected void handleOpenVoice(List<OnSocialRoomOpenVoice> data) {
        socialRepository.openVoices(data);
        cameraPresenter.startCameraPreview();
    }

    protected void handleCloseVoice(List<OnSocialRoomCloseVoice> data) {
        socialRepository.closeVoices(data);
        cameraPresenter.startCameraPreview();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SocialRoomInfoEvent event) {
        // Only events whose isUser matches isAnchor are handled, and the same filter applies in
        // onConnectAnchorEvent.
        if (event.isUser() != isAnchor) {
            return;
        }
        SocialLiveRoomInfoBean info = event.getInfo();
        SocialLiveAnchorCameraInfoBean anchorInfo = socialRepository.getAnchorSeat();
        // The host's nickname and id are copied into the anchor seat held by the repository.
        anchorInfo.nickname = info.moderatorHost.nickName;
        anchorInfo.mid = info.moderatorHost.id;
        cameraPresenter.stopCameraPreview();
        cameraPresenter.setCameraVisible(info.isAttention);
        // Only the value 1 counts as playing; for example, 0 or 2 gives false.
        isPlaying = event.getInfo().isPlaying == 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectAnchorEvent(SocialConnectAnchorsEvent event) {
        if (event.isUser() != isAnchor) {
            return;
        }
        List<SocialLiveAnchorCameraInfoBean> data = event.getData();
        if (event.isUser()) {
            // On the user side, the local user's own seat is removed from the list (which tells
            // the server) before the list is stored.
            removeSelf(data);
        }
        // A copy is stored, so later changes to the event's list do not reach the repository.
        socialRepository.updateSeats(new ArrayList<>(data));
        cameraPresenter.stopCameraPreview();
        cameraPresenter.startCameraPreview();
        EventBus.getDefault().post(new SocialLiveCameraInfoChangeEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SocialLiveRoomCloseEvent event) {
        // Both flags are set before resetCameras, so hasSelectedCamera returns true from here on.
        roomClosed = true;
        isPlaying = false;
        resetCameras();
    }

    protected void resetCameras() {
        // 重置图像
        socialRepository.clearSeats();
        cameraPresenter.startCameraPreview();
        cameraPresenter.stopCameraPreview();
        EventBus.getDefault().post(new SocialLiveCameraInfoChangeEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SocialFollowHostEvent event) {
        cameraPresenter.setCameraVisible(event.isFollow());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowSocialManageAnchorEvent event) {
        // A negative position means a flag action: the local user's own control updates the flag,
        // and otherwise it is toggled. Zero or above opens the camera for that mid at that
        // position.
        if (event.getPosition() < 0) {
            if (event.isMeControl()) {
                cameraPresenter.updateCameraFlag(event.getMid(), event.isBan());
            } else {
                cameraPresenter.toggleCameraFlag(event.getMid(), event.isBan());
            }
        } else {
            cameraPresenter.openCamera(event.getMid(), event.getPosition());
        }
    }

    /**
     * 打赏用户后
     */
    private void updateGiftRank(OnSendSocialGiftBean data) {
        // Null data, a null rank, or pos <= 0 return early, so the host seat and invalid positions
        // are skipped. A valid pos p updates the seat at index p - 1.
        if (data == null || data.modRank == null || data.pos <= 0) {
            return;
        }
        ((SocialLiveAnchorCameraInfoBean) socialRepository.getSeats().get(data.pos - 1)).earnCoin = data.modRank.sCost;
        ((SocialLiveAnchorCameraInfoBean) socialRepository.getSeats().get(data.pos - 1)).totalScore += Integer.valueOf(data.cost);
        ((SocialLiveAnchorCameraInfoBean) socialRepository.getSeats().get(data.pos - 1)).headPic = data.costUser.headPic;
    }

    /**
     * Only the first seat with the local user's id is removed.
     */
    private void removeSelf(List<SocialLiveAnchorCameraInfoBean> list) {
        String mid = UserInfoConfig.getInstance().id;
        for (SocialLiveAnchorCameraInfoBean bean : list) {
            if (mid.equals(bean.mid)) {
                // 用户断开自身，需要通知服务器
                removeBean(list, bean);
                // The break is required: removing from the list during a for-each would throw
                // ConcurrentModificationException on the next step.
                break;
            }
        }
    }

    protected void removeBean(List<SocialLiveAnchorCameraInfoBean> list, SocialLiveAnchorCameraInfoBean bean) {
        list.remove(bean);
        // The request result goes to MiniApiObserver, and this call is not bound to the lifecycle.
        SocialRoomApi.getInstance()
                .closeConnection(liveId)
                .subscribe(new MiniApiObserver());

    }

    private void handleSocialResult(OnSocialResult result) {
        // Every seat is reset first: coins become "0", the head picture becomes empty, isOver
        // becomes true and both rank flags are cleared.
        for (SocialLiveAnchorCameraInfoBean bean : socialRepository.getSeats()) {
            bean.earnCoin = "0";
            bean.headPic = "";
            bean.isOver = true;
            bean.isLast = false;
            bean.isFirst = false;
        }
        // A null winner or loser list is skipped. Each listed user marks only the first seat with
        // a matching mid.
        if (result.winner != null) {
            for (OnSocialResult.User user : result.winner) {
                String uid = user.mid;
                for (SocialLiveAnchorCameraInfoBean bean : socialRepository.getSeats()) {
                    if (bean.mid.equals(uid)) {
                        bean.isFirst = true;
                        break;
                    }
                }
            }
        }
        if (result.loser != null) {
            for (OnSocialResult.User user : result.loser) {
                String uid = user.mid;
                for (SocialLiveAnchorCameraInfoBean bean : socialRepository.getSeats()) {
                    if (bean.mid.equals(uid)) {
                        bean.isLast = true;
                        break;
                    }
                }
            }
        }
        cameraPresenter.startCameraPreview();
        // 三秒后恢复
        Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(cameraPresenter.getLifecycle(),
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<Long>() {
                    @Override
                    public void onNext(Long id) {
                        for (SocialLiveAnchorCameraInfoBean bean : socialRepository.getSeats()) {
                            bean.isOver = false;
                        }
                        cameraPresenter.startCameraPreview();
                    }
                });

    }

    @Override
    public boolean hasSelectedCamera() {
        // For example, after a room close this returns true; after seat 0 connects with no close
        // afterwards, it returns false.
        return !isPlaying || roomClosed;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleControlEvent(final SocialHandleControlSuccessEvent event) {
        // The control flag from the event is passed on unchanged to pause or resume the camera.
        cameraPresenter.setCameraPaused(event.isControl());
    }
}
