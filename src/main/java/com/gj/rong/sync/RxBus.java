/*
 * A process-wide singleton that relays ClickMessage events: postMessage pushes into one
 * PublishSubject and observe returns it, so subscribers receive only messages posted after they
 * subscribe.
 */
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
        return subject;
    }

    public void postMessage(ClickMessage clickMessage) {
        subject.onNext(clickMessage);
    }
}
