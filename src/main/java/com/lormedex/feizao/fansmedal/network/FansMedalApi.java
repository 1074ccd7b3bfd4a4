/*
 * Exposes the fan-medal network calls as RxJava Observables through one eagerly created shared
 * instance. Each call builds its request object lazily inside fromCallable and hands it to a
 * per-request mapper, which runs it on the shared NetworkClient. The response then passes through
 * a transformer and the scheduler transformer, and every event is logged under the endpoint path.
 * The calls differ in the request fields they fill and in whether subscribers get the bare bean or
 * the NetworkResponse wrapper.
 */
package com.lormedex.feizao.fansmedal.network;

import com.lormedex.feizao.common.api.LoggingObserver;
import com.lormedex.feizao.fansmedal.request.ListRequest;
import com.lormedex.feizao.fansmedal.request.MedalsRequest;
import com.lormedex.feizao.fansmedal.request.ResultRequest;
import com.lormedex.feizao.fansmedal.request.StatusRequest;
import com.lormedex.feizao.fansmedal.request.StyleRequest;
import com.lormedex.feizao.fansmedal.model.FansMedalBean;
import com.lormedex.feizao.fansmedal.model.FansMedalListBean;
import com.lormedex.feizao.fansmedal.model.FansMedalResultBean;
import com.lormedex.feizao.fansmedal.model.FansMedalStyleBean;
import com.lormedex.feizao.fansmedal.model.LiveFansGift;

import cn.lormedex.feizao.api.ApiPaths;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.network.response.NetworkResponseTransformer;
import tv.zenlemex.core.network.response.ObjectResponseTransformer;
import tv.zenlemex.core.rx.SchedulerTransformer;

public class FansMedalApi {

    /**
     * Created during class initialisation, so getInstance needs no locking and always returns this
     * one object.
     */
    private static final FansMedalApi instance = new FansMedalApi();

    private FansMedalApi() {
    }

    public static FansMedalApi getInstance() {
        return instance;
    }

    /**
     * 请求粉丝勋章背景
     */
    public Observable<FansMedalStyleBean> fetchMedalStyle(String uid) {
        // The style, result, list and gift calls unwrap NetworkResponse.data into the bean, so callers
        // never see the NetworkResponse wrapper.
        return Observable.fromCallable((Callable<StyleRequest>) () -> {
            // fromCallable defers building the request until subscription, so each subscription
            // builds a fresh request and runs a new call. The mapper's return value is then
            // flattened by flatMap, so it must be usable as an ObservableSource.
            StyleRequest request = new StyleRequest();
            request.url = ApiPaths.buildUrl(ApiPaths.FANS_MEDAL_BG);
            request.uid = uid;
            return request;
        }).flatMap(MedalStyleMapper.of(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(FansMedalStyleBean.class))
                .map(response -> (FansMedalStyleBean) ((NetworkResponse) response).data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.FANS_MEDAL_BG));
    }

    /**
     * 设置勋章
     *
     * @param medalId 勋章标识
     */
    public Observable<FansMedalResultBean> fetchMedalResult(String uid, String medalId) {
        return Observable.fromCallable((Callable<ResultRequest>) () -> {
            ResultRequest request = new ResultRequest();
            // medalId selects the medal to set. Both arguments are captured by the lambda and read
            // only when a subscriber arrives.
            request.url = ApiPaths.buildUrl(ApiPaths.FANS_SET_MEDAL);
            request.uid = uid;
            request.medalId = medalId;
            return request;
        }).flatMap(MedalResultMapper.of(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(FansMedalResultBean.class))
                .map(response -> (FansMedalResultBean) ((NetworkResponse) response).data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.FANS_SET_MEDAL));
    }

    /**
     * 设置粉丝勋章开关
     *
     * @param status true 传 1，false 传 2
     */
    public Observable<NetworkResponse> fetchMedalStatus(boolean status) {
        // No NetworkResponse unwrap here. The stream emits the NetworkResponse itself, via
        // NetworkResponseTransformer.
        return Observable.fromCallable((Callable<StatusRequest>) () -> {
            StatusRequest request = new StatusRequest();
            request.url = ApiPaths.buildUrl(ApiPaths.FANS_REMIND);
            request.status = status ? 1 : 2;
            return request;
        }).flatMap(MedalStatusMapper.of(NetworkClient.getInstance()))
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.FANS_REMIND));
    }

    /**
     * 请求勋章信息
     */
    public Observable<NetworkResponse<FansMedalBean>> fetchMedals(String uid, boolean status, String anchorId) {
        // Unlike the other bean calls, this has no data unwrap, so callers receive the whole
        // NetworkResponse<FansMedalBean>.
        return Observable.fromCallable((Callable<MedalsRequest>) () -> {
            MedalsRequest request = new MedalsRequest();
            request.url = ApiPaths.buildUrl(ApiPaths.FANS_DEAL_MEDAL);
            request.uid = uid;
            request.anchorId = anchorId;
            // type uses the same encoding as fetchMedalStatus: true gives 1 and false gives 2.
            request.type = status ? 1 : 2;
            return request;
        }).flatMap(MedalBeanMapper.of(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(FansMedalBean.class))
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.FANS_DEAL_MEDAL));
    }

    /**
     * 粉丝勋章列表
     *
     * @param page     资源分页
     * @param pageSize 分页记录数
     */
    public Observable<FansMedalListBean> fetchMedalList(final String uid, final int page, final int pageSize) {
        return Observable.fromCallable((Callable<ListRequest>) () -> {
            ListRequest request = new ListRequest();
            // page and pageSize are passed through unchanged, with no range check, so zero or
            // negative values reach the request as given.
            request.page = page;
            request.pageSize = pageSize;
            request.url = ApiPaths.buildUrl(ApiPaths.FANS_LIST);
            request.uid = uid;
            return request;
        }).flatMap(MedalListMapper.of(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(FansMedalListBean.class))
                .map(response -> (FansMedalListBean) ((NetworkResponse) response).data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.FANS_LIST));
    }

    /**
     * 获取直播间粉丝礼物列表
     */
    public Observable<LiveFansGift> fetchLiveFansGifts() {
        return Observable.fromCallable((Callable<ListRequest>) () -> {
            // Reuses ListRequest but sets only url; uid, page and pageSize keep whatever defaults
            // ListRequest gives them.
            ListRequest request = new ListRequest();
            request.url = ApiPaths.buildUrl(ApiPaths.ROOM_GET_SENDED_FANS_GIFT_INFO);
            return request;
        }).flatMap(LiveFansGiftMapper.of(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(LiveFansGift.class))
                .map(response -> (LiveFansGift) ((NetworkResponse) response).data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.ROOM_GET_SENDED_FANS_GIFT_INFO));
    }
}
