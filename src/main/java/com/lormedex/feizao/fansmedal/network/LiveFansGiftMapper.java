/*
 * Adapts NetworkClient to RxJava's raw Function for fetchLiveFansGifts: apply casts the item to
 * ListRequest and returns client.execute's result for flatMap.
 */
package com.lormedex.feizao.fansmedal.network;

import com.lormedex.feizao.fansmedal.request.ListRequest;

import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;

final class LiveFansGiftMapper implements Function {

    private final NetworkClient client;

    private LiveFansGiftMapper(NetworkClient client) {
        this.client = client;
    }

    static Function of(NetworkClient client) {
        return new LiveFansGiftMapper(client);
    }

    @Override
    public Object apply(Object o) {
        // Input of any other type fails here with a ClassCastException.
        ListRequest request = (ListRequest) o;
        return client.execute(request);
    }
}
