/*
 * Wraps a NetworkClient as an RxJava Function so each ColumnRequest passed to apply is executed by
 * the client given to create.
 */
package com.lormedex.feizao.user.api;

import com.lormedex.feizao.user.request.model.ColumnRequest;
import tv.zenlemex.core.network.NetworkClient;

final class ColumnMapper implements io.reactivex.functions.Function {
    private final NetworkClient client;

    private ColumnMapper(NetworkClient client) {
        this.client = client;
    }

    static io.reactivex.functions.Function create(NetworkClient client) {
        return new ColumnMapper(client);
    }

    @Override public Object apply(Object request) {
        // Input of any other type fails this cast with ClassCastException before the client is
        // called.
        return client.execute((ColumnRequest) request);
    }
}
