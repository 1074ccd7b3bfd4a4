/*
 * Exposes the held NetworkClient's POST call as an RxJava Function that accepts any NetworkRequest
 * and returns the client's result.
 */
package com.lormedex.feizao.live.api;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * 普通请求
 */
final class RequestPoster3 implements Function {
    private final NetworkClient client;

    private RequestPoster3(NetworkClient client) {
        this.client = client;
    }

    static Function<Object, Observable<String>> create(NetworkClient client) {
        return new RequestPoster3(client);
    }

    @Override
    public Object apply(Object socketRequest) {
        // Anything that is not a NetworkRequest throws ClassCastException at this cast.
        return client.post((NetworkRequest) socketRequest);
    }
}
