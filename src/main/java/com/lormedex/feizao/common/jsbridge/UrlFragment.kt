/*
 * Hosts a WebView for an H5 page and implements the JavaScript bridge that the page calls.
 * onCreateView builds the WebView from the arguments set by newInstance: URL, pay type, live flag
 * and transparency. It registers the bridge as gBridge and forwards title and page-finished events
 * to the listener. Bridge calls that touch UI or navigation hand that work to onMain. Page-level
 * actions such as share, the title button, the result and closing go to the listener; other calls
 * open screens or start a pay delegate.
 */
package com.lormedex.feizao.common.jsbridge

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import com.lormedex.feizao.activities.UrlActivity
import com.lormedex.feizao.android.util.NavigationUtils
import com.lormedex.feizao.common.Utils
import com.lormedex.feizao.common.pay.AlipayDelegate
import com.lormedex.feizao.common.pay.QQPayDelegate
import com.lormedex.feizao.common.pay.WechatPayDelegate
import com.lormedex.feizao.common.share.ShareEntity
import com.lormedex.feizao.config.UserInfoConfig
import com.lormedex.feizao.ui.MyWebView
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject

/**
 * 显示H5页面：页面经 JS 接口 gBridge（JavascriptInterfaceProxy）调用原生功能，页面事件交给 listener，
 * 其余调用打开各自的页面
 */
class UrlFragment : Fragment(), IJavascriptInterface {

    /**
     * Optional; every use is null-safe, so events that arrive before setListener are dropped.
     */
    private var listener: UrlFragmentListenerAdapter? = null
    private lateinit var webView: MyWebView
    /**
     * Set in onCreateView, so callJavascript throws if called before the view is created.
     */
    private lateinit var javascriptCall: JavascriptCall

    fun setListener(listener: UrlFragmentListenerAdapter) {
        this.listener = listener
    }

    @SuppressLint("AddJavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        webView = MyWebView(inflater.context)
        javascriptCall = AndroidJavascriptCall(webView)
        // The !! means the fragment must be created through newInstance or be given arguments some
        // other way, or this throws.
        if (arguments!!.getBoolean(EXTRA_IS_TRANSPARENT)) {
            webView.setBackgroundColor(Color.TRANSPARENT)
        }
        // The page reaches the bridge methods below as the global object gBridge, through
        // JavascriptInterfaceProxy wrapping this fragment.
        webView.addJavascriptInterface(JavascriptInterfaceProxy(this), "gBridge")
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                // Null titles are skipped, so the listener only ever receives text.
                if (title != null) {
                    listener?.onTitleReceived(title)
                }
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                // After each finished load, reports whether page history exists, together with the
                // current URL and title.
                listener?.onNavigationStateChanged(view.canGoBack(), url, view.title)
            }
        }
        webView.loadUrl(arguments!!.getString(EXTRA_URL))
        return webView
    }

    override fun onDestroyView() {
        // The WebView is destroyed along with the fragment's view; a later onCreateView builds a
        // new one and loads the URL again.
        webView.destroy()
        super.onDestroyView()
    }

    /**
     * 通知页面，method 为完整的 javascript: 地址
     */
    fun callJavascript(method: String) {
        javascriptCall.call(method)
    }

    /**
     * 页面的调用来自 WebView 的线程，交回主线程处理
     */
    private fun onMain(action: () -> Unit) {
        // isAdded is checked when the posted action runs, not when the bridge call arrives, so
        // calls landing after the fragment is removed are dropped.
        webView.post { if (isAdded) action() }
    }

    override fun updateMyInfo(userInfo: String) {
        // Parsing runs on the calling thread; invalid JSON throws there, before anything is
        // posted.
        val json = JSONObject(userInfo)
        val info = HashMap<String, String>()
        json.keys().forEach { info[it] = json.getString(it) }
        onMain { UserInfoConfig.getInstance().updateFromMap(info) }
    }

    override fun setShareData(shareInfo: String) {
        // Gson parses on the calling thread, and the listener receives the parsed object on the
        // main thread.
        val shareData = Gson().fromJson(shareInfo, ShareEntity::class.java)
        onMain { listener?.onShareDataReceived(shareData) }
    }

    override fun toPay(orderNo: String) {
        // The pay type from newInstance goes into the delegate together with the order number.
        onMain { WechatPayDelegate(arguments!!.getInt(EXTRA_PAY_TYPE)).pay(orderNo) }
    }

    override fun alipay(payId: String) {
        // activity is non-null here because onMain runs the action only while the fragment is
        // added.
        onMain { AlipayDelegate(activity!!, arguments!!.getInt(EXTRA_PAY_TYPE)).pay(payId) }
    }

    override fun qqPay(orderNo: String) {
        onMain { QQPayDelegate(arguments!!.getInt(EXTRA_PAY_TYPE)).pay(orderNo) }
    }

    override fun openBrowserWithUrl(url: String) {
        onMain { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    }

    override fun toBrowserDownload(url: String) {
        // Downloads open in an external browser, exactly like openBrowserWithUrl.
        openBrowserWithUrl(url)
    }

    /**
     * "1"：可以使用摄像头，"0"：没有摄像头权限
     */
    override fun getCameraStatus(): String {
        // Checked on the calling thread and returned synchronously, so the page gets the answer as
        // the call's return value.
        val granted = ContextCompat.checkSelfPermission(webView.context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        return if (granted) "1" else "0"
    }

    // 直播间页面（礼物私信、背包、播主卡片、特效预览、门票）与微信授权的调用随各自的功能加入，这里不处理
    override fun aUGF5WithPrivateMsg(money: String) {}

    override fun wUGF5WithPrivateMsg(money: String) {}

    override fun bindAUGF5() {}

    override fun userDetail(uid: String) {
        onMain { NavigationUtils.openUserProfile(activity, uid, -1) }
    }

    override fun goPersonInfo(uid: String) {
        userDetail(uid)
    }

    override fun roomDetail(rid: String) {
        onMain {
            // Room ids of nine or more characters open the social room; any other id goes to the
            // ordinary live room under the "rid" key.
            if (Utils.isSocialLive(rid)) {
                NavigationUtils.openSocialLiveRoom(activity, rid)
            } else {
                NavigationUtils.goToLiveRoom(activity, hashMapOf("rid" to rid))
            }
        }
    }

    override fun toUrl(url: String) {
        // The new page inherits this fragment's live flag.
        onMain { UrlActivity.actionStart(activity!!, url, arguments!!.getBoolean(EXTRA_IS_LIVE)) }
    }

    override fun changeMenuButton(title: String, url: String) {
        onMain { listener?.onRightButton(title, url) }
    }

    override fun refreshCoin(num: String) {
        onMain { UserInfoConfig.getInstance().updateCoin(num) }
    }

    override fun refreshPackage() {}

    override fun refreshBroadcastCard() {}

    override fun onShare() {
        onMain { listener?.onShareClick() }
    }

    /**
     * 页面操作完成：回传结果并关闭
     */
    override fun successClose() {
        onMain {
            // The result is set before onFinish so it is already in place when the host closes.
            listener?.onSetResult(Activity.RESULT_OK)
            listener?.onFinish()
        }
    }

    override fun toWeiXinAuthorize() {}

    override fun toWeiXinBindPublic() {}

    override fun onEvent(event: String) {
        // The event name goes straight to the analytics agent from whichever thread the page calls
        // on, without onMain.
        MobclickAgent.onEvent(webView.context, event)
    }

    override fun mountPreview(userInfo: String) {}

    override fun onEffectPreview(effectInfo: String) {}

    override fun needLogin() {
        onMain { NavigationUtils.toLoginActivity(activity, false) }
    }

    override fun qTicketStatusSuccess() {}

    /**
     * 页面内能后退则后退，否则关闭
     */
    override fun goBack() {
        onMain {
            // The history check and the back navigation both run on the main thread inside onMain.
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                listener?.onFinish()
            }
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(url: String, payType: Int, isLive: Boolean, isTransparent: Boolean = false): UrlFragment {
            // All four values go into the arguments so they survive fragment recreation.
            // isTransparent defaults to false, and @JvmOverloads gives Java callers a
            // three-argument form.
            return UrlFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_URL, url)
                    putInt(EXTRA_PAY_TYPE, payType)
                    putBoolean(EXTRA_IS_LIVE, isLive)
                    putBoolean(EXTRA_IS_TRANSPARENT, isTransparent)
                }
            }
        }
    }
}
