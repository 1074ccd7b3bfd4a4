/*
 * Loads the PK history list and sends PK invites for the PK-history screen, with each request
 * bound to the view's lifecycle owner and disposed on ON_DESTROY. release() starts the first load.
 * The view's state is set through onPosition: 3 with rows, 1 with none, and 2 on API or network
 * failure. A successful invite asks the view to reload its history.
 */
package com.lormedex.feizao.live.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.contract.PkHistoryContract;
import com.lormedex.feizao.live.model.LivePKHistory;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

/**
 * Pk历史记录列表
 */
public class PkPresenter implements PkHistoryContract.PkHistoryView {
    private PkHistoryContract.PkHistoryPresenter view;
    private LiveRoomApi liveRepository;

    public PkPresenter(PkHistoryContract.PkHistoryPresenter view) {
        this.view = view;
        this.view.setPresenter(this);
        this.liveRepository = LiveRoomApi.getInstance();
    }

    @Override
    public void release() {
        loadHistory();
    }

    // 加载PK历史记录
    @Override
    public void loadHistory() {
        // A null or empty list counts as no data (state 1); otherwise state 3 is set before the
        // rows are shown.
        liveRepository.getPkHistory().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<List<LivePKHistory>>() {
                    @Override
                    public void onNext(List<LivePKHistory> pkHistories) {
                        if (pkHistories != null && pkHistories.size() > 0) {
                            view.onPosition(3);
                            view.showPkHistory(pkHistories);
                        } else {
                            // 无数据
                            view.onPosition(1);
                        }
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        view.onPosition(2);
                        // After setting the failure state, the base handler still runs so its
                        // default error handling also applies.
                        return super.onApiFailed(e);
                    }

                    @Override
                    protected boolean onNetworkError(NetworkException e) {
                        view.onPosition(2);
                        // A network error sets the same failure state as an API error, and the
                        // base handler still runs.
                        return super.onNetworkError(e);
                    }
                });
    }

    @Override
    public void invitePk(String roomId, String anchroUid, int source) {
        liveRepository.invitePk(roomId, anchroUid, source)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse bean) {
                        onSendSuccess(bean);
                    }

                    public void onSendSuccess(NetworkResponse bean) {
                        // 提示：pk邀请已发送
                        AppUtils.showToastRes(R.string.pk_send_sucess);
                        view.loadPkHistory();
                    }
                });
    }
}
