/*
 * A process-wide channel: pay delegates push PayResult values through onNext, and subscribers
 * listen through payResultObservable.
 */
package com.lormedex.feizao.common.pay

import io.reactivex.Observable
import io.reactivex.processors.PublishProcessor

object RxPay {

    /**
     * A PublishProcessor keeps no history, so results pushed while nobody is subscribed are lost.
     */
    private var payResultObservable = PublishProcessor.create<PayResult>()

    fun payResultObservable(): Observable<PayResult> {
        // 出错后换成新的 processor 继续接收支付结果
        return payResultObservable.onErrorResumeNext { _: Throwable ->
            payResultObservable = PublishProcessor.create();payResultObservable
        }.toObservable()
    }

    fun onNext(payResult: PayResult) {
        payResultObservable.onNext(payResult)
    }
}
