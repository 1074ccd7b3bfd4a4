/*
 * Adapts LiveRoomApi.getAnchorGuards to an RxJava Function, turning a mid string in a stream into
 * the result of that call.
 */
package com.lormedex.feizao.live.activities;

import com.lormedex.feizao.live.api.LiveRoomApi;

import io.reactivex.functions.Function;

final class StringApplyFunction implements Function {
    private final LiveRoomApi presenter;

    private StringApplyFunction(LiveRoomApi presenter) {
        this.presenter = presenter;
    }

    static Function create(LiveRoomApi presenter) {
        return new StringApplyFunction(presenter);
    }

    @Override
    public Object apply(Object mid) {
        return presenter.getAnchorGuards((String) mid);
    }
}
