/*
 * Exposes a fixed set of methods to page JavaScript by implementing IJavascriptInterface and
 * forwarding each call unchanged to the constructor's delegate. The @JavascriptInterface
 * annotations make each override callable from a WebView script, so the delegate itself needs
 * none. The proxy keeps no state and adds no checks, which leaves argument handling, threading and
 * return values to the delegate.
 */
package com.lormedex.feizao.common.jsbridge

import android.webkit.JavascriptInterface

import org.json.JSONException

/**
 * JS方法调用代理,所有调用转发给delegate
 */
class JavascriptInterfaceProxy(
        private val delegate: IJavascriptInterface
) : IJavascriptInterface {

    /**
     * WebView calls these methods on its own background thread, not the main thread, so a delegate
     * that touches views must switch threads itself.
     */
    @JavascriptInterface
    override fun onEvent(event: String) = delegate.onEvent(event)

    @JavascriptInterface
    override fun refreshCoin(num: String) = delegate.refreshCoin(num)

    @JavascriptInterface
    override fun needLogin() = delegate.needLogin()

    @JavascriptInterface
    @Throws(JSONException::class)
    override fun updateMyInfo(userInfo: String) = delegate.updateMyInfo(userInfo)

    @JavascriptInterface
    override fun wUGF5WithPrivateMsg(money: String) = delegate.wUGF5WithPrivateMsg(money)

    @JavascriptInterface
    override fun aUGF5WithPrivateMsg(money: String) = delegate.aUGF5WithPrivateMsg(money)

    @JavascriptInterface
    override fun mountPreview(userInfo: String) = delegate.mountPreview(userInfo)

    @JavascriptInterface
    override fun changeMenuButton(title: String, url: String) = delegate.changeMenuButton(title, url)

    @JavascriptInterface
    override fun bindAUGF5() = delegate.bindAUGF5()

    @JavascriptInterface
    override fun refreshBroadcastCard() = delegate.refreshBroadcastCard()

    @JavascriptInterface
    override fun goBack() = delegate.goBack()

    @JavascriptInterface
    override fun qTicketStatusSuccess() = delegate.qTicketStatusSuccess()

    @JavascriptInterface
    override fun successClose() = delegate.successClose()

    @JavascriptInterface
    override fun toBrowserDownload(url: String) = delegate.toBrowserDownload(url)

    @JavascriptInterface
    override fun toWeiXinBindPublic() = delegate.toWeiXinBindPublic()

    @JavascriptInterface
    override fun toWeiXinAuthorize() = delegate.toWeiXinAuthorize()

    @JavascriptInterface
    override fun goPersonInfo(uid: String) = delegate.goPersonInfo(uid)

    @JavascriptInterface
    override fun openBrowserWithUrl(url: String) = delegate.openBrowserWithUrl(url)

    @JavascriptInterface
    override fun roomDetail(rid: String) = delegate.roomDetail(rid)

    @JavascriptInterface
    override fun userDetail(uid: String) = delegate.userDetail(uid)

    @JavascriptInterface
    override fun refreshPackage() = delegate.refreshPackage()

    @JavascriptInterface
    override fun setShareData(shareInfo: String) = delegate.setShareData(shareInfo)

    /**
     * Whatever the delegate returns is handed back as the result of the script's call, with its
     * type set by the interface.
     */
    @JavascriptInterface
    override fun getCameraStatus() = delegate.getCameraStatus()

    @JavascriptInterface
    override fun onEffectPreview(effectInfo: String) = delegate.onEffectPreview(effectInfo)

    @JavascriptInterface
    override fun onShare() = delegate.onShare()

    @JavascriptInterface
    override fun toUrl(url: String) = delegate.toUrl(url)

    /**
     * Order and payment identifiers arrive as raw page strings and pass through without any
     * checks.
     */
    @JavascriptInterface
    override fun toPay(orderNo: String) = delegate.toPay(orderNo)

    @JavascriptInterface
    override fun alipay(payId: String) = delegate.alipay(payId)

    @JavascriptInterface
    override fun qqPay(orderNo: String) = delegate.qqPay(orderNo)
}
