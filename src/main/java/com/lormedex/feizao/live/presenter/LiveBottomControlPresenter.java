/*
 * Drives the broadcast card at the bottom of a live room. Building through create registers for
 * onSendBarrage messages at once, release() attaches to the view lifecycle and loads the card from
 * LiveRoomApi, and ON_DESTROY unregisters both. A loaded card is shown on the view and also posted
 * as a BroadcastCartConfigEvent.
 */
package com.lormedex.feizao.live.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.contract.LiveBroadcastCardContract;
import com.lormedex.feizao.live.model.LiveBroadcastCard;
import com.lormedex.feizao.live.model.event.BroadcastCartConfigEvent;
import com.lormedex.feizao.model.Result;
import com.sytadex.lib.network.ApiObserver;
import com.sobot.chat.utils.ToastUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;
import tv.zenlemex.core.util.AppUtils;

/**
 * Desction:直播间底部的广播
 */
public class LiveBottomControlPresenter implements LifecycleObserver, LiveBroadcastCardContract.CardView2, MessageListener {

    private MessageCenter messageCenter;

    private final String[] messageTypes = new String[]{
            "onSendBarrage",
    };

    private LiveBroadcastCardContract.CardPresenter view;

    /**
     * Message registration happens here, earlier than the lifecycle observer added in release();
     * it is undone only by the ON_DESTROY callback.
     */
    private LiveBottomControlPresenter(LiveBroadcastCardContract.CardPresenter view) {
        this.view = view;
        messageCenter = MessageCenter.getInstance();
        messageCenter.register(messageTypes, this);
    }

    /**
     * Construction, and so message registration, is reachable only through this factory.
     */
    public static LiveBottomControlPresenter create(LiveBroadcastCardContract.CardPresenter view) {
        return new LiveBottomControlPresenter(view);
    }

    @Override
    public void release() {
        this.view.getLifecycle().addObserver(this);

        refreshCard();

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        messageCenter.unregister(messageTypes, this);
        view.getLifecycle().removeObserver(this);
    }

    @Override
    public void refreshCard() {
        // No schedulers are applied here, so the result arrives on whatever thread
        // getBroadcastCard emits on; AutoDispose ends the subscription at ON_DESTROY of the view's
        // lifecycle.
        LiveRoomApi.getInstance()
                .getBroadcastCard()
                .as(AutoDispose.<LiveBroadcastCard>autoDisposable(
                        AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveBroadcastCard>() {
                    @Override
                    public void onNext(LiveBroadcastCard card) {
                        handleBroadcastCard(card);

                    }

                    private void handleBroadcastCard(LiveBroadcastCard card) {

                        view.showBroadcastCard(card);

                        EventBus.getDefault().post(new BroadcastCartConfigEvent(card));

                    }
                });
    }

    @Override
    public void onMessage(Message2 msg) {
        // Only a barrage result whose errno is "140" hides the card and shows the server's msg as
        // a toast; every other result is ignored.
        if ("onSendBarrage".equals(msg.type)) {
            Result resultBean = (Result) msg.body;
            if ("140".equals(resultBean.errno)) {
                view.setCardVisible(false);
                ToastUtil.showToast(AppUtils.getContext(), resultBean.msg);
            }
        }
    }

}
