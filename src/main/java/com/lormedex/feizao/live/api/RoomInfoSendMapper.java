/*
 * An RxJava Function that casts each item to RoomInfoRequest and returns NetworkClient.execute on
 * it; instances come only from create.
 */
package com.lormedex.feizao.live.api;

import com.lormedex.feizao.live.model.http.request.RoomInfoRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class RoomInfoSendMapper implements Function {

    private final NetworkClient api;

    private RoomInfoSendMapper(NetworkClient api) {
        this.api = api;
    }

    static Function<Object, Observable<String>> create(NetworkClient api) {
        return new RoomInfoSendMapper(api);
    }

    @Override
    public Object apply(Object t) {
        // An item that is not a RoomInfoRequest throws ClassCastException.
        return api.execute((NetworkRequest) (RoomInfoRequest) t);
    }
}
