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

import io.reactivex.z;

import java.util.concurrent.Callable;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.response.HttpResult;
import tv.zenlemex.core.network.response.HttpResultTransformer;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.network.response.NetworkResponseTransformer;
import tv.zenlemex.core.rx.ResultTransformer;

/**
 * Shared singleton. Each call builds its request inside a Callable, executes it through a
 * per-endpoint mapper on NetworkClient, and logs under the endpoint path.
 */
public class FansMedalApi {

    private static final FansMedalApi instance = new FansMedalApi();

    private FansMedalApi() {
    }

    public static FansMedalApi getInstance() {
        return instance;
    }

    /**
     * 请求粉丝勋章背景
     */
    public z<FansMedalStyleBean> fetchMedalStyle(String uid) {
        // The style, result, list and gift calls unwrap HttpResult.data into the bean, so callers
        // never see the HttpResult wrapper.
        return z.c((Callable<StyleRequest>) () -> {
            StyleRequest request = new StyleRequest();
            request.url = ApiPaths.buildUrl(ApiPaths.FANS_MEDAL_BG);
            request.uid = uid;
            return request;
        }).j(MedalStyleMapper.of(NetworkClient.getInstance()))
                .a(new HttpResultTransformer(FansMedalStyleBean.class))
                .p(response -> (FansMedalStyleBean) ((HttpResult) response).data)
                .a(new ResultTransformer())
                .c(new LoggingObserver(ApiPaths.FANS_MEDAL_BG));
    }

    /**
     * 设置勋章
     *
     * @param medalId 勋章标识
     */
    public z<FansMedalResultBean> fetchMedalResult(String uid, String medalId) {
        return z.c((Callable<ResultRequest>) () -> {
            ResultRequest request = new ResultRequest();
            request.url = ApiPaths.buildUrl(ApiPaths.FANS_SET_MEDAL);
            request.uid = uid;
            request.medalId = medalId;
            return request;
        }).j(MedalResultMapper.of(NetworkClient.getInstance()))
                .a(new HttpResultTransformer(FansMedalResultBean.class))
                .p(response -> (FansMedalResultBean) ((HttpResult) response).data)
                .a(new ResultTransformer())
                .c(new LoggingObserver(ApiPaths.FANS_SET_MEDAL));
    }

    /**
     * 设置粉丝勋章开关
     *
     * @param status true 传 1，false 传 2
     */
    public z<NetworkResponse> fetchMedalStatus(boolean status) {
        // No HttpResult unwrap here. The stream emits the NetworkResponse itself, via
        // NetworkResponseTransformer.
        return z.c((Callable<StatusRequest>) () -> {
            StatusRequest request = new StatusRequest();
            request.url = ApiPaths.buildUrl(ApiPaths.FANS_REMIND);
            request.status = status ? 1 : 2;
            return request;
        }).j(MedalStatusMapper.of(NetworkClient.getInstance()))
                .a(new NetworkResponseTransformer())
                .a(new ResultTransformer())
                .c(new LoggingObserver(ApiPaths.FANS_REMIND));
    }

    /**
     * 请求勋章信息
     */
    public z<HttpResult<FansMedalBean>> fetchMedals(String uid, boolean status, String anchorId) {
        // Unlike the other bean calls, this has no data unwrap, so callers receive the whole
        // HttpResult<FansMedalBean>.
        return z.c((Callable<MedalsRequest>) () -> {
            MedalsRequest request = new MedalsRequest();
            request.url = ApiPaths.buildUrl(ApiPaths.FANS_DEAL_MEDAL);
            request.uid = uid;
            request.anchorId = anchorId;
            // Same mapping as fetchMedalStatus: true sends 1, false sends 2.
            request.type = status ? 1 : 2;
            return request;
        }).j(MedalBeanMapper.of(NetworkClient.getInstance()))
                .a(new HttpResultTransformer(FansMedalBean.class))
                .a(new ResultTransformer())
                .c(new LoggingObserver(ApiPaths.FANS_DEAL_MEDAL));
    }

    /**
     * 粉丝勋章列表
     *
     * @param page     资源分页
     * @param pageSize 分页记录数
     */
    public z<FansMedalListBean> fetchMedalList(final String uid, final int page, final int pageSize) {
        return z.c((Callable<ListRequest>) () -> {
            ListRequest request = new ListRequest();
            // page and pageSize are forwarded exactly as given, with no range checks.
            request.page = page;
            request.pageSize = pageSize;
            request.url = ApiPaths.buildUrl(ApiPaths.FANS_LIST);
            request.uid = uid;
            return request;
        }).j(MedalListMapper.of(NetworkClient.getInstance()))
                .a(new HttpResultTransformer(FansMedalListBean.class))
                .p(response -> (FansMedalListBean) ((HttpResult) response).data)
                .a(new ResultTransformer())
                .c(new LoggingObserver(ApiPaths.FANS_LIST));
    }

    /**
     * 获取直播间粉丝礼物列表
     */
    public z<LiveFansGift> fetchLiveFansGifts() {
        // Reuses ListRequest but sets only the url. page, pageSize and uid stay unset.
        return z.c((Callable<ListRequest>) () -> {
            ListRequest request = new ListRequest();
            request.url = ApiPaths.buildUrl(ApiPaths.ROOM_GET_SENDED_FANS_GIFT_INFO);
            return request;
        }).j(LiveFansGiftMapper.of(NetworkClient.getInstance()))
                .a(new HttpResultTransformer(LiveFansGift.class))
                .p(response -> (LiveFansGift) ((HttpResult) response).data)
                .a(new ResultTransformer())
                .c(new LoggingObserver(ApiPaths.ROOM_GET_SENDED_FANS_GIFT_INFO));
    }
}
