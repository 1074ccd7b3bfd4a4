/*
 * Wraps a NetworkClient as an RxJava Function that sends a LiveBoxRequest through the client's
 * POST call and returns that call's result.
 */
package com.lormedex.feizao.live.api;

import com.lormedex.feizao.live.model.http.request.LiveBoxRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

final class LiveBoxLoader implements Function {
    private final NetworkClient client;

    private LiveBoxLoader(NetworkClient client) {
        this.client = client;
    }

    static Function<Object, Observable<String>> create(NetworkClient client) {
        return new LiveBoxLoader(client);
    }

    @Override
    public Object apply(Object liveBoxRequest) {
        // Any argument that is not a LiveBoxRequest throws ClassCastException at this cast.
        return client.post((LiveBoxRequest) liveBoxRequest);
    }
}
