/*
 * flatMap step for SocialApi.deleteAllTags that forwards the DeleteAllTagsRequest to
 * NetworkClient.execute.
 */
package com.lormedex.feizao.social.api;

import com.lormedex.feizao.social.model.http.request.DeleteAllTagsRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;

final class DeleteAllTagsMapper implements Function {
    private final NetworkClient api;

    private DeleteAllTagsMapper(NetworkClient api) {
        this.api = api;
    }

    /**
     * Returns a new instance on each call; each instance holds only the client, so any of them
     * does the same work.
     */
    static Function<Object, Observable<String>> create(NetworkClient api) {
        return new DeleteAllTagsMapper(api);
    }

    @Override
    public Object apply(Object param) {
        return api.execute((DeleteAllTagsRequest) param);
    }
}
