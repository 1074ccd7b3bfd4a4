/*
 * Pages through the user's fans medals and keeps the list the view shows, then edits it locally
 * when a medal is worn, taken off or deleted, or when the reminder switch changes. medalItems
 * holds the reminder flag at index 0 followed by FansMedalBean entries, and wearIndex is the
 * position of the worn medal or -1. Loads replace or extend medalItems, and the toggle, delete and
 * remind methods change it in place and notify the view by position. release() starts a refreshing
 * load.
 */
package com.lormedex.feizao.fansmedal.presenter;

import android.arch.lifecycle.Lifecycle;
import android.text.TextUtils;

import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.fansmedal.contract.UserFansMedalContract;
import com.lormedex.feizao.fansmedal.itembinder.FansMedalViewBinder;
import com.lormedex.feizao.fansmedal.model.FansMedalBean;
import com.lormedex.feizao.fansmedal.model.FansMedalListBean;
import com.lormedex.feizao.fansmedal.network.FansMedalApi;
import com.gj.basemodule.common.AppConfig;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.drakeet.multitype.Items;

/** 用户粉丝牌页
 */
public class UserFansMedalPresenter implements UserFansMedalContract.Presenter {

    private UserFansMedalContract.View2 view;
    private FansMedalApi fansMedalApi;
    /**
     * Next page to request; it becomes the loaded page plus one after each successful response.
     */
    private int pageIndex;
    private Items medalItems;
    private int wearIndex = -1;
    private String currentMedal;
    private String fansGift;

    public UserFansMedalPresenter(UserFansMedalContract.View2 view) {
        this.view = view;
        this.view.onResult(this);
        this.fansMedalApi = FansMedalApi.getInstance();
    }

    @Override
    public void release() {
        loadMedals(true);
    }

    @Override
    public void loadMedals(boolean refresh) {
        // A refresh always asks for page 0 and a load-more asks for pageIndex, 20 items per page.
        int page = refresh ? 0 : pageIndex;
        fansMedalApi.fetchMedalList(null, page, 20)
                .doOnError((Consumer<Throwable>) throwable -> {
                    if (medalItems == null || medalItems.size() == 0) {
                        view.onPosition(2);
                    }
                    if (refresh) {
                        view.dismiss();
                    } else {
                        view.finishLoadMore();
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(),
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<FansMedalListBean>() {

                    @Override
                    public void onNext(FansMedalListBean bean) {
                        handleMedalList(refresh, page, bean);
                    }
                });
    }

    private void handleMedalList(boolean refresh, int page, FansMedalListBean bean) {
        Items items;
        // A refresh or page 0 starts a new list and clears wearIndex; later pages copy the current
        // items into a new Items before appending.
        if (refresh || page == 0) {
            items = new Items();
            wearIndex = -1;
        } else {
            items = new Items(medalItems);
        }
        List<FansMedalBean> list = bean.list;
        // An empty page on refresh switches to the fans-gift view; on a load-more the copied items
        // are kept as they were.
        if (list == null || list.size() == 0) {
            if (refresh) {
                fansGift = bean.fansGift;
                showFansGiftView();
            }
        } else {
            if (refresh || page == 0) {
                view.onPosition(3);
                view.dismiss();
                currentMedal = bean.currentMedal;
                // 第一项为提醒开关
                items.add(bean.remind);
                updateCurrentMedalView();
            }
            items.addAll(list);
            // The scan starts at the beginning, so the first bean with status 1 wins, including
            // one from an earlier page. For example, [remind, A(0), B(1)] gives wearIndex 2.
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                if (item instanceof FansMedalBean && ((FansMedalBean) item).status == 1) {
                    wearIndex = i;
                    break;
                }
            }
        }
        // pageIndex advances even when the page came back empty.
        pageIndex = page + 1;
        medalItems = items;
        view.showMedals(medalItems);
        if (!refresh) {
            view.finishLoadMore();
        }
    }

    private void updateCurrentMedalView() {
        if (TextUtils.isEmpty(currentMedal)) {
            view.showNoWearMedal();
        } else {
            // The medal path is appended to the configured usermodel_base URL.
            String url = AppConfig.getInstance().usermodel_base + currentMedal;
            view.showMedalIcon(url);
        }
    }

    private void showFansGiftView() {
        view.onPosition(1);
        view.dismiss();
        view.showFansGift(fansGift);
    }

    @Override
    public void toggleWearMedal(FansMedalViewBinder.WearEvent wearEvent) {
        int position = wearEvent.position;
        boolean wear = wearEvent.wear;
        // Only one medal is worn at a time: the previously worn bean is reset to status 0 and
        // redrawn before the new position becomes wearIndex. The wear hint dialog is shown once,
        // and then the flag is stored in UserInfoConfig.
        if (wear) {
            if (!UserInfoConfig.getInstance().isShowWearFansMedalDialog) {
                view.showWearDialog();
                UserInfoConfig.getInstance().updateIsShowWearFansMedalDialog(true);
            }
            if (wearIndex != -1) {
                ((FansMedalBean) medalItems.get(wearIndex)).status = 0;
                view.notifyItemChanged(wearIndex);
            }
            wearIndex = position;
        } else {
            wearIndex = -1;
        }
        ((FansMedalBean) medalItems.get(position)).status
                = wear ? 1 : 0;
        view.notifyItemChanged(position);
        if (wear) {
            String picUrl = wearEvent.picUrl;
            view.showMedalIcon(picUrl);
        } else {
            view.showNoWearMedal();
        }
    }

    @Override
    public void deleteMedal(int position) {
        // Removal shifts later items down, so a wearIndex beyond the deleted position is
        // decremented to keep pointing at the same medal. Deleting the worn medal clears it and
        // shows the no-medal state.
        medalItems.remove(position);
        if (wearIndex == position) {
            wearIndex = -1;
            currentMedal = null;
            updateCurrentMedalView();
        } else if (wearIndex > position) {
            wearIndex--;
        }

        // 只剩提醒开关一项时显示空页面
        if (medalItems.size() == 1) {
            showFansGiftView();
        } else {
            view.notifyItemRemoved(position);
        }
    }

    @Override
    public void setRemindEnabled(boolean remindEnable) {
        // After a non-empty page has loaded, index 0 holds the reminder flag, so the new switch
        // state replaces that slot.
        medalItems.set(0, remindEnable);
        view.notifyItemChanged(0);
    }
}
