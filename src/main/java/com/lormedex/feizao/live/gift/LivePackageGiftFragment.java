/*
 * Gift page for the user's package items, with selection enabled. It fetches the package list when
 * its data is initialised, and again whenever onTabVisible reports the tab as visible. It also
 * manages a fans gift popup whose show flag follows the count of the fans gift set through
 * setFansGift.
 */
package com.lormedex.feizao.live.gift;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.fansmedal.model.LiveFansGift;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.model.LivePackage;
import com.lormedex.feizao.live.ui.GivingFansGiftPopWindow;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LivePackageGiftFragment extends LiveGiftInternalFragment {

    private GivingFansGiftPopWindow fansGiftPopWindow;
    private LiveFansGift fansGift;

    @Override
    protected void initViews() {
        super.initViews();

        Logger.i("", new Object[0]);

        fansGiftPopWindow = new GivingFansGiftPopWindow(context);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        loadPackages();
    }

    private void loadPackages() {
        // Fetches on an io thread and delivers on the main thread. Delivery stops once the
        // fragment reaches ON_DESTROY.
        LiveRoomApi.getInstance().getPackage()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
        .subscribe(new ApiObserver<LivePackage>() {
            @Override
            public void onNext(LivePackage lp) {
                loadGifts(lp.packageItemsets, true);
            }
        });
    }

    @Override
    protected boolean isSelectionEnabled() {
        return true;
    }

    private void refreshFansGiftFlag() {
        Logger.i("xxxx updateDailyGiftFlag \u80cc\u5305\u9875\u9762", new Object[0]);
        // The popup is forced to show only for a non-null fans gift with a positive count.
        boolean hasFansGift = fansGift != null && fansGift.count > 0;
        this.fansGiftPopWindow.setForceShow(hasFansGift);
    }

    public boolean createGridPage() {
        return this.fansGiftPopWindow.shouldShow();
    }

    private void showFansGift() {
        // The popup is bound and toggled only when there is a fans gift and tryMarkShown returns
        // true.
        if (fansGift != null && fansGiftPopWindow.tryMarkShown()) {
            fansGiftPopWindow.bindGift(fansGift);
            fansGiftPopWindow.togglePopup(rootView);
        }
    }

    public void onTabVisible(boolean visible) {
        // This is posted to rootView, so it runs later on the UI thread and needs rootView to
        // exist. showFansGift runs even when visible is false.
        rootView.post(() -> {
            if (visible) {
                loadPackages();
            }
            showFansGift();
        });
    }

    public void setFansGift(LiveFansGift fansGift) {
        this.fansGift = fansGift;
        rootView.post(this::refreshFansGiftFlag);
    }
}
