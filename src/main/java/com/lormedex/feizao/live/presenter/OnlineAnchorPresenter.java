/*
 * Pages through the rooms now live, sends PK invites and loads a room's info for the online-anchor
 * screen. Each request is bound to the view's lifecycle owner and disposed on ON_DESTROY. Paging
 * state (pageIndex and the accumulated anchors list) is kept here and only changed inside the
 * response callback, so a request that never answers leaves it untouched. Loading room info also
 * overwrites the cached user level and posts UserLevelChangeEvent.
 */
package com.lormedex.feizao.live.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.contract.OnlineAnchorContract;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.OnlineAnchor;
import com.lormedex.feizao.live.model.event.UserLevelChangeEvent;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

/**
 * 在线主播列表
 */
public class OnlineAnchorPresenter implements OnlineAnchorContract.OnlineAnchorView {
    /**
     * Rows requested per page, sent with every room-list request.
     */
    public int pageSize = 20;
    /**
     * Next page to request when not refreshing; it advances only after a page that returns rows.
     */
    private int pageIndex = 0;
    /**
     * Every row loaded since the last refresh; the whole list, not just the new page, is handed to
     * showOnlineAnchors.
     */
    private List<OnlineAnchor> anchors = new ArrayList<>();
    private OnlineAnchorContract.OnlineAnchorPresenter view;
    private LiveRoomApi liveRepository;

    public OnlineAnchorPresenter(OnlineAnchorContract.OnlineAnchorPresenter view) {
        this.view = view;
        this.view.setPresenter(this);
        this.liveRepository = LiveRoomApi.getInstance();
    }

    @Override
    public void release() {

    }

    // 获取正在直播的主播列表
    @Override
    public void setAnchorFollowed(String key, boolean refresh) {
        int page = refresh ? 0 : pageIndex;

        // AutoDispose ends the subscription at the owner's ON_DESTROY, so no callback reaches a
        // destroyed view.
        liveRepository.getPlayingRooms(page, pageSize, key).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<List<OnlineAnchor>>() {
                    @Override
                    public void onNext(List<OnlineAnchor> anchorList) {
                        showAnchors(anchorList);
                    }

                    public void showAnchors(List<OnlineAnchor> anchors) {
                        // The list is reset only when the response arrives, so the old rows stay
                        // shown until then.
                        if (refresh) {
                            OnlineAnchorPresenter.this.anchors = new ArrayList<>();
                        }

                        // An empty page leaves pageIndex at the requested page: if pageIndex is 2
                        // and load-more returns nothing, it stays 2. Refresh also reports state 1;
                        // load-more only calls reload.
                        if (anchors == null || anchors.isEmpty()) {
                            OnlineAnchorPresenter.this.pageIndex = page;
                            if (refresh) {
                                OnlineAnchorPresenter.this.view.dismiss();
                                view.onPosition(1);
                            } else {
                                OnlineAnchorPresenter.this.view.reload();
                            }
                        } else {
                            if (refresh) {
                                OnlineAnchorPresenter.this.view.dismiss();
                            } else {
                                OnlineAnchorPresenter.this.view.reload();
                            }
                            // A non-empty page reports state 3, appends and advances the page: a
                            // refresh returning 20 rows sets pageIndex to 1.
                            view.onPosition(3);
                            OnlineAnchorPresenter.this.anchors.addAll(anchors);
                            OnlineAnchorPresenter.this.view.showOnlineAnchors(OnlineAnchorPresenter.this.anchors);
                            OnlineAnchorPresenter.this.pageIndex = page + 1;
                        }
                    }
                });
    }

    @Override
    public void showAnchorDetail(String roomId, String targetId, int mode) {
        liveRepository.invitePk(roomId, targetId, mode)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse bean) {
                        onSendSuccess(bean);
                    }

                    public void onSendSuccess(NetworkResponse bean) {
                        // 提示：pk邀请已发送
                        AppUtils.showToastRes(R.string.pk_send_sucess);
                        view.loadOnlineAnchors();
                    }
                });
    }

    //获取房间信息
    @Override
    public void showAnchorMessage(String roomId) {
        // The request runs on the io scheduler and results arrive on the main thread, because the
        // callback updates the view.
        liveRepository.getRoomInfo(roomId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveRoomInfoBean>() {
                    @Override
                    public void onNext(LiveRoomInfoBean roomInfo) {
                        showRoomInfo(roomInfo);
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        return false;
                    }

                    // Shows the room, then overwrites the cached user level with room.level and
                    // posts UserLevelChangeEvent so listeners refresh.
                    public void showRoomInfo(LiveRoomInfoBean room) {
                        view.showRoomInfo(room);

                        // 更新用户等级缓存
                        UserInfoConfig.getInstance().level = room.level;

                        // 发布等级更新事件
                        EventBus.getDefault().post(new UserLevelChangeEvent());
                    }
                });
    }

}
