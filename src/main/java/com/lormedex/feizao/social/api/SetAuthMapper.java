/*
 * flatMap step for SocialApi.setAuth that sends the request with the 0/1 auth flag through
 * NetworkClient.execute.
 */
package com.lormedex.feizao.social.api;

import com.lormedex.feizao.social.model.http.request.SocialAuthorRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;

final class SetAuthMapper implements Function {
    private final NetworkClient api;

    private SetAuthMapper(NetworkClient api) {
        this.api = api;
    }

    static Function<Object, Observable<String>> create(NetworkClient api) {
        return new SetAuthMapper(api);
    }

    @Override
    public Object apply(Object param) {
        // SocialApi turns the result into a bare NetworkResponse; no model class is parsed.
        return api.execute((SocialAuthorRequest) param);
    }
}
