/*
 * flatMap step for SocialApi.editUserInfo; unlike most mappers here it calls NetworkClient.upload,
 * because the request carries a File for the head picture.
 */
package com.lormedex.feizao.social.api;

import com.lormedex.feizao.social.model.http.request.SocialEditInfoRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;

final class EditUserInfoMapper implements Function {
    private final NetworkClient api;

    private EditUserInfoMapper(NetworkClient api) {
        this.api = api;
    }

    static Function<Object, Observable<String>> create(NetworkClient api) {
        return new EditUserInfoMapper(api);
    }

    @Override
    public Object apply(Object param) {
        // A failed cast becomes onError in the surrounding flatMap.
        return api.upload((SocialEditInfoRequest) param);
    }

}
