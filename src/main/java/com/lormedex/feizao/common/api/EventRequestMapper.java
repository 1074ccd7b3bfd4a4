package com.lormedex.feizao.common.api;

import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.PageRequest;
import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * Sends a GET, and the input must be a PageRequest. A plain NetworkRequest fails the first cast
 * with ClassCastException.
 */
final class EventRequestMapper implements Function {

    private final NetworkClient client;

    private EventRequestMapper(NetworkClient client) {
        this.client = client;
    }

    static Function create(NetworkClient client) {
        return new EventRequestMapper(client);
    }

    @Override
    public Object apply(Object networkRequest)
            throws Exception {
        return client.get((NetworkRequest) (PageRequest) networkRequest);
    }
}
