/*
 * Base for live-room presenters that tie themselves to a host lifecycle: the constructor adds the
 * presenter as an observer of the host's lifecycle and picks a SeatManager from the anchor flag,
 * ON_CREATE registers it on the default EventBus, and ON_DESTROY unregisters it from EventBus and
 * removes the lifecycle observer. LiveGiftPresenter overrides both callbacks and calls super
 * first, so this pairing still runs.
 */
package com.lormedex.feizao.live.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.live.api.SeatManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseSocialLiveUserPresenter implements LifecycleObserver, Releasable{

    protected String liveId;
    protected final LifecycleCallback hostActivity;
    protected final SeatManager socialRepository;

    protected boolean isAnchor;

    public BaseSocialLiveUserPresenter(LifecycleCallback hostActivity, String liveId,
                                       boolean isAnchor){
        this.liveId = liveId;
        this.hostActivity = hostActivity;
        this.isAnchor = isAnchor;
        // Lifecycle callbacks can reach this object from construction onward, before
        // socialRepository is assigned on the next statement.
        this.hostActivity.getLifecycle().addObserver(this);

        socialRepository = SeatManager.getInstance(isAnchor);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // The isRegistered check stops a repeated ON_CREATE from registering twice, which EventBus
        // rejects with an exception.
        if(! EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        EventBus.getDefault().unregister(this);
        hostActivity.getLifecycle().removeObserver(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(int event){

    }

    @Override
    public abstract void release();
}
