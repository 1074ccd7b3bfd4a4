package com.lormedex.feizao.common.api;

import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * Used by getHomeBanners. Passes the NetworkRequest to client.get, and any other item type throws
 * ClassCastException.
 */
final class HomeListMapper implements Function {
    private final NetworkClient client;

    private HomeListMapper(NetworkClient client) {
        this.client = client;
    }

    static Function of(NetworkClient client) {
        return new HomeListMapper(client);
    }

    @Override
    public Object apply(Object o) {
        return client.get((NetworkRequest) o);
    }
}
