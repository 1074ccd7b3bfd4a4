/*
 * flatMap step for SocialApi.getConfig that sends a plain NetworkRequest through
 * NetworkClient.execute.
 */
package com.lormedex.feizao.social.api;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class ConfigMapper implements Function {
    private final NetworkClient api;

    private ConfigMapper(NetworkClient api) {
        this.api = api;
    }

    static Function<Object, Observable<String>> create(NetworkClient api) {
        return new ConfigMapper(api);
    }

    @Override
    public Object apply(Object param) {
        // Accepts any NetworkRequest subtype; other input throws ClassCastException, which the
        // enclosing flatMap delivers as onError.
        return api.execute((NetworkRequest) param);
    }
}
