/*
 * An RxJava Function that hands each item, cast only to NetworkRequest, to NetworkClient.execute;
 * any NetworkRequest subtype is accepted.
 */
package com.lormedex.feizao.live.api;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * 请求映射器
 */
final class RequestMapper implements Function {

    private final NetworkClient api;

    private RequestMapper(NetworkClient api) {
        this.api = api;
    }

    static Function<Object, Observable<String>> create(NetworkClient api) {
        return new RequestMapper(api);
    }

    @Override
    public Object apply(Object t) {
        return api.execute((NetworkRequest) t);
    }
}
