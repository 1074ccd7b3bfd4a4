/*
 * Settings are applied once in the constructor. Each overridden loadUrl call runs the ApiHelper
 * cookie sync before passing the URL on to WebView.
 */
package com.lormedex.feizao.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sytadex.lib.network.ApiHelper;

/**
 * 应用内 H5 页面的 WebView：开启 JavaScript 与 DOM 存储，加载前把登录 cookie 同步到 H5 地址
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        // javascript: 调用不是页面加载，不需要同步 cookie
        if (!url.startsWith("javascript:")) {
            ApiHelper.getInstance().syncCookiesToWebView();
        }
        super.loadUrl(url);
    }
}
