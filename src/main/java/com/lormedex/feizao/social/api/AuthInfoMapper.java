/*
 * flatMap step for SocialApi.getAuthInfo that turns the built request into the Observable returned
 * by the shared NetworkClient's upload call.
 */
package com.lormedex.feizao.social.api;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class AuthInfoMapper implements Function {

    private final NetworkClient api;

    private AuthInfoMapper(NetworkClient api) { this.api = api; }

    static Function<Object, Observable<String>> create(NetworkClient api) {
        return new AuthInfoMapper(api);
    }

    @Override
    public Object apply(Object param) {
        // Any input that is not a NetworkRequest throws ClassCastException inside the stream.
        return api.upload((NetworkRequest) param);
    }
}
