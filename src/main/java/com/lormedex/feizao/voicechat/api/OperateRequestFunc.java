/*
 * Adapts NetworkClient to an RxJava Function for VoiceChatApi.switchChatAvailability. flatMap
 * hands apply a VoiceChatOperateRequest, and apply casts it, executes it, and returns the client's
 * result as the next source.
 */
package com.lormedex.feizao.voicechat.api;

import com.lormedex.feizao.voicechat.model.http.request.VoiceChatOperateRequest;

import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

final class OperateRequestFunc implements Function {

    private final NetworkClient client;

    private OperateRequestFunc(NetworkClient client) {
        this.client = client;
    }

    static Function create(NetworkClient client) {
        return new OperateRequestFunc(client);
    }

    @Override
    public Object apply(Object arg) throws Exception {
        return client.execute((VoiceChatOperateRequest) arg);
    }
}
