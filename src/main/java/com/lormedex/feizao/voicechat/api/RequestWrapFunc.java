/*
 * Adapts NetworkClient to an RxJava Function for VoiceChatApi.getVoiceChatConfig. flatMap hands
 * apply a plain NetworkRequest, and apply executes it and returns the client's result as the next
 * source.
 */
package com.lormedex.feizao.voicechat.api;

import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class RequestWrapFunc implements Function {

    private final NetworkClient client;

    private RequestWrapFunc(NetworkClient client) {
        this.client = client;
    }

    static Function create(NetworkClient client) {
        return new RequestWrapFunc(client);
    }

    @Override
    public Object apply(Object arg) throws Exception {
        return client.execute((NetworkRequest) arg);
    }
}
