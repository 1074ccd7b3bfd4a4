/*
 * Adapts NetworkClient to an RxJava Function for VoiceChatApi.getRecommendChats. flatMap hands
 * apply a plain NetworkRequest, and apply casts it, executes it, and returns the client's result
 * as the next source.
 */
package com.lormedex.feizao.voicechat.api;

import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class RecommendRequestFunc implements Function {

    private final NetworkClient client;

    private RecommendRequestFunc(NetworkClient client) {
        this.client = client;
    }

    static Function create(NetworkClient client) {
        return new RecommendRequestFunc(client);
    }

    @Override
    public Object apply(Object arg) throws Exception {
        return client.execute((NetworkRequest) arg);
    }
}
