/*
 * Wraps a NetworkClient as an RxJava Function that executes each TypeRequest passed to apply
 * through the client given to create.
 */
package com.lormedex.feizao.user.api;

import com.lormedex.feizao.user.request.model.TypeRequest;
import tv.zenlemex.core.network.NetworkClient;

final class TypeMapper implements io.reactivex.functions.Function {
    private final NetworkClient client;

    private TypeMapper(NetworkClient client) {
        this.client = client;
    }

    static io.reactivex.functions.Function create(NetworkClient client) {
        return new TypeMapper(client);
    }

    @Override
    public Object apply(Object request) {
        // A request of another class fails this cast with ClassCastException.
        return client.execute((TypeRequest) request);
    }
}
