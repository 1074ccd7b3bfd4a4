/*
 * An RxJava Function that casts each item to LiveRoomRequest and returns NetworkClient.execute on
 * it; create is the only way to build one.
 */
package com.lormedex.feizao.live.api;

import com.lormedex.feizao.live.model.http.request.LiveRoomRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class LiveRoomMapper implements Function {

    private final NetworkClient api;

    private LiveRoomMapper(NetworkClient api) {
        this.api = api;
    }

    static Function<Object, Observable<String>> create(NetworkClient api) {
        return new LiveRoomMapper(api);
    }

    @Override
    public Object apply(Object t) {
        // An item of any other type throws ClassCastException.
        return api.execute((NetworkRequest) (LiveRoomRequest) t);
    }
}
