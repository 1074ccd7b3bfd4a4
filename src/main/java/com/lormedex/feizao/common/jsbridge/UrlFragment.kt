package com.lormedex.feizao.common.jsbridge

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import com.lormedex.feizao.common.share.ShareEntity

/**
 * 显示H5页面，页面经 JS 接口 gBridge 调用原生功能，事件交给 listener
 */
class UrlFragment : Fragment() {

    private var listener: UrlFragmentListenerAdapter? = null
    private lateinit var webView: WebView

    fun setListener(listener: UrlFragmentListenerAdapter) {
        this.listener = listener
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        webView = WebView(inflater.context)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        if (arguments!!.getBoolean(EXTRA_IS_TRANSPARENT)) {
            webView.setBackgroundColor(Color.TRANSPARENT)
        }
        webView.addJavascriptInterface(Bridge(), "gBridge")
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                if (title != null) {
                    listener?.onTitleReceived(title)
                }
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                listener?.onNavigationStateChanged(view.canGoBack(), url, view.title)
            }
        }
        webView.loadUrl(arguments!!.getString(EXTRA_URL))
        return webView
    }

    override fun onDestroyView() {
        webView.destroy()
        super.onDestroyView()
    }

    /**
     * 页面调用的原生方法；调用来自 WebView 的线程，交回主线程处理
     */
    private inner class Bridge {

        @JavascriptInterface
        fun setShareData(shareInfo: String) {
            val shareData = Gson().fromJson(shareInfo, ShareEntity::class.java)
            webView.post { listener?.onShareDataReceived(shareData) }
        }

        @JavascriptInterface
        fun onShare() {
            webView.post { listener?.onShareClick() }
        }

        @JavascriptInterface
        fun changeMenuButton(title: String, url: String) {
            webView.post { listener?.onRightButton(title, url) }
        }

        /**
         * 页面操作完成：回传结果并关闭
         */
        @JavascriptInterface
        fun successClose() {
            webView.post {
                listener?.onSetResult(Activity.RESULT_OK)
                listener?.onFinish()
            }
        }

        /**
         * 页面内能后退则后退，否则关闭
         */
        @JavascriptInterface
        fun goBack() {
            webView.post {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    listener?.onFinish()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(url: String, payType: Int, isLive: Boolean, isTransparent: Boolean = false): UrlFragment {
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
