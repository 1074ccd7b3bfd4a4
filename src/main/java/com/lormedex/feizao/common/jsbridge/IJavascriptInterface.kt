/*
 * Declares the methods that a web page's JavaScript may call on the app. Each method carries
 * @JavascriptInterface because WebView exposes only annotated methods of an injected object.
 * JavaScript passes every argument as a string. Calls arrive on WebView's own bridge thread rather
 * than the main thread, so implementations that touch views must switch threads first.
 */
package com.lormedex.feizao.common.jsbridge

import org.json.JSONException

/**
 * getCameraStatus is the only method here that returns a value to the page; JavaScript receives
 * undefined from all the others.
 */
interface IJavascriptInterface {
    /**
     * Declares JSONException so that Java implementers may throw it while reading the user info
     * string.
     */
    @android.webkit.JavascriptInterface
    @Throws(JSONException::class)
    fun updateMyInfo(userInfo: String)

    /**
     * 分享到
     */
    @android.webkit.JavascriptInterface
    fun setShareData(shareInfo: String)

    /**
     * 立即购买
     */
    @android.webkit.JavascriptInterface
    fun toPay(url: String)

    /**
     * 使用浏览器打开
     */
    @android.webkit.JavascriptInterface
    fun openBrowserWithUrl(url: String)

    /**
     * 浏览器下载
     */
    @android.webkit.JavascriptInterface
    fun toBrowserDownload(url: String)

    /**
     * 检查摄像机是否开启
     */
    @android.webkit.JavascriptInterface
    fun getCameraStatus(): String

    /**
     * AUGF5 赠送私密消息
     */
    @android.webkit.JavascriptInterface
    fun aUGF5WithPrivateMsg(money: String)

    @android.webkit.JavascriptInterface
    fun userDetail(uid: String)

    /**
     * Takes two strings, so the page must pass both arguments, because WebView matches bridge
     * methods by name and argument count.
     */
    @android.webkit.JavascriptInterface
    fun changeMenuButton(title: String, url: String)

    /**
     * WUGF5赠送消息
     */
    @android.webkit.JavascriptInterface
    fun wUGF5WithPrivateMsg(money: String)

    @android.webkit.JavascriptInterface
    fun roomDetail(rid: String)

    @android.webkit.JavascriptInterface
    fun toUrl(url: String)

    /**
     * 刷新金币
     */
    @android.webkit.JavascriptInterface
    fun refreshCoin(num: String)

    /**
     * 刷新背包
     */
    @android.webkit.JavascriptInterface
    fun refreshPackage()

    /**
     * 刷新播主卡片信息
     */
    @android.webkit.JavascriptInterface
    fun refreshBroadcastCard()

    /**
     * 创建分享链接
     */
    @android.webkit.JavascriptInterface
    fun onShare()

    /**
     * 关闭分享页
     */
    @android.webkit.JavascriptInterface
    fun successClose()

    /**
     * 微信浏览器，调用微信授权登录
     */
    @android.webkit.JavascriptInterface
    fun toWeiXinAuthorize()

    @android.webkit.JavascriptInterface
    fun bindAUGF5()

    @android.webkit.JavascriptInterface
    fun goPersonInfo(uid: String)

    @android.webkit.JavascriptInterface
    fun alipay(payId: String)

    @android.webkit.JavascriptInterface
    fun onEvent(event: String)

    /**
     * 挂载 预览
     */
    @android.webkit.JavascriptInterface
    fun mountPreview(userInfo: String)

    /**
     * 特效预览
     */
    @android.webkit.JavascriptInterface
    fun onEffectPreview(effectInfo: String)

    @android.webkit.JavascriptInterface
    fun needLogin()

    @android.webkit.JavascriptInterface
    fun qqPay(orderNo: String)

    // 微信绑定公众号
    @android.webkit.JavascriptInterface
    fun toWeiXinBindPublic()

    @android.webkit.JavascriptInterface
    fun qTicketStatusSuccess()

    @android.webkit.JavascriptInterface
    fun goBack()
}
