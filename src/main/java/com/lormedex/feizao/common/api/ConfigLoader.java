package com.lormedex.feizao.common.api;

import cn.lormedex.feizao.api.ApiPaths;

import io.reactivex.Observable;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.network.response.ResponseTransformer;
import tv.zenlemex.core.rx.SchedulerTransformer;

public class ConfigLoader {
    /**
     * Returns the response for the APP_SHARE_REPORT path after ResponseTransformer and
     * SchedulerTransformer.
     */
    public Observable<NetworkResponse> load() {
        return Observable
                .c(() -> {
                    NetworkRequest request = new NetworkRequest();
                    // The same path constant is the log tag below, so change both together if the
                    // endpoint moves.
                    request.url = ApiPaths.buildUrl(ApiPaths.APP_SHARE_REPORT);
                    return request;
                })
                .j(ConfigRequestMapper.of(NetworkClient.getInstance()))
                .a(new ResponseTransformer())
                .a(new SchedulerTransformer())
                .c(new LoggingObserver(ApiPaths.APP_SHARE_REPORT));
    }

}
