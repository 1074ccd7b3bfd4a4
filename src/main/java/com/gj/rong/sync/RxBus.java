package com.gj.rong.sync;

import com.gj.rong.bean.ClickMessage;

import io.reactivex.z;

public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private io.reactivex.e.d<ClickMessage> subject = io.reactivex.e.d.a();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public z<ClickMessage> observe() {
        // Each time the function given to p runs, it replaces subject with a new instance.
        // Messages posted after that go to the new instance.
        return subject
                .p((ignored) -> {
                    subject = io.reactivex.e.d.a();
                    return subject;
                })
                .S();
    }

    public void postMessage(ClickMessage clickMessage) {
        subject.onNext(clickMessage);
    }
}
