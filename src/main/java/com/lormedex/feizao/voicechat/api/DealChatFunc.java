/*
 * Adapts NetworkClient to an RxJava Function for VoiceChatApi.dealChat. flatMap hands apply the
 * built VoiceCallDealRequest, which is cast, executed, and returned as the next source.
 */
package com.lormedex.feizao.voicechat.api;

import com.lormedex.feizao.voicechat.model.http.request.VoiceCallDealRequest;

import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

final class DealChatFunc implements Function {

    private final NetworkClient client;

    private DealChatFunc(NetworkClient client) {
        this.client = client;
    }

    static Function create(NetworkClient client) {
        return new DealChatFunc(client);
    }

    @Override
    public Object apply(Object arg) throws Exception {
        return client.execute((VoiceCallDealRequest) arg);
    }
}
