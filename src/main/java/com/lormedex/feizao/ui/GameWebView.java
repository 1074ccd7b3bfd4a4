/*
 * A Tencent X5 web view that intercepts navigation. Alipay and WeChat pay links are handed to the
 * installed app through an ACTION_VIEW intent, or a toast is shown if the app is absent. Links
 * starting with "wvjbschem" are left to the view, and every other URL is reloaded in this view,
 * with a Referer header when one is set. Only the attribute-set constructor installs that client
 * and configures settings. syncCookies copies the HTTP client's cookies into the web cookie store,
 * so it should run before loading pages that need them.
 */
package com.lormedex.feizao.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.ChannelUtil;
import com.lormedex.feizao.common.ApiConfig;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.library.util.SignatureUtils;
import com.sytadex.lib.network.ApiHelper;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import okhttp3.Cookie;
import tv.zenlemex.core.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏WebView
 */
public class GameWebView extends WebView {

    /**
     * When true, drawChild paints a diagnostics overlay; it is off by default.
     */
    private boolean debug = false;
    /**
     * Only in-view navigations caught by the client carry this header; when it is null or empty, a
     * plain loadUrl is used.
     */
    private String referer;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d((Object) ("url:" + url));
            // Returning false lets the web view handle the load itself.
            if (url.startsWith("wvjbschem")) {
                return false;
            } else if (url.contains("alipays://platformapi")) {
                // Detection uses the app context, while the intent is started from the view's own
                // context.
                if (isAlipayInstalled(AppUtils.getContext())) {
                    // 用支付宝支付
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    GameWebView.this.getContext().startActivity(intent);
                } else {
                    // 没有安装支付宝，谈提示
                    AppUtils.showToastRes(R.string.uninstall_alipay_tip);
                }
            } else if (url.startsWith("weixin://wap/pay?")) {
                if (isWeixinInstalled(AppUtils.getContext())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    GameWebView.this.getContext().startActivity(intent);
                } else {
                    // 没有安装微信，谈提示
                    AppUtils.showToastRes(R.string.uninstall_weixin_tip);
                }
            } else {
                if (TextUtils.isEmpty(referer)) {
                    view.loadUrl(url);
                } else {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", referer);
                    view.loadUrl(url, extraHeaders);
                }
            }
            // Returning true marks every other branch as handled: pay links never load in the
            // page, and other URLs load through the explicit loadUrl calls above.
            return true;
        }
    };

    public GameWebView(Context context) {
        super(context);
        // This constructor only makes the background transparent; it installs neither the client
        // nor the settings.
        setBackgroundColor(0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(webViewClient);
        configureSettings(context);
        this.getView().setClickable(true);
    }

    public void setDebug(boolean isDebug) {
        this.debug = isDebug;
    }

    /**
     * 同步cookie
     */
    public void syncCookies() {
        Logger.i("local host: " + ApiConfig.localHost, new Object[0]);
        // 写入cookie 到web中
        //同步本地的 cookies 到 webview 中
        List<Cookie> cookies = ApiHelper.getInstance().getAllCookies();
        // A null or empty cookie list only logs a warning.
        if (cookies != null && cookies.size() != 0) {
            // Below API 21 the sync manager is created before the cookie manager is used; newer
            // levels skip this.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(AppUtils.getContext());
            }
            CookieManager cookieMgr = CookieManager.getInstance();
            for (Cookie cookie : cookies) {
                Logger.d((Object) ("Native Cookie : " + cookie.name()));
                // Only name=value is written, so each cookie, such as sid with value abc written
                // as "sid=abc", is set against ApiConfig.cookieUrl whatever its own domain, path
                // or expiry.
                cookieMgr.setCookie(ApiConfig.cookieUrl, cookie.name() + "=" + cookie.value());
            }
            // Reading the cookies back confirms that at least one was stored for that URL.
            Logger.w("WebView --> " + (cookieMgr.getCookie(ApiConfig.cookieUrl) != null ? "cookies set" : "no cookies"));
        } else {
            Logger.w("Native --> No Cookies");
        }
    }

    // 判断支付宝客户端是否已安装
    public static boolean isAlipayInstalled(Context context) {
        // True when any installed activity can handle this alipays URI.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context
                .getPackageManager());
        return componentName != null;
    }

    // 判断微信客户端是否已安装
    public static boolean isWeixinInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package for the exact name com.tencent.mm; a null list gives
        // false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The user agent is extended so pages can identify the app, its version and its channel.
     * JavaScript, DOM storage and a private databases directory are enabled, and passwords are not
     * saved.
     */
    private void configureSettings(Context context) {
        WebSettings settings = getSettings();
        // 设置User-Agent
        String defaultUserAgent = settings.getUserAgentString();
        // Pages see the default agent followed by " zenlemex_android zenlemex_package/<id>
        // zenlemex_version/<version> zenlemex_channel/<channel>".
        settings.setUserAgentString(defaultUserAgent + " zenlemex_android zenlemex_package/" + AppConstants.APPLICATION_ID
                + " zenlemex_version/" + SignatureUtils.getVersionName() + " zenlemex_channel/" + ChannelUtil.getChannel(context));
        // 是否使用广域视口(GX_WIDE_VIEWPORT)meta标签
        settings.setUseWideViewPort(true);
        // 是否支持缩放
        settings.setSupportZoom(true);
        // 是否可以执行JS
        settings.setJavaScriptEnabled(true);
        // 是否保存密码
        settings.setSavePassword(false);
        // 设置缓存策略
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置渲染优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        settings.setDatabaseEnabled(true);
        // Mode 0 is private mode; getDir creates the directory if it does not exist.
        settings.setDatabasePath(context.getApplicationContext().getDir("databases", 0).getPath());
        settings.setDomStorageEnabled(true);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Children are drawn first, so the debug text lies on top of the page.
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (debug) {
            // save and restore keep the overlay from affecting later drawing on this canvas.
            canvas.save();
            Paint paint = new Paint();
            paint.setColor(0x7FFF0000);
            paint.setTextSize(24.f);
            paint.setAntiAlias(true);
            // A non-null X5 extension means the X5 core is rendering, so its TBS version is shown;
            // otherwise "Sys Core" is drawn. The lines sit at y = 50, 100, 150 and 200 px.
            if (getX5WebViewExtension() != null) {
                canvas.drawText(
                        getContext().getPackageName() + "-pid:"
                                + Process.myPid(), 10, 50, paint);
                canvas.drawText("X5  Core:" + QbSdk.getTbsVersion(getContext()), 10, 100, paint);
            } else {
                canvas.drawText(
                        getContext().getPackageName() + "-pid:"
                                + Process.myPid(), 10, 50, paint);
                canvas.drawText("Sys Core", 10, 100, paint);
            }
            canvas.drawText(Build.MANUFACTURER, 10, 150, paint);
            canvas.drawText(Build.MODEL, 10, 200, paint);
            canvas.restore();
        }
        return  ret;
    }

    /**
     * Applies to later intercepted navigations, not to a load already in progress.
     */
    public void setReferer(String referer) {
        this.referer = referer;
    }
}
