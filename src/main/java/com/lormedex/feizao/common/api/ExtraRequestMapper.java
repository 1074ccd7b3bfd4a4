/*
 * Used by AppApi.init in flatMap: apply casts each item to NetworkRequest and returns
 * NetworkClient.post's result unchanged, so a non-request input fails with ClassCastException.
 */
package com.lormedex.feizao.common.api;

import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class ExtraRequestMapper implements Function {

    private final NetworkClient client;

    private ExtraRequestMapper(NetworkClient client) {
        this.client = client;
    }

    static Function create(NetworkClient client) {
        return new ExtraRequestMapper(client);
    }

    @Override
    public Object apply(Object networkRequest)
            throws Exception {
        return client.post((NetworkRequest) networkRequest);
    }
}
