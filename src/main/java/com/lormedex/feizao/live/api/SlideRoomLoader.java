/*
 * Packages the held NetworkClient's GET call for a SlideLiveRoomRequest as an RxJava Function,
 * returning whatever the client produces.
 */
package com.lormedex.feizao.live.api;

import com.lormedex.feizao.live.model.http.request.SlideLiveRoomRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

/**
 * 侧滑操作
 */
final class SlideRoomLoader implements Function {
    private final NetworkClient client;

    private SlideRoomLoader(NetworkClient client) {
        this.client = client;
    }

    /**
     * The constructor is private, so instances come from here, typed as Function<Object,
     * Observable<String>>.
     */
    static Function<Object, Observable<String>> create(NetworkClient client) {
        return new SlideRoomLoader(client);
    }

    @Override
    public Object apply(Object slideLiveRoomRequest) {
        // A non-SlideLiveRoomRequest argument throws ClassCastException.
        return client.get((SlideLiveRoomRequest) slideLiveRoomRequest);
    }
}
