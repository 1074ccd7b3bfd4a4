/*
 * Observer passed to doOnEach that only logs failures, each tagged with the request path it was
 * built with; the subscribe, next and complete callbacks do nothing.
 */
package com.lormedex.feizao.common.api;

import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import tv.zenlemex.core.network.exception.ApiException;

/**
 * log observer信息
 */
public class LoggingObserver<T> implements Observer<T> {

    private String url;

    public LoggingObserver(String url) {
        this.url = url;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {
        Throwable cause = e.getCause();
        // If the error or its cause is an ApiException, only a message is logged, and it comes
        // from the cause whenever a cause exists, even when only e is the ApiException; any other
        // error logs the cause's stack trace, falling back to e.
        if (e instanceof ApiException || cause instanceof ApiException) {
            Logger.e((cause != null ? cause : e).getMessage() + "  error -> url : " + url, new Object[0]);
        } else {
            if (cause == null) {
                Logger.e(e, " error -> url : " + url);
            } else {
                Logger.e(cause, "error -> url : " + url);
            }
        }
    }

    @Override
    public void onComplete() {

    }
}
