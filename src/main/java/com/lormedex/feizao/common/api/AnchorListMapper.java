/*
 * Adapts a NetworkClient into an RxJava Function for getRecommendAnchors' flatMap. apply casts
 * each item to NetworkRequest, so any other type throws ClassCastException, and returns
 * client.get's result as the inner source.
 */
package com.lormedex.feizao.common.api;

import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class AnchorListMapper implements Function {
    private final NetworkClient client;

    private AnchorListMapper(NetworkClient client) {
        this.client = client;
    }

    static Function of(NetworkClient client) {
        return new AnchorListMapper(client);
    }

    @Override
    public Object apply(Object o) {
        return client.get((NetworkRequest) o);
    }
}
