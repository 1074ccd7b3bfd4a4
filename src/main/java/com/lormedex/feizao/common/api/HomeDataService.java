/*
 * Builds and runs the home-screen network calls through one eagerly created shared instance. Each
 * method defers request building into Observable.fromCallable, so URLs and fields are assembled
 * per subscription. flatMap then hands the request to a mapper Function that issues it through
 * NetworkClient. A list or object response transformer for the expected class follows, then map
 * pulls out NetworkResponse.data, and doOnEach logs every notification keyed by the request path.
 * updateTags skips the unwrap. Only getRecommendAnchors, updateTags, getAnchorsByTag,
 * getAnchorsByLocation and getSocialRooms compose SchedulerTransformer.
 */
package com.lormedex.feizao.common.api;

import android.text.TextUtils;

import cn.lormedex.feizao.api.ApiPaths;

import com.lormedex.feizao.common.api.model.AnchorListInfo;
import com.lormedex.feizao.common.api.request.AttentionRequest;
import com.lormedex.feizao.common.api.request.SwitchRequest;
import com.lormedex.feizao.home.banner.BannerInfo;
import com.lormedex.feizao.library.util.StringUtils;
import com.lormedex.feizao.model.AnchorBean;
import com.lormedex.feizao.model.LiveRecommendBean;

import io.reactivex.Observable;

import java.util.List;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;
import tv.zenlemex.core.network.request.PageRequest;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.network.response.ListResponseTransformer;
import tv.zenlemex.core.network.response.ObjectResponseTransformer;
import tv.zenlemex.core.network.response.NetworkResponseTransformer;
import tv.zenlemex.core.rx.SchedulerTransformer;

/**
 * Singleton. Each method builds a request, runs it through a mapper, unwraps the list or object
 * data of the NetworkResponse and logs under the request path.
 */
public class HomeDataService {
    /**
     * Created during class initialisation, so getInstance never returns null and needs no locking.
     */
    private static final HomeDataService INSTANCE = new HomeDataService();

    private HomeDataService() {

    }

    public static HomeDataService getInstance() {
        return INSTANCE;
    }

    /**
     * 获取首页的banner
     */
    public Observable<List<BannerInfo>> getHomeBanners() {
        // Unlike getRecommendAnchors, no SchedulerTransformer is composed here. The emitted list
        // comes from NetworkResponse.data after ListResponseTransformer has typed it as
        // BannerInfo.
        return Observable.fromCallable(() -> {
            NetworkRequest request = new NetworkRequest();
            request.url = ApiPaths.buildUrl(ApiPaths.INDEX_FOCUS_ACTIVITY);
            return request;
        })
                .flatMap(HomeListMapper.of(NetworkClient.getInstance()))
                .compose(new ListResponseTransformer<>(BannerInfo.class))
                .map(input -> ((NetworkResponse) input).data)
                .doOnEach(new LoggingObserver(ApiPaths.INDEX_FOCUS_ACTIVITY));
    }

    /**
     * 所有的主播列表
     */
    public Observable<List<AnchorBean>> getAnchors(int page, String gameTab, int liveStatus, int limit) {
        return Observable.fromCallable(() -> {
            NetworkRequest request = new NetworkRequest();
            // Query example: page=2, liveStatus=1, gameTab "hot", limit=20 gives
            // "?page=2&status=1&type=hot&limit=20". A null or empty gameTab drops type, and a
            // limit of zero or less drops limit. The values are concatenated without URL encoding.
            String url = ApiPaths.buildUrl(ApiPaths.ROOM_GET_ROOMS) + "?page=" + page + "&status=" + liveStatus;
            if (!TextUtils.isEmpty(gameTab)) {
                url += "&type=" + gameTab;
            }
            if (limit > 0) {
                url += "&limit=" + limit;
            }
            request.url = url;
            return request;
        })
                .flatMap(SettingsRequestMapper.create(NetworkClient.getInstance()))
                .compose(new ListResponseTransformer<>(AnchorBean.class))
                .map(input -> ((NetworkResponse) input).data)
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_GET_ROOMS));
    }

    public Observable<AnchorListInfo> getConfigInfo() {
        // There is no SchedulerTransformer, and the cast assumes ObjectResponseTransformer yields an
        // NetworkResponse whose data is an AnchorListInfo.
        return Observable.fromCallable(() -> {
            NetworkRequest request = new NetworkRequest();
            request.url = ApiPaths.buildUrl(ApiPaths.ROOM_GET_RECOMMEND);
            return request;
        })
                .flatMap(StartupRequestMapper.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(AnchorListInfo.class))
                .map(input -> (AnchorListInfo) ((NetworkResponse) input).data)
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_GET_RECOMMEND));
    }

    /**
     * Same path and log key as getConfigInfo. Here the flag travels as SwitchRequest.isNew=1
     * rather than in the URL, and PagedRequestMapper casts the SwitchRequest to NetworkRequest for
     * client.get.
     */
    public Observable<AnchorListInfo> getConfigInfoWithFlag() {
        return Observable.fromCallable(() -> {
            SwitchRequest request = new SwitchRequest();
            request.url = ApiPaths.buildUrl(ApiPaths.ROOM_GET_RECOMMEND);
            request.isNew = 1;
            return request;
        })
                .flatMap(PagedRequestMapper.of(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(AnchorListInfo.class))
                .map(input -> (AnchorListInfo) ((NetworkResponse) input).data)
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_GET_RECOMMEND));
    }

    /**
     * 推荐的主播列表
     */
    public Observable<List<AnchorBean>> getRecommendAnchors() {
        // SchedulerTransformer comes after the data unwrap, so only the unwrapped list is
        // delivered on its schedulers. The LoggingObserver then sees notifications after that
        // switch.
        return Observable.fromCallable(() -> {
            NetworkRequest request = new NetworkRequest();
            request.url = ApiPaths.buildUrl(ApiPaths.ROOM_GET_ATTENTION_REC_MODS);
            return request;
        })
                .flatMap(AnchorListMapper.of(NetworkClient.getInstance()))
                .compose(new ListResponseTransformer<>(AnchorBean.class))
                .map(input -> ((NetworkResponse) input).data)
                .compose(new SchedulerTransformer())
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_GET_ATTENTION_REC_MODS));
    }

    /**
     * Returns the whole NetworkResponse rather than its data, since only
     * NetworkResponseTransformer runs. The tags are merged into the single attentionUids field by
     * StringUtils.join.
     */
    public Observable<NetworkResponse> updateTags(List<String> tags) {
        return Observable.fromCallable(() -> {
            AttentionRequest request = new AttentionRequest();
            request.url = ApiPaths.buildUrl(ApiPaths.USER_ATTENTION_MULTI);
            request.attentionUids = StringUtils.join(tags);
            return request;
        })
                .flatMap(TagsMapper.of(NetworkClient.getInstance()))
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer())
                .doOnEach(new LoggingObserver(ApiPaths.USER_ATTENTION_MULTI));
    }

    /**
     * 根据标签获取主播列表
     */
    public Observable<List<AnchorBean>> getAnchorsByTag(int page, String gameTab, int type) {
        return Observable.fromCallable(() -> {
            NetworkRequest request = new NetworkRequest();
            // Float parsing accepts decimal tags and truncates toward zero: "5.0" and "5.9" both
            // give tagId 5. A null or non-numeric gameTab throws inside fromCallable and reaches
            // subscribers as onError. The parameter named type is used only as the limit: page=1,
            // gameTab "5.0", type=10 gives "?page=1&tagId=5&limit=10".
            int tagId = Float.valueOf(gameTab).intValue();
            String url = ApiPaths.buildUrl(ApiPaths.ROOM_GET_ROOMS_BY_TAG) + "?page=" + page + "&tagId=" + tagId;
            if (type > 0) {
                url += "&limit=" + type;
            }
            request.url = url;
            return request;
        })
                .flatMap(AddrRequestMapper.create(NetworkClient.getInstance()))
                .compose(new ListResponseTransformer<>(AnchorBean.class))
                .map(input -> ((NetworkResponse) input).data)
                .compose(new SchedulerTransformer())
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_GET_ROOMS_BY_TAG));
    }

    /**
     * 根据位置获取主播列表
     */
    public Observable<List<AnchorBean>> getAnchorsByLocation(int page, String location) {
        return Observable.fromCallable(() -> {
            NetworkRequest request = new NetworkRequest();
            // The location string is appended as-is, so a null location yields the literal
            // "location=null".
            request.url = ApiPaths.buildUrl(ApiPaths.ROOM_GET_ROOMS_BY_LOCATION) + "?page=" + page + "&location=" + location;
            return request;
        })
                .flatMap(ConfigRequestMapper2.create(NetworkClient.getInstance()))
                .compose(new ListResponseTransformer<>(AnchorBean.class))
                .map(input -> ((NetworkResponse) input).data)
                .compose(new SchedulerTransformer())
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_GET_ROOMS_BY_LOCATION));
    }

    /**
     * 社交房间列表
     */
    public Observable<List<AnchorBean>> getSocialRooms(int pager, int pagerSize) {
        return Observable.fromCallable(() -> {
            PageRequest request = new PageRequest();
            // The path is a literal rather than an ApiPaths constant, and the same literal is the
            // log key, so both must change together. Paging travels in PageRequest fields, not the
            // query string.
            request.url = ApiPaths.buildUrl("/socialRoom/getRooms");
            request.pager = pager;
            request.pagerSize = pagerSize;
            return request;
        })
                .flatMap(EventRequestMapper.create(NetworkClient.getInstance()))
                .compose(new ListResponseTransformer<>(AnchorBean.class))
                .map(input -> ((NetworkResponse) input).data)
                .compose(new SchedulerTransformer())
                .doOnEach(new LoggingObserver("/socialRoom/getRooms"));
    }

    public Observable<LiveRecommendBean> getLiveRecommend(int page, String gameTab, int liveStatus, int limit) {
        // Builds its query the same way as getAnchors but against VERIFY_GET_ROOMS. It expects a
        // single LiveRecommendBean object and composes no SchedulerTransformer.
        return Observable.fromCallable(() -> {
            NetworkRequest request = new NetworkRequest();
            String url = ApiPaths.buildUrl(ApiPaths.VERIFY_GET_ROOMS) + "?page=" + page + "&status=" + liveStatus;
            if (!TextUtils.isEmpty(gameTab)) {
                url += "&type=" + gameTab;
            }
            if (limit > 0) {
                url += "&limit=" + limit;
            }
            request.url = url;
            return request;
        })
                .flatMap(ProfileRequestMapper.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(LiveRecommendBean.class))
                .map(input -> (LiveRecommendBean) ((NetworkResponse) input).data)
                .doOnEach(new LoggingObserver(ApiPaths.VERIFY_GET_ROOMS));

    }

}
