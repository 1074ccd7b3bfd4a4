package com.lormedex.feizao.common.api;

import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.TypedRequest;

/**
 * TokenRequest items from reportPfm are cast to TypedRequest and sent via client.post. Other types
 * throw ClassCastException.
 */
final class PfmReportMapper implements Function {
    private final NetworkClient client;

    private PfmReportMapper(NetworkClient client) {
        this.client = client;
    }

    static Function of(NetworkClient client) {
        return new PfmReportMapper(client);
    }

    @Override
    public Object apply(Object o) {
        return client.post((TypedRequest) o);
    }
}
