package com.gj.rong.sync;

import com.gj.rong.bean.ClickMessage;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private PublishSubject<ClickMessage> subject = PublishSubject.create();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public Observable<ClickMessage> observe() {
        // Each time the function given to flatMap runs, it replaces subject with a new instance.
        // Messages posted after that go to the new instance.
        return subject
                .flatMap((ignored) -> {
                    subject = PublishSubject.create();
                    return subject;
                })
                .share();
    }

    public void postMessage(ClickMessage clickMessage) {
        subject.onNext(clickMessage);
    }
}
