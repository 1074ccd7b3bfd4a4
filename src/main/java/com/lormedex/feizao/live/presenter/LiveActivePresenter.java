/*
 * Shows room activities and boxes by fetching extra info and activity lists from SocialRoomApi and
 * by reacting to pushed MessageCenter messages, sending each result to the ActivityPresenter held
 * in view. release() subscribes this object to EventBus, to MessageCenter for the types in
 * messageTypes, and to the view's lifecycle, and the ON_DESTROY callback undoes all three.
 * Network-change events from EventBus are routed to refreshLive with the current room id.
 */
package com.lormedex.feizao.live.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.lormedex.feizao.common.NetworkMonitor;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.contract.LiveActivityContract;
import com.lormedex.feizao.live.model.LiveCommonInfoBean;
import com.lormedex.feizao.live.model.LiveRoomActivities;
import com.lormedex.feizao.live.model.LiveRoomExtraInfo;
import com.lormedex.feizao.live.model.OnActivityPairInfo;
import com.lormedex.feizao.live.model.OnNewPackageGift;
import com.lormedex.feizao.live.model.event.GiftPanelRefreshPackageEvent;
import com.lormedex.feizao.live.model.event.LiveRoomExtraInfoEvent;
import com.lormedex.feizao.model.ResultBean;
import com.lormedex.feizao.model.ResultListBean;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;

/**
 * Desction:处理房间中的活动显示
 */
public class LiveActivePresenter implements LifecycleObserver, LiveActivityContract.ActivityView, MessageListener {

    /**
     * Receiver of every result and message; its lifecycle owner also scopes the network requests
     * and this observer's registration.
     */
    private LiveActivityContract.ActivityPresenter view;

    public LiveActivePresenter(LiveActivityContract.ActivityPresenter view) {
        this.view = view;
    }

    /**
     * Passed to MessageCenter on both register and unregister; onMessage handles exactly these
     * five types.
     */
    private final String[] messageTypes = new String[] {
            "onNewBox",
            "onBoxExpire",
            "onCIconInfo",
            "onNewRewards",
            "onNewPkgGift",
    };

    /**
     * The three registrations here are reversed one for one by onDestroy; EventBus rejects a
     * second register of the same object.
     */
    @Override
    public void release() {
        EventBus.getDefault().register(this);
        MessageCenter.getInstance().register(messageTypes, this);
        view.getLifecycleOwner().getLifecycle().addObserver(this);
    }

    public void refreshLive(String roomId, boolean isAfterNetWorkChange) {

    }

    @Override
    public void showWebUrl(String roomId) {

        // The request runs on the IO scheduler and delivers on the main thread, and AutoDispose
        // drops the subscription at the owner's ON_DESTROY, so no callback reaches a destroyed
        // view.
        SocialRoomApi.getInstance()
                .getExtraInfo(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<LiveRoomExtraInfo>autoDisposable(
                        AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveRoomExtraInfo>() {
                    @Override
                    public void onNext(LiveRoomExtraInfo extraInfo) {
                        handleExtraInfo(extraInfo);
                    }

                    // Boxes go to the view first, then the whole extra-info object is posted on
                    // EventBus wrapped in a LiveRoomExtraInfoEvent.
                    private void handleExtraInfo(LiveRoomExtraInfo extraInfo) {
                        view.showBoxes(extraInfo.boxList);
                        EventBus.getDefault().post(new LiveRoomExtraInfoEvent(extraInfo));
                    }
                });

    }

    @Override
    public void showTitle(String roomId) {
        // Same scheduling and ON_DESTROY disposal as showWebUrl, but the activity list goes to
        // showRoomActivities.
        SocialRoomApi.getInstance()
                .getActivities(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<LiveRoomActivities>autoDisposable(
                        AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveRoomActivities>() {
                    @Override
                    public void onNext(LiveRoomActivities activities) {
                        handleActivities(activities);
                    }

                    private void handleActivities(LiveRoomActivities liveRoomActivities) {
                        view.showRoomActivities(liveRoomActivities);
                    }
                });
    }

    @Override
    public void onMessage(Message2 msg) {
        // Null messages are ignored; bodies are cast by type without checks, so each type must
        // carry the body class it is cast to here.
        if (null != msg) {
            if ("onNewBox".equals(msg.type)) {
                ResultListBean bean = (ResultListBean) msg.body;
                view.showBoxesRefreshed(bean.data);
            } else if ("onBoxExpire".equals(msg.type)) {
                ResultListBean bean = (ResultListBean) msg.body;
                view.appendBoxes(bean.data);
            } else if ("onCIconInfo".equals(msg.type)) {
                ResultBean<OnActivityPairInfo> bean = (ResultBean<OnActivityPairInfo>) msg.body;
                view.showActivityPair(bean.data);
            } else if ("onNewRewards".equals(msg.type)) {
                // This type is read from the raw JSON string rather than the parsed body; only its
                // "data" object is passed on, and a parse failure or missing key is logged and
                // dropped.
                try {
                    JSONObject fromJson = new JSONObject(msg.json);
                    JSONObject json = fromJson.getJSONObject("data");
                    view.handleActivityJson(json);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else if ("onNewPkgGift".equals(msg.type)) {//新的背包礼物
                com.orhanobut.logger.Logger.d((Object) "新的背包礼物....");
                ResultBean<OnNewPackageGift> bean = (ResultBean<OnNewPackageGift>) msg.body;
                // A refresh is requested only when the gift's uid matches the current user's id,
                // so package gifts for other users are ignored.
                if (UserInfoConfig.getInstance().id.equals(bean.data.uid)) {
                    com.orhanobut.logger.Logger.d((Object) "刷新背包执行了");
                    EventBus.getDefault().post(new GiftPanelRefreshPackageEvent());
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        MessageCenter.getInstance().unregister(messageTypes, this);
        view.getLifecycleOwner().getLifecycle().removeObserver(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangeEvent(NetworkMonitor.NetworkEvent event) {
        // Any network event whose type is not 3 triggers refreshLive for the room id held in
        // LiveCommonInfoBean, with isAfterNetWorkChange passed as false.
        if(event.type != 3){
            refreshLive(LiveCommonInfoBean.getLiveCommonInfoBean().getRid(), false);
        }
    }

}
