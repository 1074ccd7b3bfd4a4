/*
 * Adapts NetworkClient to an RxJava Function for VoiceChatApi.completeChatInfo. Its flatMap hands
 * apply a CompleteVoiceChatInfoRequest, which is cast and executed, and the client's result
 * becomes the next source.
 */
package com.lormedex.feizao.voicechat.api;

import com.lormedex.feizao.voicechat.model.http.request.CompleteVoiceChatInfoRequest;

import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

final class CompleteInfoFunc implements Function {

    private final NetworkClient client;

    private CompleteInfoFunc(NetworkClient client) {
        this.client = client;
    }

    static Function create(NetworkClient client) {
        return new CompleteInfoFunc(client);
    }

    @Override
    public Object apply(Object arg) throws Exception {
        return client.execute((CompleteVoiceChatInfoRequest) arg);
    }
}
