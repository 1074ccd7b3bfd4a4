/*
 * Turns a RoomInfoRequest into a GET on the held NetworkClient, packaged as an RxJava Function so
 * it can run inside a reactive chain.
 */
package com.lormedex.feizao.live.api;

import com.lormedex.feizao.live.model.http.request.RoomInfoRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

final class RoomInfoRefresher implements Function {
    private final NetworkClient client;

    private RoomInfoRefresher(NetworkClient client) {
        this.client = client;
    }

    static Function<Object, Observable<String>> create(NetworkClient client) {
        return new RoomInfoRefresher(client);
    }

    @Override
    public Object apply(Object roomInfoRequest) {
        // An argument that is not a RoomInfoRequest fails this cast with ClassCastException.
        return client.get((RoomInfoRequest) roomInfoRequest);
    }
}
