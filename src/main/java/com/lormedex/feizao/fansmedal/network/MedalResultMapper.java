/*
 * Adapts NetworkClient to a raw RxJava Function for fetchMedalResult: apply casts the item to
 * ResultRequest and returns the executed call for flatMap to flatten.
 */
package com.lormedex.feizao.fansmedal.network;

import io.reactivex.functions.Function;

import com.lormedex.feizao.fansmedal.request.ResultRequest;

import tv.zenlemex.core.network.NetworkClient;

final class MedalResultMapper implements Function {
    private final NetworkClient client;

    private MedalResultMapper(NetworkClient client) {
        this.client = client;
    }

    static Function of(NetworkClient client) {
        return new MedalResultMapper(client);
    }

    @Override
    public Object apply(Object o) {
        // Input of any other type fails here with a ClassCastException.
        ResultRequest request = (ResultRequest) o;
        return client.execute(request);
    }
}
