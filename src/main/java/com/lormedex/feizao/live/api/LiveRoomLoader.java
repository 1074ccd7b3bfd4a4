/*
 * Wraps a NetworkClient as an RxJava Function that sends a LiveRoomRequest through the client's
 * POST call and returns that call's result.
 */
package com.lormedex.feizao.live.api;

import com.lormedex.feizao.live.model.http.request.LiveRoomRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

final class LiveRoomLoader implements Function {
    private final NetworkClient client;

    private LiveRoomLoader(NetworkClient client) {
        this.client = client;
    }

    static Function<Object, Observable<String>> create(NetworkClient client) {
        return new LiveRoomLoader(client);
    }

    @Override
    public Object apply(Object liveRoomRequest) {
        // Any argument that is not a LiveRoomRequest throws ClassCastException at this cast.
        return client.post((LiveRoomRequest) liveRoomRequest);
    }
}
