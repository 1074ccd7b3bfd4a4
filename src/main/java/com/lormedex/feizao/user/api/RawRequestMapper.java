/*
 * Wraps a NetworkClient as an RxJava Function that executes any NetworkRequest subclass, unlike
 * the other mappers here, which each cast to one request type.
 */
package com.lormedex.feizao.user.api;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class RawRequestMapper implements io.reactivex.functions.Function {
    private final NetworkClient client;

    private RawRequestMapper(NetworkClient client) {
        this.client = client;
    }

    static io.reactivex.functions.Function create(NetworkClient client) {
        return new RawRequestMapper(client);
    }

    @Override
    public Object apply(Object request) {
        // Input that is not a NetworkRequest throws ClassCastException.
        return client.execute((NetworkRequest) request);
    }
}
