/*
 * Chooses which step the nearby screen shows and, once a location fix arrives, loads nearby users
 * page by page. release fetches SocialConfig; handleConfig, loadMore, retry, setLoading and
 * setEmpty then pick a view state from that config and from counters and flags in UserInfoConfig.
 * loadFirstPage starts a one-shot AMap location request, and a successful fix stores the
 * coordinates and calls loadPage(true). loadPage's observer merges each result through
 * appendNearbyUsers. loadMore, retry and setLoading read config, so they need release's fetch to
 * have succeeded first, and destroy zeroes the coordinates.
 */
package com.lormedex.feizao.social.presenter;

import android.arch.lifecycle.Lifecycle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.orhanobut.logger.Logger;
import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.TimeFormatter;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.contract.ItemsContract;
import com.lormedex.feizao.social.model.NearbyUser;
import com.lormedex.feizao.social.model.SocialConfig;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import me.drakeet.multitype.Items;
import tv.zenlemex.core.util.AppUtils;

public class NearbyPresenter implements ItemsContract.ItemsPresenter {

    private ItemsContract.ItemsView view;

    private SocialApi repository;

    private AMapLocationClient locationClient;
    private AMapLocationListener locationListener;

    public NearbyPresenter(ItemsContract.ItemsView view) {
        this.view = view;
        this.repository = SocialApi.getInstance();
        view.onResult(this);

    }

    @Override
    public void release() {
        // release only starts the config fetch; the decision chain in handleConfig runs when the
        // response arrives.
        loadConfig();
    }

    public void loadConfig() {
        repository.getConfig().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<SocialConfig>() {
            @Override
            public void onNext(SocialConfig value) {
                handleConfig(value);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure config keeps its previous value, null if none has loaded yet.
                view.onPosition(2);
                view.showMessage(AppUtils.getString(R.string.a_loading_failed));
            }
        });
    }

    /**
     * Last SocialConfig received. loadMore, retry and setLoading dereference it without a null
     * check.
     */
    private SocialConfig config;

    private void handleConfig(SocialConfig config) {
        this.config = config;
        Logger.d((Object) config.toString());
        int lastEnterNearbyCount = UserInfoConfig.getInstance().lastEnterNearbyCount;
        int enterAppCount = UserInfoConfig.getInstance().enterAppCount;
        Logger.w("lastEnterNearbyCount : " + lastEnterNearbyCount + " , enterAppCount:" + enterAppCount);
        // loadPage stores the enterAppCount of its time as lastEnterNearbyCount, so this branch
        // needs a recorded visit and a later app entry. For example, last 3 and enter 5 takes it;
        // last 0, or last 3 with enter 3, falls through to the profile checks.
        if (lastEnterNearbyCount > 0 && enterAppCount > lastEnterNearbyCount) {
            Logger.d((Object) "第二次重启（完善了用户信息，已进入过附近页面）");
            // Without uploadHead the view goes straight to initLoadingLayout; otherwise loadMore
            // checks the tag flags.
            if (!this.config.uploadHead) {
                view.initLoadingLayout();
            } else {
                loadMore();
            }
        } else {
            // complete or chatUser moves on to retry; otherwise setRefreshing receives
            // config.editSex.
            if (this.config.complete || this.config.chatUser) {
                retry();
            }else {
                Logger.d((Object) "去完善个人信息：生日和性别");
                view.setRefreshing(this.config.editSex);
            }
        }
    }

    @Override
    public void loadMore() {
        // Either the server's setTag or the locally stored isDoPersonalitySettings flag leads to
        // initLoadingLayout; refresh runs only when both are false.
        boolean setTag = config.setTag;
        boolean isDoPersonalitySettings = UserInfoConfig.getInstance().isDoPersonalitySettings;
        if (setTag || isDoPersonalitySettings) {
            view.initLoadingLayout();
        } else {
            refresh();
        }
    }

    @Override
    public void retry() {
        String lastEnterUploadAvatarTime = UserInfoConfig.getInstance().lastEnterUploadAvatarTime;
        // equals is called on getToday()'s value, so a null stored time fails the date test. The
        // test passes if a head is uploaded or if the stored day matches today.
        if (config.uploadHead || (TimeFormatter.getToday().equals(lastEnterUploadAvatarTime))) {
            setLoading(true);
        } else {
            Logger.d((Object) "当前未上传头像 并且 当天未进入上传头像的页面");
            view.showItemCount(222);
        }
    }


    @Override
    public void setEmpty(boolean refresh) {
        // refresh is not read; every call ends in initLoadingLayout.
        view.initLoadingLayout();

    }


    @Override
    public void refresh() {
        // Storing the flag as true makes later loadMore calls go to initLoadingLayout instead of
        // back here.
        UserInfoConfig.getInstance().updateIsDoPersonalitySettings(true);
        Logger.d((Object) "进行个性化设置");
        view.showContent();
    }

    private void initLocationClient() {
        // Client and listener are created on first use and reused by later loadFirstPage calls.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(AppUtils.getContext());
            locationClient.setLocationOption(createLocationOption());
        }
        if (locationListener == null) {
            locationListener = new NearbyLocationListener();
        }
    }

    @Override
    public void loadFirstPage() {
        Logger.d((Object) "开始定位");
        initLocationClient();
        // Removes any earlier registration of the same listener before setting it, so repeated
        // loadFirstPage calls do not stack it.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }


    /**
     * Next page to request; appendNearbyUsers sets it to page + 1 after a non-empty page.
     */
    private int pageIndex;

    /**
     * Users shown so far; replaced by a new Items after each non-empty page, and null until the
     * first one.
     */
    private Items nearbyUsers;
    private int pageSize = 20;

    /**
     * Blocks overlapping loadPage requests; set before subscribing and cleared in both
     * onUsersLoaded and onError.
     */
    private boolean loading;

    @Override
    public void setLoading(boolean refresh) {
        // The authorization step needs all four conditions: no womanModerator, sex 2 in
        // UserInfoConfig, no auth, and hadShowAuthDialog false. The flag is stored first, so
        // view.clear runs at most once while it stays stored. setEmpty runs in every case.
        if (!config.womanModerator && UserInfoConfig.getInstance().sex == 2 && !config.auth && !UserInfoConfig.getInstance().hadShowAuthDialog){
            Logger.d((Object) "用户等级不够，且还有授权，且未显示过授权弹窗，显示代发授权弹窗");
            UserInfoConfig.getInstance().updateHadShowAuthDialog(true);
            view.clear();
        }
        setEmpty(refresh);
    }

    private AMapLocationClientOption createLocationOption() {
        // Requests one high-accuracy fix, allows cached positions, and skips the address lookup.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setInterval(2000);
        option.setLocationCacheEnable(true);
        option.setOnceLocationLatest(true);
        option.setNeedAddress(false);
        return option;
    }


    @Override
    public void destroy() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Zeroed coordinates make loadPage refuse to request until a new fix arrives.
        latitude = 0;
        longitude = 0;
    }


    private double latitude;
    private double longitude;

    @Override
    public void loadPage(boolean refresh) {
        // A coordinate of exactly 0 counts as no fix, which is also the state before the first fix
        // and after destroy.
        if (latitude == 0 || longitude == 0) {
            view.onPosition(2);
            view.showMessage(AppUtils.getString(R.string.open_location_permission_first));
            view.initLoadingLayout();
            return;
        }
        Logger.d((Object) "获取附近页面的数据");
        // The visit is recorded before the loading check, so it is updated even when a request is
        // already running and this call returns.
        int enterAppCount = UserInfoConfig.getInstance().enterAppCount;
        UserInfoConfig.getInstance().updateLastEnterNearbyCount(enterAppCount);
        if (loading) {
            return;
        }
        loading = true;
        // refresh always asks for page 0; otherwise the request uses pageIndex, for example 2
        // after two non-empty pages.
        int page = refresh ? 0 : pageIndex;
        repository.getNearbyUsers(page, pageSize, latitude, longitude)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NearbyUsersObserver(refresh, page));
    }

    /**
     * An inner class, so its callbacks can clear the presenter's loading flag and read
     * nearbyUsers. refresh and page are fixed when the request is made and passed on to
     * appendNearbyUsers.
     */
    private class NearbyUsersObserver extends ApiObserver<List<NearbyUser>> {

        private boolean refresh;
        private int page;

        public NearbyUsersObserver(boolean refresh, int page) {
            this.refresh = refresh;
            this.page = page;
        }

        @Override
        public void onNext(List<NearbyUser> value) {
            onUsersLoaded(value);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            loading = false;
            // The failure message appears only when nothing is listed yet. With users already
            // shown, the list stays and only dismiss or reload runs.
            if (nearbyUsers == null || nearbyUsers.isEmpty()) {
                view.onPosition(2);
                view.showMessage(AppUtils.getString(R.string.a_loading_failed));
            }
            if (refresh){
                view.dismiss();
            }else {
                view.reload();
            }
        }

        public void onUsersLoaded(List<NearbyUser> users) {
            loading = false;
            appendNearbyUsers(refresh, page, users);
        }
    }

    private class NearbyLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // AMap reports a successful fix with error code 0. Any other code is handled as
            // location unavailable and leaves the stored coordinates unchanged.
            if (aMapLocation.getErrorCode() == 0) {
                Logger.d((Object) "定位成功");
                latitude = aMapLocation.getLatitude();//获取纬度
                longitude = aMapLocation.getLongitude();//获取经度
                loadPage(true);
            } else {
                Logger.d((Object) "未开启定位权限");
                view.onPosition(2);
                view.showMessage(AppUtils.getString(R.string.open_location_permission_first));
                view.initLoadingLayout();

            }
        }
    }

    private void appendNearbyUsers(boolean refresh, int page, List<NearbyUser> users) {
        Items items;
        // A refresh or page 0 starts a new list; a later page copies the current list and appends
        // to it. pageIndex rises above 0 only after a non-empty page has set nearbyUsers.
        if (refresh || page == 0) {
            items = new Items();
        } else {
            items = new Items(nearbyUsers);
        }
        // A null or empty page leaves nearbyUsers unchanged and pageIndex at the page asked for,
        // even on refresh. For example, after two pages pageIndex is 2, and an empty third page
        // keeps it at 2.
        if (users == null || users.isEmpty()) {
            pageIndex = page;
            if (refresh) {
                view.dismiss();
                view.onPosition(1);
            } else {
                view.reload();
            }
        } else {
            // For example, page 0 with 20 users sets pageIndex to 1, so the next non-refresh load
            // asks for page 1.
            pageIndex = page + 1;
            view.onPosition(3);
            items.addAll(users);
            nearbyUsers = items;
            view.showItems(nearbyUsers);
            if (refresh) {
                view.dismiss();
            } else {
                view.reload();
            }
        }
    }
}
