/*
 * Runs a QQ wallet payment. pay fetches prepaid data from UserApi for a payment id, and genQQPay
 * turns it into a PayApi request carrying the next serial number. The shared IOpenApi launches the
 * request only if its params check passes. The wallet answers through an Intent, which the caller
 * passes to handleIntent; that publishes a PayResult on RxPay with this delegate's payType. The
 * IOpenApi is built lazily, so all methods share one instance.
 */
package com.lormedex.feizao.common.pay

import android.content.Intent
import com.lormedex.feizao.R
import com.lormedex.feizao.user.api.UserApi
import com.lormedex.feizao.user.model.QQPrepaidData
import com.sytadex.lib.network.MiniApiObserver
import com.tencent.mobileqq.openpay.api.IOpenApi
import com.tencent.mobileqq.openpay.api.IOpenApiListener
import com.tencent.mobileqq.openpay.api.OpenApiFactory
import com.tencent.mobileqq.openpay.data.base.BaseResponse
import com.tencent.mobileqq.openpay.data.pay.PayApi
import com.tencent.mobileqq.openpay.data.pay.PayResponse
import tv.zenlemex.core.util.AppUtils

/**
 * 封装 QQ 支付操作
 */
class QQPayDelegate(private val payType: Int) : IPayInterface {

    private val qqApiLazy = lazy { OpenApiFactory.getInstance(AppUtils.getContext(), "QQ_APP_ID") }

    private val callbackScheme = "mqqwalletQQ_APP_ID"

    private val qqApi: IOpenApi by qqApiLazy

    /**
     * 流水号，每次请求递增
     */
    private var paySerial = 1

    override fun pay(payId: String) {
        UserApi.getInstance()
                .requestQQPrepaid(payId)
                .map { qqData ->
                    val payApi = genQQPay(qqData)

                    // When checkParams fails, nothing is launched and the map yields false, which
                    // the filter drops, so the observer gets no item for that request.
                    if (payApi.checkParams()) {
                        qqApi.execApi(payApi)
                        true
                    } else {
                        AppUtils.showToastRes(R.string.pay_param_error)
                        false
                    }
                }.filter { isNeedShowWait -> isNeedShowWait }
                .subscribe(MiniApiObserver(true))
    }

    override fun buyVip(money: String) {
    }

    override fun isAppInstall(): Boolean {
        // Installation is checked before API support, so at most one toast shows: a missing app
        // gives the uninstall tip, and an installed app without the "pay" API gives the version
        // tip.
        if (!qqApi.isMobileQQInstalled) {
            AppUtils.showToastRes(R.string.uninstall_qq_tip)
            return false
        }

        if (!qqApi.isMobileQQSupportApi("pay")) {
            AppUtils.showToastRes(R.string.qq_version_lower)
            return false
        }
        return true
    }

    /**
     * 处理QQ 支付回调
     */
    fun handleIntent(intent: Intent) {
        qqApi.handleIntent(intent, object : IOpenApiListener {
            override fun onOpenResponse(response: BaseResponse?) {
                // Responses of other types publish nothing; a PayResponse publishes 2 as the first
                // PayResult argument, with isSuccess as the flag.
                if (response is PayResponse) {
                    if (response.isSuccess) {
                        RxPay.onNext(PayResult(2, payType, true))
                    } else {
                        RxPay.onNext(PayResult(2, payType, false))
                    }
                }
            }
        })
    }

    /**
     * 生成QQ 支付请求参数
     */
    private fun genQQPay(qqData: QQPrepaidData): PayApi {
        return PayApi().apply {
            appId = "QQ_APP_ID"
            // Post-increment: the first request from this instance sends "1" and the next sends
            // "2"; the counter lives only as long as this delegate.
            serialNumber = (paySerial++).toString()
            callbackScheme = this@QQPayDelegate.callbackScheme
            tokenId = qqData.tokenId
            pubAcc = ""
            pubAccHint = ""
            nonce = qqData.nonce
            bargainorId = qqData.bargainorId
            sig = qqData.sig
            sigType = qqData.sigType
            try {
                // A timestamp that does not parse as a Long is swallowed, leaving timeStamp
                // unassigned while the other fields are still set.
                timeStamp = qqData.timestamp.toLong()
            } catch (e: NumberFormatException) {
            }
        }
    }


}
