/*
 * Runs Alipay authorization as one reactive chain. It fetches a sign string from the server and
 * passes it to the Alipay SDK's AuthTask on the io scheduler. It then switches to ui to toast the
 * memo and drop any result whose status is not 9000. The auth code is cut from the result string
 * and sent to the server for certification, and the returned flag becomes isSuccess of an
 * OAuthResult delivered on ui.
 */
package com.lormedex.feizao.common.oauth

import android.app.Activity
import com.alipay.sdk.app.AuthTask
import com.lormedex.feizao.common.AppSchedulers
import com.lormedex.feizao.common.Utils
import com.lormedex.feizao.model.AlipayResult
import com.lormedex.feizao.user.api.UserApi
import io.reactivex.Observable
import tv.zenlemex.core.util.AppUtils

/**
 * 支付宝OAuth授权相关
 *
 */
class AlipayOAuth(private val activity: Activity) : IOAuthInterface {

    override fun isAppInstall(): Boolean {
        return isAlipayInstall()
    }

    override fun start(): Observable<OAuthResult> {
        return UserApi.getInstance().fetchAlipayData()
                .map { AuthTask(activity).auth(it.str, true) }
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.ui)
                .map { AlipayResult(it) }
                .filter {
                    // The toast in the else branch is why this filter runs after observeOn(ui); a
                    // filtered-out result ends the stream with no item.
                    return@filter when (it.resultStatus) {
                        "9000" -> true
                        else -> {
                            AppUtils.showToast(it.memo)
                            false
                        }
                    }
                }
                .observeOn(AppSchedulers.io)
                .map {
                    val result = it.result
                    //取出 auth_code= 与其后第一个 & 之间的授权码
                    var start = result.indexOf("auth_code=")
                    start += "auth_code=".length
                    // Example: for "a=1&auth_code=XY&b=2" the key starts at 4, so start is 14, the
                    // next "&" is at 16, and substring(14, 16) gives "XY".
                    val end = result.indexOf("&", result.indexOf("auth_code="))
                    result.substring(start, end)

                }
                .flatMap { UserApi.getInstance().requestAlipayCertify(it) }
                .map { Utils.getBooleanFlag(it.isCertified) }
                .map {
                    val oAuthResult = OAuthResult()
                    oAuthResult.isSuccess = it
                    oAuthResult
                }
                .observeOn(AppSchedulers.ui)
    }
}
