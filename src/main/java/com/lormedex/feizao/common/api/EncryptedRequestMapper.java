/*
 * Used by reportTdDeviceInfo in flatMap: apply casts the item to VerifyRequest, then to
 * NetworkRequest, and posts it, so any input that is not a VerifyRequest fails with
 * ClassCastException even if it is a plain NetworkRequest.
 */
package com.lormedex.feizao.common.api;

import com.lormedex.feizao.common.api.request.VerifyRequest;

import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class EncryptedRequestMapper
        implements Function {

    private final NetworkClient client;

    private EncryptedRequestMapper(NetworkClient client) {
        this.client = client;
    }

    static Function create(NetworkClient client) {
        return new EncryptedRequestMapper(client);
    }

    @Override
    public Object apply(
            Object verifyRequest) throws Exception {
        return client.post((NetworkRequest) (VerifyRequest) verifyRequest);
    }
}
