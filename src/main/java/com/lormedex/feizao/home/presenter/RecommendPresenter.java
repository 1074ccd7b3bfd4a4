/*
 * Loads the plain recommend screen's data for its HomeContract.Presenter view. A refresh fetches
 * banners, then page 0 of the anchor list; a load-more fetches the stored next page and appends
 * it. Each list response picks the layout through preload or loadBanners and rebuilds the items,
 * with the banner first on refresh. It then reports through onPosition, passes the list to
 * showBanners, and ends the refresh or load-more indicator. Requests run on the io scheduler,
 * reply on the main thread and are disposed at the view's ON_DESTROY. The constructor registers
 * with the view via onResult.
 */
package com.lormedex.feizao.home.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.common.api.HomeDataService;
import com.lormedex.feizao.home.banner.BannerList;
import com.lormedex.feizao.home.contract.HomeContract;
import com.lormedex.feizao.model.AnchorBean;
import com.gj.basemodule.common.AppConfig;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.Items;

/**
 * 推荐界面presenter
 */

public class RecommendPresenter implements HomeContract.View2 {

    /**
     * Latest banners; the layout test in handleAnchors reads this on every page, including
     * load-more.
     */
    private BannerList banner;

    private HomeContract.Presenter view;

    /**
     * Next page to request. A refresh asks for page 0 and each successful list load sets it to the
     * loaded page plus 1. After a refresh it is 1, so the next load-more asks for page 1.
     */
    private int page;
    private HomeDataService repository;
    /**
     * The list last built. It is null until a list request succeeds, and the error handlers test
     * it to decide whether to send onPosition(2).
     */
    private Items items;

    public RecommendPresenter(HomeContract.Presenter view) {
        this.view = view;
        view.onResult(this);
        repository = HomeDataService.getInstance();
    }

    @Override
    public void release() {

    }

    @Override
    public void setBannerVisible(boolean visible) {
        if (visible) {
            // Page is not reset here. The refreshed list asks for page 0 and sets page when it
            // arrives, so after a failed refresh the next load-more still appends the next page.
            loadBanner();
        } else {
            loadList(false);
        }
    }

    /**
     * 加载banner
     */
    private void loadBanner() {
        repository.getHomeBanners()
                .map(BannerList::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(),
                        Lifecycle.Event.ON_DESTROY)))
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        handleBanner((BannerList) o);
                    }

                    private void handleBanner(BannerList bean) {
                        banner = bean;

                        // Only a successful banner fetch starts the page-0 list request, so a
                        // banner failure leaves the list as it was.
                        loadList(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Existing rows survive a failed banner fetch, and only an empty screen
                        // gets onPosition(2). The refresh indicator is closed either way.
                        if (items == null || items.isEmpty()) {
                            view.onPosition(2);
                        }
                        view.dismiss();
                    }
                });
    }

    /**
     * @param showBanner 是否显示banner
     */
    private void loadList(boolean showBanner) {
        // Refreshes always start at page 0, whatever page holds.
        int requestPage = showBanner ? 0 : page;
        repository.getAnchors(requestPage, null, 2, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(),
                        Lifecycle.Event.ON_DESTROY)))
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The response is cast unchecked to a list of AnchorBean.
                        handleAnchors((List<AnchorBean>) o);
                    }

                    private void handleAnchors(List<AnchorBean> list) {
                        // A showBanner config value of 2 counts as no banners. In that case
                        // loadBanners' one-span layout is used instead of preload's full-width
                        // first row.
                        if (banner != null && banner.banners != null && banner.banners.size() != 0 && 2 != AppConfig.getInstance().showBanner) {
                            view.preload();
                        } else {
                            view.loadBanners();
                        }
                        Items request;
                        // Page 0 starts a new list, even for a load-more before any success, when
                        // items is null. Later pages extend the previous items.
                        if (showBanner || requestPage == 0) {
                            request = new Items();
                        } else {
                            request = new Items(items);
                        }
                        page = requestPage + 1;
                        // Only a refresh inserts the banner; on load-more it is carried over in
                        // the previous items if it was shown.
                        if (showBanner && banner != null && banner.banners != null && banner.banners.size() > 0 && 2 != AppConfig.getInstance().showBanner) {
                            request.add(banner);
                        }
                        request.addAll(list);

                        items = request;
                        // An empty result sends onPosition(1) and leaves the adapter showing its
                        // old rows, since showBanners is skipped.
                        if (items.size() == 0) {
                            view.onPosition(1);
                        } else {
                            view.onPosition(3);
                            view.showBanners(request);
                        }
                        // Refreshes end the refresh indicator; load-more ends the load-more one.
                        if (showBanner) {
                            view.dismiss();
                        } else {
                            view.reload();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // As in the banner error path, existing rows are kept, and onPosition(2)
                        // is reported only when nothing is loaded.
                        if (items == null || items.isEmpty()) {
                            view.onPosition(2);
                        }
                        if (showBanner) {
                            view.dismiss();
                        } else {
                            view.reload();
                        }
                    }
                });
    }
}
