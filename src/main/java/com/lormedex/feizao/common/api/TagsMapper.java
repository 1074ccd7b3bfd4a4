/*
 * Turns a NetworkClient into a Function for updateTags' flatMap. apply casts the AttentionRequest
 * to NetworkRequest and returns client.get's result as the inner source.
 */
package com.lormedex.feizao.common.api;

import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class TagsMapper implements Function {
    private final NetworkClient client;

    private TagsMapper(NetworkClient client) {
        this.client = client;
    }

    static Function of(NetworkClient client) {
        return new TagsMapper(client);
    }

    @Override
    public Object apply(Object o) {
        return client.get((NetworkRequest) o);
    }
}
