/*
 * Adapts NetworkClient to an RxJava Function for VoiceChatApi.inviteChat. flatMap hands apply the
 * VoiceCallRequest carrying toUid, and apply executes it and returns the result as the next
 * source.
 */
package com.lormedex.feizao.voicechat.api;

import com.lormedex.feizao.voicechat.model.http.request.VoiceCallRequest;

import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

final class InviteCallFunc implements Function {

    private final NetworkClient client;

    private InviteCallFunc(NetworkClient client) {
        this.client = client;
    }

    static Function create(NetworkClient client) {
        return new InviteCallFunc(client);
    }

    @Override
    public Object apply(Object arg) throws Exception {
        return client.execute((VoiceCallRequest) arg);
    }
}
