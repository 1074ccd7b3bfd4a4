/*
 * Turns a ReportLiveScreenRequest into a POST on the held NetworkClient, packaged as an RxJava
 * Function for use inside a reactive chain.
 */
package com.lormedex.feizao.live.api;

import com.lormedex.feizao.live.model.http.request.ReportLiveScreenRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import tv.zenlemex.core.network.NetworkClient;

final class LiveScreenReporter implements Function {
    private final NetworkClient client;

    private LiveScreenReporter(NetworkClient client) {
        this.client = client;
    }

    /**
     * The constructor is private, so this factory is the way to build one; it hands the raw class
     * out typed as Function<Object, Observable<String>>.
     */
    static Function<Object, Observable<String>> create(NetworkClient client) {
        return new LiveScreenReporter(client);
    }

    @Override
    public Object apply(Object reportLiveScreenRequest) {
        return client.post((ReportLiveScreenRequest) reportLiveScreenRequest);
    }
}
