/*
 * Adapts NetworkClient to an RxJava Function. VoiceChatApi.getChatRecords passes it to flatMap,
 * and apply casts each emitted PageRequest and returns the client's execute result as the next
 * source.
 */
package com.lormedex.feizao.voicechat.api;

import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.PageRequest;

final class ChatRecordListFunc implements Function {

    private final NetworkClient client;

    private ChatRecordListFunc(NetworkClient client) {
        this.client = client;
    }

    static Function create(NetworkClient client) {
        return new ChatRecordListFunc(client);
    }

    @Override
    public Object apply(Object arg) throws Exception {
        return client.execute((PageRequest) arg);
    }
}
