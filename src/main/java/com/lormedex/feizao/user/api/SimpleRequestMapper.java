/*
 * Wraps a NetworkClient as an RxJava Function that executes each UserIdRequest passed to apply
 * through the client captured by create.
 */
package com.lormedex.feizao.user.api;

import com.lormedex.feizao.user.request.model.UserIdRequest;
import tv.zenlemex.core.network.NetworkClient;

final class SimpleRequestMapper implements io.reactivex.functions.Function {
    private final NetworkClient client;

    private SimpleRequestMapper(NetworkClient client) {
        this.client = client;
    }

    static io.reactivex.functions.Function create(NetworkClient client) {
        return new SimpleRequestMapper(client);
    }

    @Override public Object apply(Object request) {
        // Input of any other type throws ClassCastException here.
        return client.execute((UserIdRequest) request);
    }
}
