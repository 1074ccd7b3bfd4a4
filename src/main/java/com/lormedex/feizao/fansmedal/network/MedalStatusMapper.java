/*
 * Adapts NetworkClient to a raw RxJava Function for fetchMedalStatus: apply casts the item to
 * StatusRequest and returns client.execute's result for flatMap.
 */
package com.lormedex.feizao.fansmedal.network;

import com.lormedex.feizao.fansmedal.request.StatusRequest;

import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;

final class MedalStatusMapper implements Function {
    private final NetworkClient client;

    private MedalStatusMapper(NetworkClient client) {
        this.client = client;
    }

    static Function of(NetworkClient client) {
        return new MedalStatusMapper(client);
    }

    @Override
    public Object apply(Object o) {
        // Input of any other type fails here with a ClassCastException.
        StatusRequest request = (StatusRequest) o;
        return client.execute(request);
    }
}
