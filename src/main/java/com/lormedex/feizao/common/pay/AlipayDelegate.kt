/*
 * Implements IPayInterface with Alipay. buyVip and pay each fetch an order from UserApi, run the
 * Alipay PayTask on it, and deliver the result on the ui scheduler. AlipayObserver turns the SDK
 * status into a PayResult pushed into RxPay, tagged with the payType given at construction.
 */
package com.lormedex.feizao.common.pay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.orhanobut.logger.Logger
import com.lormedex.feizao.R
import com.lormedex.feizao.common.AppSchedulers
import com.lormedex.feizao.common.oauth.isAlipayInstall
import com.lormedex.feizao.model.AlipayResult
import com.lormedex.feizao.user.api.UserApi
import com.lormedex.feizao.user.model.AlipayData
import com.sytadex.lib.network.ApiObserver
import tv.zenlemex.core.util.AppUtils

class AlipayDelegate(private val activity: Activity, private val payType: Int) : IPayInterface {

    override fun isAppInstall(): Boolean {
        return isAlipayInstall()
    }

    override fun buyVip(money: String) {
        // The map runs upstream of observeOn, so the blocking PayTask call happens before the
        // switch to the ui scheduler.
        UserApi.getInstance().requestAlipayRecharge(money)
                .map { alipay(it) }
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.ui)
                //代理回调
                .subscribe(AlipayObserver(payType))
    }

    override fun pay(payId: String) {
        UserApi.getInstance().requestAlipayPayment(payId)
                .map { alipay(it) }
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.ui)
                .subscribe(AlipayObserver(payType))
    }

    /**
     * 调用支付宝SDK
     */
    private fun alipay(alipayData: AlipayData): AlipayResult = AlipayResult(PayTask(activity).pay(alipayData.str, true))

    /**
     * Only ALIPAY_STATE_SUCCESS produces success=true. The pending status and every other status
     * produce success=false and differ only in the toast they show.
     */
    private class AlipayObserver(private val payType: Int) : ApiObserver<AlipayResult>() {
        override fun onNext(t: AlipayResult) {
            Logger.e("支付宝支付结果：$t")
            when (t.resultStatus) {
                // 支付成功
                ALIPAY_STATE_SUCCESS -> RxPay.onNext(PayResult(0, payType, true))
                // 支付结果待确定：当支付结果为非同步通知时的判定
                ALIPAY_STATE_CHECKING -> {
                    AppUtils.showToastRes(R.string.me_ali_pay_ing)
                    // A pending result is reported exactly like a failure, so RxPay listeners
                    // cannot tell the two apart.
                    RxPay.onNext(PayResult(0, payType, false))
                }
                else -> {
                    AppUtils.showToast(t.memo)
                    // 支付失败!
                    RxPay.onNext(PayResult(0, payType, false))
                }
            }

        }
    }
}
