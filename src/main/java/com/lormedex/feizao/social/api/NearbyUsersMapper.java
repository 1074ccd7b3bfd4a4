/*
 * flatMap step for SocialApi.getNearbyUsers that sends the paging and coordinate request through
 * NetworkClient.execute.
 */
package com.lormedex.feizao.social.api;

import com.lormedex.feizao.social.model.http.request.GetNearByUsersRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;

final class NearbyUsersMapper implements Function {
    private final NetworkClient api;

    private NearbyUsersMapper(NetworkClient api) { this.api = api; }

    static Function<Object, Observable<String>> create(NetworkClient api) {
        return new NearbyUsersMapper(api);
    }

    @Override
    public Object apply(Object param) {
        // NearbyUsersVerifyMapper has the same body, so the two endpoints differ only in the URL
        // that SocialApi sets.
        return api.execute((GetNearByUsersRequest) param);
    }
}
