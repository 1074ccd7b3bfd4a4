/*
 * Wraps a NetworkClient as an RxJava Function that posts a PKRequest and returns the client's POST
 * result.
 */
package com.lormedex.feizao.live.api;

import com.lormedex.feizao.live.model.http.request.PKRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

final class PkRequestStarter implements Function {
    private final NetworkClient client;

    private PkRequestStarter(NetworkClient client) {
        this.client = client;
    }

    static Function<Object, Observable<String>> create(NetworkClient client) {
        return new PkRequestStarter(client);
    }

    @Override
    public Object apply(Object pkRequest) {
        // Any argument that is not a PKRequest throws ClassCastException at this cast.
        return client.post((PKRequest) pkRequest);
    }
}
