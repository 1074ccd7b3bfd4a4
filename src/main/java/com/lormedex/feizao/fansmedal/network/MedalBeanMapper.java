/*
 * Adapts NetworkClient to a raw RxJava Function for fetchMedals: apply casts the item to
 * MedalsRequest and returns the executed call for flatMap to subscribe to.
 */
package com.lormedex.feizao.fansmedal.network;

import com.lormedex.feizao.fansmedal.request.MedalsRequest;

import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;

final class MedalBeanMapper implements Function {
    private final NetworkClient client;

    private MedalBeanMapper(NetworkClient client) {
        this.client = client;
    }

    static Function of(NetworkClient client) {
        return new MedalBeanMapper(client);
    }

    @Override
    public Object apply(Object o) {
        // Input of any other type fails here with a ClassCastException.
        MedalsRequest request = (MedalsRequest) o;
        return client.execute(request);
    }
}
