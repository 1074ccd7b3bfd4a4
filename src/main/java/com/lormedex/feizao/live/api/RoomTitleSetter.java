/*
 * Packages the held NetworkClient's POST call for a SetRoomTitleRequest as an RxJava Function,
 * returning whatever the client produces.
 */
package com.lormedex.feizao.live.api;

import com.lormedex.feizao.live.model.http.request.SetRoomTitleRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

/**
 * 设置房间标题
 */
final class RoomTitleSetter implements Function {
    private final NetworkClient client;

    private RoomTitleSetter(NetworkClient client) {
        this.client = client;
    }

    /**
     * The constructor is private, so instances come from here, typed as Function<Object,
     * Observable<String>>.
     */
    static Function<Object, Observable<String>> create(NetworkClient client) {
        return new RoomTitleSetter(client);
    }

    @Override
    public Object apply(Object setRoomTitleRequest) {
        // A non-SetRoomTitleRequest argument throws ClassCastException.
        return client.post((SetRoomTitleRequest) setRoomTitleRequest);
    }
}
