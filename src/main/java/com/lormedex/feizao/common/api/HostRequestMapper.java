/*
 * Used by reportJpushRegistrationId in flatMap: apply casts the item to PushRegisterRequest before
 * posting it, so a plain NetworkRequest of any other subtype fails with ClassCastException rather
 * than being sent.
 */
package com.lormedex.feizao.common.api;

import com.lormedex.feizao.common.api.request.PushRegisterRequest;

import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class HostRequestMapper implements Function {

    private final NetworkClient client;

    private HostRequestMapper(NetworkClient client) {
        this.client = client;
    }

    static Function create(NetworkClient client) {
        return new HostRequestMapper(client);
    }

    @Override
    public Object apply(Object networkRequest)
            throws Exception {
        return client.post((NetworkRequest) (PushRegisterRequest) networkRequest);
    }
}
