/*
 * Fetches the APP_SHARE_REPORT endpoint as a deferred Observable. The request is built lazily,
 * sent through ConfigRequestMapper's client.get, then checked by NetworkResponseTransformer and
 * moved to other threads by SchedulerTransformer. Every notification is finally logged under the
 * path, so logging happens after the thread switch.
 */
package com.lormedex.feizao.common.api;

import cn.lormedex.feizao.api.ApiPaths;

import io.reactivex.Observable;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.network.response.NetworkResponseTransformer;
import tv.zenlemex.core.rx.SchedulerTransformer;

public class ConfigLoader {
    /**
     * Returns the response for the APP_SHARE_REPORT path after NetworkResponseTransformer and
     * SchedulerTransformer.
     */
    public Observable<NetworkResponse> load() {
        // fromCallable builds a fresh NetworkRequest on each subscription, so nothing is sent
        // until a caller subscribes, and resubscribing sends the request again.
        return Observable
                .fromCallable(() -> {
                    NetworkRequest request = new NetworkRequest();
                    request.url = ApiPaths.buildUrl(ApiPaths.APP_SHARE_REPORT);
                    return request;
                })
                .flatMap(ConfigRequestMapper.of(NetworkClient.getInstance()))
                .compose(new NetworkResponseTransformer())
                .compose(new SchedulerTransformer())
                .doOnEach(new LoggingObserver(ApiPaths.APP_SHARE_REPORT));
    }

}
