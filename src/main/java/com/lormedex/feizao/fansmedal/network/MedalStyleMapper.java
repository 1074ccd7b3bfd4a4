/*
 * Adapts NetworkClient to a raw RxJava Function for fetchMedalStyle: apply casts the item to
 * StyleRequest and returns the executed call for flatMap to subscribe to.
 */
package com.lormedex.feizao.fansmedal.network;

import io.reactivex.functions.Function;

import com.lormedex.feizao.fansmedal.request.StyleRequest;

import tv.zenlemex.core.network.NetworkClient;

final class MedalStyleMapper implements Function {
    private final NetworkClient client;

    private MedalStyleMapper(NetworkClient client) {
        this.client = client;
    }

    static Function of(NetworkClient client) {
        return new MedalStyleMapper(client);
    }

    @Override
    public Object apply(Object o) {
        // Input of any other type fails here with a ClassCastException.
        StyleRequest request = (StyleRequest) o;
        return client.execute(request);
    }
}
