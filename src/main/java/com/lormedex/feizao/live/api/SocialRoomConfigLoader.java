/*
 * Adapts a NetworkClient into an RxJava Function that turns a SocialRoomConfigRequest into the
 * client's GET call and returns what that call yields.
 */
package com.lormedex.feizao.live.api;

import com.lormedex.feizao.live.model.http.request.SocialRoomConfigRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

final class SocialRoomConfigLoader implements Function {
    private final NetworkClient client;

    private SocialRoomConfigLoader(NetworkClient client) {
        this.client = client;
    }

    /**
     * The constructor is private, so this factory is the way to build one, typed as
     * Function<Object, Observable<String>>.
     */
    static Function<Object, Observable<String>> create(NetworkClient client) {
        return new SocialRoomConfigLoader(client);
    }

    @Override
    public Object apply(Object socialRoomConfigRequest) {
        // A non-SocialRoomConfigRequest argument throws ClassCastException.
        return client.get((SocialRoomConfigRequest) socialRoomConfigRequest);
    }
}
