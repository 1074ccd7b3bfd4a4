/*
 * Adapts a NetworkClient into an RxJava Function that turns a SocialRoomInfoRequest into the
 * client's GET call and returns what that call yields.
 */
package com.lormedex.feizao.live.api;

import com.lormedex.feizao.live.model.http.request.SocialRoomInfoRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

final class SocialRoomInfoLoader implements Function {
    private final NetworkClient client;

    private SocialRoomInfoLoader(NetworkClient client) {
        this.client = client;
    }

    static Function<Object, Observable<String>> create(NetworkClient client) {
        return new SocialRoomInfoLoader(client);
    }

    @Override
    public Object apply(Object request) {
        // Any argument that is not a SocialRoomInfoRequest throws ClassCastException at this cast.
        return client.get((SocialRoomInfoRequest) request);
    }
}
