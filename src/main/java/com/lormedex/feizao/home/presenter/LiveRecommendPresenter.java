/*
 * Loads the Theme3 recommend screen's data and pushes it to its HomeContract.Presenter view. A
 * refresh (setBannerVisible true) fetches banners, stores them, then requests list page 0. A
 * load-more requests the stored next page and appends it to the current items. Each list response
 * picks the layout with preload or loadBanners, rebuilds the items, reports through onPosition,
 * hands the list to showBanners, and ends the refresh or load-more indicator. Requests run on the
 * io scheduler, reply on the main thread and are disposed at the view's ON_DESTROY. The
 * constructor registers itself with the view via onResult.
 */
package com.lormedex.feizao.home.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.common.api.HomeDataService;
import com.lormedex.feizao.home.banner.BannerList;
import com.lormedex.feizao.home.contract.HomeContract;
import com.lormedex.feizao.model.LiveRecommendBean;
import com.gj.basemodule.common.AppConfig;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.Items;

public class LiveRecommendPresenter implements HomeContract.View2 {

    private HomeContract.Presenter view;
    private HomeDataService repository;
    /**
     * Last banners fetched; kept between refreshes so load-more responses pick the same layout.
     */
    private BannerList banner;
    /**
     * Last list shown. Load-more builds on it, and the error paths check it for emptiness. It is
     * null before the first list arrives.
     */
    private Items items;
    /**
     * Next page to request; a refresh asks for page 0, and each successful list load sets it to
     * the loaded page plus 1.
     */
    private int page;

    public LiveRecommendPresenter(HomeContract.Presenter view) {
        this.view = view;
        this.view.onResult(this);
        repository = HomeDataService.getInstance();
    }

    @Override
    public void release() {

    }

    @Override
    public void setBannerVisible(boolean visible) {
        if (visible) {
            // Not reset here. The refreshed list asks for page 0 and sets page when it arrives, so
            // after a failed refresh the next load-more still appends the next page.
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

                        // The list request waits for banners so that a refresh can put the banner
                        // first.
                        loadList(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure, content already on screen stays; onPosition(2) is sent only
                        // when nothing has loaded.
                        if (items == null || items.isEmpty()) {
                            view.onPosition(2);
                        }
                        view.dismiss();
                    }
                });
    }

    /**
     * 加载列表
     * @param showBanner 是否显示banner
     */
    private void loadList(boolean showBanner) {
        // A refresh always asks for page 0; load-more asks for the stored page.
        int requestPage = showBanner ? 0 : page;
        repository.getLiveRecommend(requestPage, null, 2, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(),
                        Lifecycle.Event.ON_DESTROY)))
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        handleRecommend((LiveRecommendBean) o);
                    }

                    private void handleRecommend(LiveRecommendBean liveRecommend) {
                        // preload is chosen when banners exist and AppConfig's showBanner is not
                        // 2; otherwise loadBanners is used. The same test decides below whether
                        // the banner is added.
                        if (banner != null && banner.banners != null && banner.banners.size() != 0
                                && 2 != AppConfig.getInstance().showBanner) {
                            view.preload();
                        } else {
                            view.loadBanners();
                        }
                        Items request;
                        // requestPage 0 also covers a load-more before any list succeeded, when
                        // items is still null.
                        if (showBanner || requestPage == 0) {
                            request = new Items();
                        } else {
                            request = new Items(items);
                        }
                        // Advances only on success. Example: a refresh loads 0 and sets 1; the
                        // next load-more loads 1 and sets 2.
                        page = requestPage + 1;
                        if (showBanner && banner != null && banner.banners != null && banner.banners.size() > 0
                                && 2 != AppConfig.getInstance().showBanner) {
                            request.add(banner);
                        }
                        // These three items plus the optional banner make the three or four
                        // full-width leading rows the Theme3 fragment's span lookups expect.
                        if (showBanner) {
                            request.add("今日推荐");
                            request.add(liveRecommend);
                            request.add("正在热播");
                        }
                        request.addAll(liveRecommend.hot);

                        items = request;
                        // On empty, showBanners is skipped, so the adapter keeps its previous
                        // rows. A refresh cannot reach this branch because the titles are always
                        // added.
                        if (items.size() == 0) {
                            view.onPosition(1);
                        } else {
                            view.onPosition(3);
                            view.showBanners(request);
                        }
                        // Closes the indicator of the kind of request that started this load.
                        if (showBanner) {
                            view.dismiss();
                        } else {
                            view.reload();
                        }

                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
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
