/*
 * Wraps two LiveRoomApi requests, loading a room's box list and opening one box. Each subscription
 * is tied to lifecycleOwner and disposed on ON_DESTROY. Results go to the caller's callback.
 * setLiveId must be called before loadBoxList and setRoomId before openBox, since each request
 * reads that field. openInProgress lets only one open request run at a time. It is cleared when a
 * result arrives or when onError runs.
 */
package com.lormedex.feizao.live.ui.livebox;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.model.LiveBoxBean;
import com.lormedex.feizao.live.model.LiveCommonInfoBean;
import com.lormedex.feizao.live.model.LiveOpenBoxBean;
import com.lormedex.feizao.live.model.LiveRoomExtraInfo;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import tv.zenlemex.core.network.exception.ApiException;

public class LiveBoxPresenter {
    private String roomId;
    private String liveId;
    private LiveRoomApi api;
    private LifecycleOwner lifecycleOwner;
    /**
     * True from an openBox request until its result or error arrives, and blocks further open
     * requests meanwhile.
     */
    private boolean openInProgress;

    public LiveBoxPresenter(LifecycleOwner lifecycleOwner) {
        api = LiveRoomApi.getInstance();
        this.lifecycleOwner = lifecycleOwner;
    }

    public boolean isOpenInProgress() {
        return openInProgress;
    }

    public void loadBoxList(final BoxListCallback callback) {
        // The box list is taken from the room's extra info response and handed to the callback as
        // is.
        api.getRoomExtraInfo(liveId)
                .as(AutoDispose.<LiveRoomExtraInfo>autoDisposable(AndroidLifecycleScopeProvider.from(this.lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveRoomExtraInfo>() {
                    @Override
                    public void onNext(LiveRoomExtraInfo boxInfo) {
                        handleExtraInfo(boxInfo);
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // Failures go to the callback with the exception's code and message.
                        callback.onBoxListFailed(e.getCode(), e.getMessage());
                        return false;
                    }

                    public void handleExtraInfo(LiveRoomExtraInfo boxInfo) {
                        List<LiveBoxBean> boxBeanList = boxInfo.boxList;
                        LogUtil.logInfo("BOX", "获取宝箱时 501，重新获取宝箱数量为：" + (boxBeanList.size()));
                        callback.onBoxListLoaded(boxBeanList);
                    }
                });
    }

    public void openBox(final LiveBoxBean liveBoxBean, final BoxOpenCallback callback) {
        // A call made while a request is pending returns without touching the callback.
        if (!openInProgress) {
            openInProgress = true;
            // The rid comes from the shared LiveCommonInfoBean and is sent as null when none is
            // set.
            api.openBox(roomId, liveBoxBean.boxId,
                    LiveCommonInfoBean.getLiveCommonInfoBean() != null ? LiveCommonInfoBean.getLiveCommonInfoBean().getRid() : null)
                    .as(AutoDispose.<LiveOpenBoxBean>autoDisposable(AndroidLifecycleScopeProvider.from(this.lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ApiObserver<LiveOpenBoxBean>() {
                        @Override
                        public void onNext(LiveOpenBoxBean openBoxBean) {
                            handleOpenResult(openBoxBean);
                        }

                        public void handleOpenResult(LiveOpenBoxBean openBoxBean) {
                            // Cleared before the callback so the callback itself can start another
                            // open.
                            openInProgress = false;
                            callback.onOpenSuccess(openBoxBean);
                        }

                        @Override
                        protected boolean onApiFailed(ApiException e) {
                            callback.onOpenFailed(e.getCode(), e.getMessage());
                            return false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Cleared after the base class has handled the error.
                            openInProgress = false;
                        }
                    });
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
