/*
 * Wraps a NetworkClient as an RxJava Function. apply casts each incoming item to NetworkRequest
 * and returns client.get's result, and flatMap subscribes to that result as the inner source. Any
 * other item type throws ClassCastException.
 */
package com.lormedex.feizao.common.api;

import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class BodyRequestMapper implements Function {
    private final NetworkClient client;

    private BodyRequestMapper(NetworkClient client) {
        this.client = client;
    }

    static Function of(NetworkClient client) {
        return new BodyRequestMapper(client);
    }

    @Override
    public Object apply(Object o) {
        return client.get((NetworkRequest) o);
    }
}
