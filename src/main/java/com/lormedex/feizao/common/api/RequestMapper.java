/*
 * Wraps a NetworkClient as an RxJava Function whose apply casts each item to NetworkRequest and
 * returns client.execute's result. Any other item type throws ClassCastException.
 */
package com.lormedex.feizao.common.api;

import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class RequestMapper implements Function {
    private final NetworkClient client;

    private RequestMapper(NetworkClient client) {
        this.client = client;
    }

    static Function of(NetworkClient client) {
        return new RequestMapper(client);
    }

    @Override
    public Object apply(Object o) {
        return client.execute((NetworkRequest) o);
    }
}
