/*
 * Packages the held NetworkClient's POST call for a GetOnlineAnchorRequest as an RxJava Function,
 * returning whatever the client produces.
 */
package com.lormedex.feizao.live.api;

import com.lormedex.feizao.live.model.http.request.GetOnlineAnchorRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

/**
 * 拉取在线主播列表
 */
final class OnlineAnchorLoader implements Function {
    private final NetworkClient client;

    private OnlineAnchorLoader(NetworkClient client) {
        this.client = client;
    }

    /**
     * Private constructor means instances come only from here, typed as Function<Object,
     * Observable<String>>.
     */
    static Function<Object, Observable<String>> create(NetworkClient client) {
        return new OnlineAnchorLoader(client);
    }

    @Override
    public Object apply(Object getOnlineAnchorRequest) {
        // A non-GetOnlineAnchorRequest argument fails the cast with ClassCastException.
        return client.post((GetOnlineAnchorRequest) getOnlineAnchorRequest);
    }
}
