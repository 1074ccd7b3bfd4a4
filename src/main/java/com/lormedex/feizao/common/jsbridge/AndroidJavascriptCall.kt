/*
 * Forwards JavaScript calls to a web view by loading each call string as a URL.
 */
package com.lormedex.feizao.common.jsbridge

import com.lormedex.feizao.ui.MyWebView
import java.lang.ref.WeakReference

class AndroidJavascriptCall(webView: MyWebView) : JavascriptCall {
    private var webViewRef =  WeakReference<MyWebView>(webView)

    override fun call(method: String) {
        val myWebView = webViewRef.get()
        // Does nothing once the weakly held view has been garbage collected.
        myWebView?.loadUrl(method)
    }
}
