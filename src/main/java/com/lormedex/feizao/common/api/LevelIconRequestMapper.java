/*
 * Used by getLevelConfig in flatMap and, unlike the post-based mappers, sends the request with
 * NetworkClient.get; a non-NetworkRequest input fails with ClassCastException.
 */
package com.lormedex.feizao.common.api;

import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class LevelIconRequestMapper implements Function {

    private final NetworkClient client;

    private LevelIconRequestMapper(NetworkClient client) {
        this.client = client;
    }

    static Function create(NetworkClient client) {
        return new LevelIconRequestMapper(client);
    }

    @Override
    public Object apply(Object networkRequest)
            throws Exception {
        return client.get((NetworkRequest) networkRequest);
    }
}
