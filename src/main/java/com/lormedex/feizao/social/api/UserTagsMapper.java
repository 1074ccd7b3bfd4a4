package com.lormedex.feizao.social.api;

import com.lormedex.feizao.social.model.http.request.GetUserTagsRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;

/**
 * Casts to GetUserTagsRequest and runs execute. The result stays untyped for ListTransformer.
 */
final class UserTagsMapper implements Function {
    private final NetworkClient api;

    private UserTagsMapper(NetworkClient api) {
        this.api = api;
    }

    static Function<Object, Observable<String>> create(NetworkClient api) {
        return new UserTagsMapper(api);
    }

    @Override
    public Object apply(Object param) {
        return api.execute((GetUserTagsRequest) param);
    }
}
