/*
 * Handles a viewer swiping between live rooms. It installs itself as the stream view's presenter
 * and as a lifecycle observer, and listens for keyboard events from ON_CREATE to ON_DESTROY. On a
 * slide it asks the server for the next room, ends the current stream and posts
 * UserSwitchRoomEvent with the old room id. It then plays the new room, or restarts the old stream
 * if the request fails.
 */
package com.lormedex.feizao.live.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.contract.LiveStreamContract;
import com.lormedex.feizao.live.model.WatchedRoomList;
import com.lormedex.feizao.live.model.event.OnKeyboardEvent;
import com.lormedex.feizao.live.model.event.UserSwitchRoomEvent;
import com.lormedex.feizao.live.model.http.SlideLiveRoom;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户滑动直播间逻辑
 */
public class SocialLiveUserPresenter implements
        LifecycleObserver,
        LiveStreamContract.LiveStreamView {
    private String roomId;
    private LiveStreamContract.LiveStreamPresenter view;
    /**
     * 当前滑动的位置
     */
    private int currentSlot;

    public SocialLiveUserPresenter(LiveStreamContract.LiveStreamPresenter view, String roomId) {
        this.roomId = roomId;
        this.view = view;
        this.view.setPresenter(this);
        // Adding the observer is what makes the ON_CREATE and ON_DESTROY methods run, which
        // register and unregister the EventBus subscription.
        this.view.getLifecycleOwner().getLifecycle().addObserver(this);
    }

    @Override
    public void release() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnKeyboardEvent event) {
        // The stream is paused while the keyboard is up and resumed when it goes down.
        view.setStreamEnabled(!event.isKeyboardUp());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        view.getLifecycleOwner().getLifecycle().removeObserver(this);
    }

    @Override
    public void showStreamState(int slot) {
        // Stored so the response can check the latest slot. If a later call reset it to 0, a late
        // answer is dropped at the currentSlot check.
        currentSlot = slot;
        LiveRoomApi
                .getInstance()
                .slideLiveRoom(roomId, slot > 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)
                ))
                .subscribe(new ApiObserver<SlideLiveRoom>() {
                    @Override
                    public void onNext(SlideLiveRoom bean) {
                        if (currentSlot == 0) {
                            return;
                        }

                        if (slot == 1) {
                            // Only slot 1 records the room's mid in the watched list.
                            WatchedRoomList.INSTANCE.push(bean.getMid());
                        }
                        boolean isSocialLive = Utils.isSocialLive(bean.getRid());
                        view.endStream();
                        // Posted before roomId is overwritten, so subscribers receive the id of
                        // the room being left.
                        EventBus.getDefault().post(new UserSwitchRoomEvent(roomId));
                        roomId = String.valueOf(bean.getRid());

                        // 区分房间类型
                        if (isSocialLive) {
                            view.showStreamInfo(bean.getRid(), bean.getVideoPlayUrl());
                        } else {
                            view.updateStreamInfo(bean.getRid(), bean.getVideoPlayUrl());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // On failure the current room's stream is restarted, since no switch
                        // happened.
                        view.startStream();
                    }
                });
    }
}
