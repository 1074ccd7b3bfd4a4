/*
 * Adapts a NetworkClient into an RxJava Function that turns a GetAudienceRequest into the client's
 * GET call and returns what that call yields.
 */
package com.lormedex.feizao.live.api;

import com.lormedex.feizao.live.model.http.request.GetAudienceRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

final class AudienceLoader implements Function {
    private final NetworkClient client;

    private AudienceLoader(NetworkClient client) {
        this.client = client;
    }

    static Function<Object, Observable<String>> create(NetworkClient client) {
        return new AudienceLoader(client);
    }

    @Override
    public Object apply(Object getAudienceRequest) {
        // An argument that is not a GetAudienceRequest fails this cast with ClassCastException.
        return client.get((GetAudienceRequest) getAudienceRequest);
    }
}
