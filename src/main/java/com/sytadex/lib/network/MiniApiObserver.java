package com.sytadex.lib.network;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;

/**
 * An ApiObserver that ignores the result; showToast says whether failures are toasted (default
 * true). The re-login and captcha handling of ApiObserver run either way.
 */
public class MiniApiObserver<T> extends ApiObserver<T> {

    private final boolean showToast;

    public MiniApiObserver() {
        this(true);
    }

    public MiniApiObserver(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    protected boolean onApiFailed(ApiException apiException) {
        return showToast;
    }

    @Override
    protected boolean onNetworkError(NetworkException e) {
        return showToast;
    }
}
