/*
 * Turns a NetworkClient into a Function for reportUserInfo's flatMap. apply casts the
 * FeedbackRequest to NetworkRequest and returns client.upload's result as the inner source; other
 * types throw ClassCastException.
 */
package com.lormedex.feizao.common.api;

import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class UserInfoMapper implements Function {
    private final NetworkClient client;

    private UserInfoMapper(NetworkClient client) {
        this.client = client;
    }

    static Function of(NetworkClient client) {
        return new UserInfoMapper(client);
    }

    @Override
    public Object apply(Object o) {
        return client.upload((NetworkRequest) o);
    }
}
