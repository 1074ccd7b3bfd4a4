/*
 * Adapts NetworkClient to an RxJava Function for VoiceChatApi.queryChatInfo. flatMap hands apply
 * the VoiceCallDealRequest holding chatId, and apply executes it and returns the result as the
 * next source.
 */
package com.lormedex.feizao.voicechat.api;

import com.lormedex.feizao.voicechat.model.http.request.VoiceCallDealRequest;

import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

final class QueryInfoFunc implements Function {

    private final NetworkClient client;

    private QueryInfoFunc(NetworkClient client) {
        this.client = client;
    }

    static Function create(NetworkClient client) {
        return new QueryInfoFunc(client);
    }

    @Override
    public Object apply(Object arg) throws Exception {
        return client.execute((VoiceCallDealRequest) arg);
    }
}
