/*
 * Runs a WeChat payment. pay or buyVip requests prepaid data from UserApi, and genPayReq copies it
 * into a PayReq. Each emitted request registers the app id from ApiConfig and is then sent through
 * the shared IWXAPI. The caller routes the returning Intent through handleIntent to its own
 * IWXAPIEventHandler, and checkPayResult turns a BaseResp into a PayResult on RxPay.
 */
package com.lormedex.feizao.common.pay

import android.content.Intent
import com.orhanobut.logger.Logger
import com.lormedex.feizao.R
import com.lormedex.feizao.common.ApiConfig
import com.lormedex.feizao.library.util.LogUtil
import com.lormedex.feizao.user.api.UserApi
import com.lormedex.feizao.user.model.WechatPrepaidData
import com.sytadex.lib.network.MiniApiObserver
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.apache.http.message.BasicNameValuePair
import tv.zenlemex.core.util.AppUtils
import java.util.LinkedList

/**
 * 封装微信支付操作
 */
class WechatPayDelegate(private val payType: Int,
                        private val isNeedAppId: Boolean = false) : IPayInterface {

    /**
     * isNeedAppId decides whether the API is created with ApiConfig.wechat or with no app id;
     * either way, pay and buyVip register ApiConfig.wechat before each send.
     */
    private val wechatPayApiLazy = lazy { WXAPIFactory.createWXAPI(AppUtils.getContext(), if (isNeedAppId) ApiConfig.wechat else null) }

    private val wechatPayApi: IWXAPI by wechatPayApiLazy


    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler) {
        wechatPayApi.handleIntent(intent, handler)
    }

    /**
     * Uses the payType argument rather than the field. A response of another type counts as a
     * failure, and only errCode 0 counts as success, so every call publishes exactly one PayResult
     * with 1 as its first argument.
     */
    fun checkPayResult(resp: BaseResp, payType: Int) {
        if (resp.type != 5) {// ConstantsAPI.COMMAND_PAY_BY_WX
            Logger.d("不是 COMMAND_PAY_BY_WX ，支付失败 ")
            RxPay.onNext(PayResult(1, payType, false))
            return
        }

        if (resp.errCode == 0) {
            RxPay.onNext(PayResult(1, payType, true))
        } else {
            RxPay.onNext(PayResult(1, payType, false))
        }
    }


    override fun isAppInstall(): Boolean {
        wechatPayApi.run {
            // Returns true as soon as WeChat is reported installed; otherwise it falls through to
            // the toast and returns false.
            if (isWXAppInstalled) {
                return true
            }
        }
        AppUtils.showToastRes(R.string.uninstall_weixin_tip)
        return false
    }

    override fun pay(payId: String) {
        UserApi
                .getInstance()
                .requestWechatPrepaid(payId)
                .map { wechatData ->
                    genPayReq(wechatData)
                }.doOnNext { req ->
                    wechatPayApi.registerApp(ApiConfig.wechat)
                    wechatPayApi.sendReq(req)
                }.subscribe(MiniApiObserver(true))
    }

    /**
     * 购买VIP 特权
     */
    override fun buyVip(money: String) {
        // Same flow as pay, except the prepaid data is requested by amount instead of by payment
        // id.
        UserApi
                .getInstance()
                .requestWechatPrepaidByMoney(money)
                .map { wechatData ->
                    genPayReq(wechatData)
                }.doOnNext { req -> wechatPayApi.registerApp(ApiConfig.wechat)
                    wechatPayApi.sendReq(req)
                }
                .subscribe(MiniApiObserver(true))
    }

    private fun genPayReq(wxData: WechatPrepaidData): PayReq {
        val req = PayReq()
        req.partnerId = wxData.partnerId
        req.prepayId = wxData.prepayId
        req.appId = wxData.appId
        req.packageValue = wxData.package_
        req.nonceStr = wxData.noncestr
        req.timeStamp = wxData.timestamp
        // Carries this delegate's payType as text in the request's extData.
        req.extData = payType.toString()
        val signParams = LinkedList<BasicNameValuePair>()
        signParams.add(BasicNameValuePair("appid", req.appId))
        signParams.add(BasicNameValuePair("noncestr", req.nonceStr))
        signParams.add(BasicNameValuePair("package", req.packageValue))
        signParams.add(BasicNameValuePair("partnerid", req.partnerId))
        signParams.add(BasicNameValuePair("prepayid", req.prepayId))
        signParams.add(BasicNameValuePair("timestamp", req.timeStamp))
        // The signature is copied as-is from the server data, not computed here.
        req.sign = wxData.sign
        LogUtil.logDebug2("orion", signParams.toString())
        return req
    }
}
