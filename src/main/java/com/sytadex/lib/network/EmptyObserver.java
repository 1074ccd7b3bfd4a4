package com.sytadex.lib.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Subscribes for the side effects only: ignores every item, the end and errors.
 */
public class EmptyObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
