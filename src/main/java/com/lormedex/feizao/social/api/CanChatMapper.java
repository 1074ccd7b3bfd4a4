/*
 * flatMap step for SocialApi.canChat that passes the built request to NetworkClient.execute and
 * returns its Observable.
 */
package com.lormedex.feizao.social.api;

import com.lormedex.feizao.social.model.http.request.SocialOperatorRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;

final class CanChatMapper implements Function {
    private final NetworkClient api;

    private CanChatMapper(NetworkClient api) {
        this.api = api;
    }

    static Function<Object, Observable<String>> create(NetworkClient api) {
        return new CanChatMapper(api);
    }

    @Override
    public Object apply(Object param) {
        // The raw Function erases types, so the Observable<String> in create's signature is an
        // unchecked claim; a wrong request type fails here with ClassCastException.
        return api.execute((SocialOperatorRequest) param);
    }
}
