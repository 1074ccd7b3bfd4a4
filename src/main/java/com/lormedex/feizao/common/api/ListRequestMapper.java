/*
 * Used by getLatestVersion in flatMap: apply casts each item to NetworkRequest and returns
 * NetworkClient.post's result unchanged, so a non-request input fails with ClassCastException.
 */
package com.lormedex.feizao.common.api;

import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class ListRequestMapper implements Function {

    private final NetworkClient client;

    private ListRequestMapper(NetworkClient client) {
        this.client = client;
    }

    static Function create(NetworkClient client) {
        return new ListRequestMapper(client);
    }

    @Override
    public Object apply(Object networkRequest)
            throws Exception {
        return client.post((NetworkRequest) networkRequest);
    }
}
