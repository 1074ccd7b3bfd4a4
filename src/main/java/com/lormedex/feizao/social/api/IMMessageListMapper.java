/*
 * flatMap step for SocialApi.getIMMessageList that sends a NetworkRequest with no parameters to
 * NetworkClient.execute.
 */
package com.lormedex.feizao.social.api;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class IMMessageListMapper implements Function {
    private final NetworkClient api;

    private IMMessageListMapper(NetworkClient api) { this.api = api; }

    static Function<Object, Observable<String>> create(NetworkClient api) {
        return new IMMessageListMapper(api);
    }

    @Override
    public Object apply(Object param) {
        // Same body as ConfigMapper; only the caller differs.
        return api.execute((NetworkRequest) param);
    }
}
