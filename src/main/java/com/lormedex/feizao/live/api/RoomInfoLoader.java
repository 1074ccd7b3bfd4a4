/*
 * Packages the held NetworkClient's GET call for a RoomInfoRequest as an RxJava Function,
 * returning whatever the client produces.
 */
package com.lormedex.feizao.live.api;

import com.lormedex.feizao.live.model.http.request.RoomInfoRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

/**
 * 拉取房间详情
 */
final class RoomInfoLoader implements Function {
    private final NetworkClient client;

    private RoomInfoLoader(NetworkClient client) {
        this.client = client;
    }

    static Function<Object, Observable<String>> create(NetworkClient client) {
        return new RoomInfoLoader(client);
    }

    @Override
    public Object apply(Object request) {
        // Any argument that is not a RoomInfoRequest throws ClassCastException at this cast.
        return client.get((RoomInfoRequest) request);
    }
}
