// Stand-in for the Tencent X5 WebViewClient (com.tencent.smtt.sdk.WebViewClient): the X5
// WebView stand-in hands the system WebView's URL decisions to it.
package com.tencent.smtt.sdk;

public class WebViewClient {

    /** False: the web view loads the URL itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
