/*
 * Wraps a NetworkClient as an RxJava Function that executes each DirectPkRequest passed to apply
 * and returns the client's result.
 */
package com.lormedex.feizao.user.api;

import com.lormedex.feizao.user.request.model.DirectPkRequest;
import tv.zenlemex.core.network.NetworkClient;

final class DirectPkMapper implements io.reactivex.functions.Function {
    private final NetworkClient client;

    private DirectPkMapper(NetworkClient client) {
        this.client = client;
    }

    static io.reactivex.functions.Function create(NetworkClient client) {
        return new DirectPkMapper(client);
    }

    @Override public Object apply(Object request) {
        // Input of another type throws ClassCastException before the client runs.
        return client.execute((DirectPkRequest) request);
    }
}
