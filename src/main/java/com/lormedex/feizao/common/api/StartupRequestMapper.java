/*
 * Adapts a request stream to NetworkClient.post for use in flatMap: apply casts each item to
 * NetworkRequest and returns the client's post result, so a non-request input fails with
 * ClassCastException.
 */
package com.lormedex.feizao.common.api;

import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class StartupRequestMapper implements Function {

    private final NetworkClient client;

    private StartupRequestMapper(NetworkClient client) {
        this.client = client;
    }

    static Function create(NetworkClient client) {
        return new StartupRequestMapper(client);
    }

    @Override
    public Object apply(Object networkRequest)
            throws Exception {
        return client.post((NetworkRequest) networkRequest);
    }
}
