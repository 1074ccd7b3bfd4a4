/*
 * Keeps the host's count of users waiting to join a social room in sync and drives the
 * waiting-anchor UI through the counterpart passed in as view. The constructor hands itself to
 * that counterpart through onResult and then observes its lifecycle, so the ON_CREATE and
 * ON_DESTROY callbacks register and unregister this object with EventBus and MessageCenter. The
 * count connectNum has two writers: fetchWaitingAnchors sets it from the size of the server's
 * apply list, and the queue-related socket messages in onMessage set it from applyConnectNum.
 * Every request is bound to the owner's ON_DESTROY, so replies arriving after destruction are
 * dropped.
 */
package com.lormedex.feizao.live.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.contract.WaitingAnchorContract;
import com.lormedex.feizao.live.model.OnSocialRoomConnectHandling;
import com.lormedex.feizao.live.model.OnSocialRoomConnectQueue;
import com.lormedex.feizao.live.model.OnSocialRoomLeave;
import com.lormedex.feizao.live.model.OnSocialRoomMixFail;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.live.model.event.SocialLeaveRoomEvent;
import com.lormedex.feizao.live.model.event.SocialRoomCloseButtonClickEvent;
import com.lormedex.feizao.live.model.http.WaitingAnchor;
import com.lormedex.feizao.model.ResultBean;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageListener;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.response.NetworkResponse;

public class SocialLiveAnchorsGroupPresenter implements LifecycleObserver, WaitingAnchorContract.WaitingAnchorView, MessageListener {

    /**
     * Despite its type name, every UI call goes to this object, and it supplies the lifecycle
     * owner used for registration and request disposal.
     */
    private WaitingAnchorContract.WaitingAnchorPresenter view;

    private String roomId;

    /**
     * Read by release and isWaitingListEmpty; whichever writer ran last wins, the list fetch or a
     * socket message.
     */
    private int connectNum;

    /**
     * Gates release, the queue messages in onMessage and the close-button reaction; mix messages
     * are handled for everyone.
     */
    private boolean isHost;

    /**
     * Null until the first apply list arrives; getWaitingCount treats null as zero.
     */
    private List<WaitingAnchor> waitingAnchors;

    /**
     * The same array is passed to register and unregister, so both calls cover identical message
     * types.
     */
    private static final String[] eventNames = new String[]{"onSRConQueue",
            "onSRConHandling", "onSRMixSuccess",
            "onSRMixFail", "onSRULeave"};

    public SocialLiveAnchorsGroupPresenter(WaitingAnchorContract.WaitingAnchorPresenter view, String roomId, boolean isHost) {
        this.view = view;
        this.roomId = roomId;
        this.isHost = isHost;
        // onResult comes before addObserver; if the owner is already past CREATED, addObserver
        // dispatches ON_CREATE at once and this object registers for events immediately.
        view.onResult(this);
        this.view.getLifecycleOwner().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        //注册eventbus,接收事件
        EventBus.getDefault().register(this);
        MessageCenter.getInstance().register(eventNames, this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        MessageCenter.getInstance().unregister(eventNames, this);
    }

    @Override
    public void release() {
        // Non-hosts make no request and change nothing.
        if (isHost) {
            fetchWaitingAnchors()
                    .subscribe(new ApiObserver<List<WaitingAnchor>>() {
                        @Override
                        public void onNext(List<WaitingAnchor> ts) {
                            handleWaitingAnchors(ts);
                        }

                        public void handleWaitingAnchors(List<WaitingAnchor> ts) {
                            // The doOnNext in fetchWaitingAnchors sets connectNum from this list's
                            // size before this runs. With three applicants it calls
                            // removeWaitingAt(3) and invites with the first head picture; with an
                            // empty list it calls removeWaitingAt(0) and
                            // inviteWaitingAnchor(null).
                            view.removeWaitingAt(connectNum);
                            if (connectNum > 0) {
                                view.inviteWaitingAnchor(ts.get(0).headPic);
                            } else {
                                view.inviteWaitingAnchor(null);
                            }
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialRoomCloseButtonClickEvent event) {
        // The same click stops waiting on the host side and starts it for everyone else.
        if (isHost) {
            view.stopWaiting();
        } else {
            view.startWaiting();
        }
    }

    @Override
    public ObservableSubscribeProxy<List<WaitingAnchor>> fetchWaitingAnchors() {
        // Nothing is requested until the caller subscribes; each emitted list replaces
        // waitingAnchors and resets connectNum before the subscriber's onNext sees it.
        return SocialRoomApi.getInstance().getApplyList(roomId)
                .doOnNext(new Consumer<List<WaitingAnchor>>() {
                    @Override
                    public void accept(List<WaitingAnchor> waitingAnchors) {
                        SocialLiveAnchorsGroupPresenter.this.waitingAnchors = waitingAnchors;
                        connectNum = getWaitingCount();
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)));
    }

    @Override
    public void clearWaitingList() {
        // A successful leaveRoom is announced as SocialLeaveRoomEvent(false); refreshWaitingList
        // posts the same event with true.
        SocialRoomApi.getInstance().leaveRoom(roomId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse socialRoomBean) {
                        handleSuccess(socialRoomBean);
                    }

                    public void handleSuccess(NetworkResponse socialRoomBean) {
                        EventBus.getDefault().post(new SocialLeaveRoomEvent(false));
                    }
                });
    }

    @Override
    public ObservableSubscribeProxy<NetworkResponse> fetchWaitingAnchorResult(WaitingAnchor anchor) {
        // Returned unsubscribed, so the caller owns the subscription and the handling of the
        // result.
        return SocialRoomApi.getInstance().acceptApply(anchor.mid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)));
    }

    @Override
    public boolean isWaitingListEmpty() {
        // Also true before any list or queue message has arrived, since connectNum starts at zero.
        return connectNum == 0;
    }

    @Override
    public void refreshWaitingList() {
        SocialRoomApi.getInstance().closeConnection(roomId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse socialRoomBean) {
                        handleSuccess(socialRoomBean);
                    }

                    public void handleSuccess(NetworkResponse socialRoomBean) {
                        EventBus.getDefault().post(new SocialLeaveRoomEvent(true));
                    }

                    @Override
                    protected boolean onApiFailed(ApiException serverException) {
                        // A failure with code 10404 still posts the same event as success; the
                        // base handler then sees the failure for every code.
                        if (serverException.getCode() == 10404) {
                            EventBus.getDefault().post(new SocialLeaveRoomEvent(true));
                        }
                        return super.onApiFailed(serverException);
                    }
                });
    }

    private int getWaitingCount() {
        return waitingAnchors == null ? 0 : waitingAnchors.size();
    }


    @Override
    public void onMessage(Message2 message) {
        // The three queue messages only act for the host and each overwrites connectNum with the
        // server's applyConnectNum. onSRConQueue updates the picture before the count; the other
        // two do it the other way round.
        if ("onSRConQueue".equals(message.type) && isHost) {
            // The body must be a ResultBean holding this message's data type; anything else fails
            // with a ClassCastException when data is read.
            ResultBean<OnSocialRoomConnectQueue> socialBean = (ResultBean<OnSocialRoomConnectQueue>) message.body;
            OnSocialRoomConnectQueue data = socialBean.data;
            view.inviteWaitingAnchor(data.applyUserHeadPic);
            connectNum = data.applyConnectNum;
            view.removeWaitingAt(connectNum);
        } else if ("onSRConHandling".equals(message.type) && isHost) {
            ResultBean<OnSocialRoomConnectHandling> socialBean = (ResultBean<OnSocialRoomConnectHandling>) message.body;
            OnSocialRoomConnectHandling data = socialBean.data;
            connectNum = data.applyConnectNum;
            view.removeWaitingAt(connectNum);
            view.inviteWaitingAnchor(data.applyUserHeadPic);
        } else if ("onSRULeave".equals(message.type) && isHost) {
            ResultBean<OnSocialRoomLeave> socialBean = (ResultBean<OnSocialRoomLeave>) message.body;
            OnSocialRoomLeave data = socialBean.data;
            connectNum = data.applyConnectNum;
            view.removeWaitingAt(connectNum);
            view.inviteWaitingAnchor(data.applyUserHeadPic);
        } else if ("onSRMixSuccess".equals(message.type)) {
            ResultBean<SocialLiveAnchorCameraInfoBean> socialBean = (ResultBean<SocialLiveAnchorCameraInfoBean>) message.body;
            SocialLiveAnchorCameraInfoBean data = socialBean.data;
            handleMixSuccess(data);
        } else if ("onSRMixFail".equals(message.type)) {
            ResultBean<OnSocialRoomMixFail> socialBean = (ResultBean<OnSocialRoomMixFail>) message.body;
            OnSocialRoomMixFail data = socialBean.data;
            handleMixFail(data);
        }
    }

    private void handleMixFail(OnSocialRoomMixFail data) {
        switch (data.eType) {
            default:
                break;
        }
    }

    private void handleMixSuccess(SocialLiveAnchorCameraInfoBean data) {
        switch (data.eType) {
            default:
                break;
        }
    }
}
