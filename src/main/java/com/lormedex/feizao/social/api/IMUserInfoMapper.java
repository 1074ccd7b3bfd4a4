/*
 * flatMap step for SocialApi.getIMMessageUserInfo that forwards the request with the joined uid
 * string to NetworkClient.execute.
 */
package com.lormedex.feizao.social.api;

import com.lormedex.feizao.social.model.http.request.IMMessageUserInfoRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;

final class IMUserInfoMapper implements Function {
    private final NetworkClient api;

    private IMUserInfoMapper(NetworkClient api) { this.api = api; }

    static Function<Object, Observable<String>> create(NetworkClient api) {
        return new IMUserInfoMapper(api);
    }

    @Override
    public Object apply(Object param) {
        // Runs on a Schedulers.io thread, because that chain applies observeOn before this
        // flatMap.
        return api.execute((IMMessageUserInfoRequest) param);
    }
}
