/*
 * flatMap step for SocialApi.editUserTags that sends the bio and tag fields through
 * NetworkClient.execute.
 */
package com.lormedex.feizao.social.api;

import com.lormedex.feizao.social.model.http.request.SocialSaveUserInfoRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;

final class EditUserTagsMapper implements Function {
    private final NetworkClient api;
    
    private EditUserTagsMapper(NetworkClient api) {
        this.api = api;
    }
    
    static Function<Object, Observable<String>> create(NetworkClient api) {
        return new EditUserTagsMapper(api);
    }
    
    @Override
    public Object apply(Object param) {
        // Uses execute rather than upload; the request built in SocialApi sets only string fields.
        return api.execute((SocialSaveUserInfoRequest) param);
    }
}
