/*
 * Packages the held NetworkClient's POST call for a StartSocialLiveRequest as an RxJava Function,
 * returning whatever the client produces.
 */
package com.lormedex.feizao.live.api;

import com.lormedex.feizao.live.model.http.request.StartSocialLiveRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

/**
 * 开启娱乐开播
 */
final class SocialLiveStarter implements Function {
    private final NetworkClient client;

    private SocialLiveStarter(NetworkClient client) {
        this.client = client;
    }

    static Function<Object, Observable<String>> create(NetworkClient client) {
        return new SocialLiveStarter(client);
    }

    @Override
    public Object apply(Object liveRoomRequest) {
        // Despite the parameter name, the argument must be a StartSocialLiveRequest or the cast
        // throws ClassCastException.
        return client.post((StartSocialLiveRequest) liveRoomRequest);
    }
}
