/*
 * Implements View2 by turning each action into one LiveRoomApi request. Each request is bound by
 * AutoDispose to the lifecycle of the Presenter passed in, so pending requests are disposed at
 * ON_DESTROY. The constructor hands itself to that Presenter through onResult.
 */
package com.lormedex.feizao.live.pk;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.live.api.LiveRoomApi;
import com.sytadex.lib.network.MiniApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public class PkPresenter implements PkContract.View2 {

    private PkContract.Presenter view;
    private LiveRoomApi model;

    public PkPresenter(PkContract.Presenter view) {
        this.view = view;
        this.view.onResult(this);
        model = LiveRoomApi.getInstance();
    }

    @Override
    public void replyApply(String uid, int reply) {
        // reply is reduced to a boolean: -1 sends true, and any other value, such as 1, sends
        // false. Only this call passes true to MiniApiObserver.
        model.dealPkInvite(uid, reply == -1)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new MiniApiObserver<>(true));
    }

    @Override
    public void removeAnchor(String uid) {
        model.usePkCard(uid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new MiniApiObserver<>());
    }

    @Override
    public void inviteAnchor(String uid) {
        model.endPk(uid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new MiniApiObserver<>());
    }

    @Override
    public void release() {

    }
}
