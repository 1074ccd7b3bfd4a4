/*
 * Used by getMedalConfig in flatMap: apply casts the item to NetworkRequest and posts it, so a
 * non-request input fails with ClassCastException.
 */
package com.lormedex.feizao.common.api;

import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class MedalRequestMapper implements Function {

    private final NetworkClient client;

    private MedalRequestMapper(NetworkClient client) {
        this.client = client;
    }

    static Function create(NetworkClient client) {
        return new MedalRequestMapper(client);
    }

    @Override
    public Object apply(Object request)
            throws Exception {
        return client.post((NetworkRequest) request);
    }
}
