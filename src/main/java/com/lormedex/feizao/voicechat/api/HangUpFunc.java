/*
 * Adapts NetworkClient to an RxJava Function for VoiceChatApi.hangUpChat. flatMap hands apply a
 * VoiceCallDealRequest, which is cast and executed, and the client's result becomes the next
 * source.
 */
package com.lormedex.feizao.voicechat.api;

import com.lormedex.feizao.voicechat.model.http.request.VoiceCallDealRequest;

import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

final class HangUpFunc implements Function {

    private final NetworkClient client;

    private HangUpFunc(NetworkClient client) {
        this.client = client;
    }

    static Function create(NetworkClient client) {
        return new HangUpFunc(client);
    }

    @Override
    public Object apply(Object arg) throws Exception {
        return client.execute((VoiceCallDealRequest) arg);
    }
}
