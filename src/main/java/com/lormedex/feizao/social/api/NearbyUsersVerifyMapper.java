/*
 * flatMap step for SocialApi.getNearbyUsersByVerify; it takes the same GetNearByUsersRequest type
 * as NearbyUsersMapper and also calls NetworkClient.execute.
 */
package com.lormedex.feizao.social.api;

import com.lormedex.feizao.social.model.http.request.GetNearByUsersRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;

final class NearbyUsersVerifyMapper implements Function {
    private final NetworkClient api;

    private NearbyUsersVerifyMapper(NetworkClient api) { this.api = api; }

    static Function<Object, Observable<String>> create(NetworkClient api) {
        return new NearbyUsersVerifyMapper(api);
    }

    @Override
    public Object apply(Object param) {
        // Only the request's /verify URL separates this call from the plain nearby-users one.
        return api.execute((GetNearByUsersRequest) param);
    }
}
