/*
 * flatMap step for SocialApi.sendPrivateMessage; it uses NetworkClient.upload, and the request may
 * carry a picture File.
 */
package com.lormedex.feizao.social.api;

import com.lormedex.feizao.social.model.http.request.SendPrivateMessage;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;

final class SendPrivateMessageMapper implements Function {
    private final NetworkClient api;

    private SendPrivateMessageMapper(NetworkClient api) {
        this.api = api;
    }

    static Function<Object, Observable<String>> create(NetworkClient api) {
        return new SendPrivateMessageMapper(api);
    }

    @Override
    public Object apply(Object param) {
        // pic is null when no picture path was given; upload receives the request either way.
        return api.upload((SendPrivateMessage) param);
    }

}
