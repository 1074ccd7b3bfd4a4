/*
 * Gives one place to manage the OkHttp CookieStore shared with the network client. It also copies
 * those cookies into the WebView CookieManager from com.tencent.smtt.sdk and clears both stores.
 * updateCookie is a one-time migration guarded by an AppLocalConfig flag. When the store is empty
 * it imports PHPSESSID and uid from the older HttpSession. Otherwise it rehomes existing cookies
 * onto ApiConfig.DOMAIN. Every lookup builds an https URL from a bare host name, and getCookie and
 * saveCookieToWebView read only cookies that match ApiConfig.DOMAIN.
 */
package com.sytadex.lib.network;

import android.content.Context;
import android.os.Build;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.common.ApiConfig;
import com.lormedex.feizao.config.AppLocalConfig;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import tv.zenlemex.core.network.cookie.CookieStore;
import tv.zenlemex.core.util.AppUtils;

/**
 * 需要兼容 HttpSession 的cookie
 */
class CookieCompat{

    /**
     * The same store ApiHelper.setup passes to NetworkConfig as its cookie jar, so changes here
     * affect the network client's cookies.
     */
    private CookieStore mApiCookie;

    /*package*/CookieCompat(CookieStore store){
        mApiCookie = store;
    }
    /**
     * 升级老版本的cookie到 OKHttp 中。
     * 通过标志位保证只需要运行一次。
     */
    public void updateCookie() {

        // clearUpdateCookieFlag runs before the migration and updateCookieToNew after it; if a
        // migration step throws, the final call is skipped.
        if (!AppLocalConfig.getInstance().updateCookieToNew) {

            AppLocalConfig.getInstance().clearUpdateCookieFlag();

            List<Cookie> newCookieObjs = getAllCookies();
            // Picks the branch by store contents: null or empty means nothing was migrated yet, so
            // it imports from HttpSession; otherwise the existing OkHttp cookies are rewritten.
            if (newCookieObjs == null || newCookieObjs.size() == 0) {
                //OKHttp 中还没有 cookie，需要从 HttpSession 中拿出推到 OkHttp 中携带
                updateCookie1();
            } else {
                //把其他域名下的 cookie 转换到 ApiConfig.DOMAIN 下
                updateCookie2();
            }

            AppLocalConfig.getInstance().updateCookieToNew();
        }
    }

    private void updateCookie1() {
        //将老版本 HttpSession 中 的 Cookie 复制到新版 OkHttp 中使用
        HttpSession instance = HttpSession.getInstance(AppUtils.getContext());
        // Only these two names are carried over; any other HttpSession cookie is lost when
        // clearCookies runs below.
        org.apache.http.cookie.Cookie PHPSESSIONCookie = instance.getCookieObj(ApiHelper.Cookies.SESSION_ID);
        org.apache.http.cookie.Cookie uidCookie = instance.getCookieObj(ApiHelper.Cookies.UID);

        List<Cookie> toResponseCookie = new ArrayList<>();

        // 分别拿到 老 cookie 转换之后，推到 APICookie 中。
        if(PHPSESSIONCookie != null){
            Cookie cookie = getOkHttpCookie(PHPSESSIONCookie);
            Logger.i("Cookie ： " + PHPSESSIONCookie.getName() + " 升级到OKHttp中" , new Object[0]);
            toResponseCookie.add(cookie);
        }
        if(uidCookie != null){
            Cookie cookie = getOkHttpCookie(uidCookie);
            Logger.i("Cookie ： " + uidCookie.getName() + " 升级到OKHttp中" , new Object[0]);
            toResponseCookie.add(cookie);
        }

        // A null URL is passed because getOkHttpCookie already forced each cookie's domain.
        if(toResponseCookie.size() > 0){
            mApiCookie.saveFromResponse(null,toResponseCookie);
        }
        //清空 HttpSession 中的 cookie，以后都无需维护此 session 中的 cookie
        instance.clearCookies();
    }

    /**
     * HttpSession is cleared first, since this branch runs only when OkHttp already holds cookies.
     */
    private void updateCookie2() {
        HttpSession.getInstance(AppUtils.getContext()).clearCookies();

        Logger.e("host: " + ApiConfig.HOST,new Object[0]);
        List<Cookie> newCookiesBefore = getAllCookies();
        Logger.i("newCookiesBefore: ", new Object[0]);
        Logger.d(newCookiesBefore.size());
        List<Cookie> newCookiesAfter = new ArrayList<>();
        // The builder adds no path, so this URL is https on DOMAIN with path "/".
        HttpUrl httpUrl = getHttpUrl(ApiConfig.DOMAIN);
        for (Cookie cookie :
                newCookiesBefore) {
            // Cookie.matches checks domain, path and secure flag. A cookie on DOMAIN but with a
            // path such as "/api" fails against "/" and is rebuilt with the same domain and path.
            // Only name, value, expiry, path and domain are copied, so flags such as secure and
            // httpOnly are dropped on rebuilt cookies.
            if(!cookie.matches(httpUrl)){
                //转换为 ApiConfig.DOMAIN 域名下的 cookie
                Cookie c = new Cookie.Builder()
                        .domain(ApiConfig.DOMAIN)
                        .name(cookie.name())
                        .value(cookie.value())
                        .expiresAt(cookie.expiresAt())
                        .path(cookie.path())
                        .build();
                newCookiesAfter.add(c);
            } else {
                newCookiesAfter.add(cookie);
            }
        }
        // Clearing before saving removes the old-domain originals, so each cookie exists once:
        // three cookies in give three out.
        mApiCookie.clear();
        mApiCookie.saveFromResponse(null, newCookiesAfter);
        Logger.i("newCookiesAfter", new Object[0]);
        Logger.d(newCookiesAfter.size());
    }

    /**
     * Converts an Apache cookie and forces its domain to ApiConfig.DOMAIN; null input gives null
     * output.
     */
    private Cookie getOkHttpCookie(org.apache.http.cookie.Cookie c){
        if(c == null){
            return null;
        }
        Cookie.Builder builder = new Cookie.Builder()
                .name(c.getName())
                .value(c.getValue())
                .domain(ApiConfig.DOMAIN)
                .path(c.getPath());
        // Without an expiry date, OkHttp builds a non-persistent session cookie.
        if (c.getExpiryDate() != null) {
            builder.expiresAt(c.getExpiryDate().getTime());
        }
        return builder.build();
    }

    public String getCookie(String name){
        Cookie cookie;
        cookie = getCookie(ApiConfig.DOMAIN, name);
        String ret = null;
        if (null == cookie) {
            Logger.i("\"api.example\" hasn't cookie : " + name, new Object[0]);
        } else {
            ret = cookie.value();
        }
        return ret;
    }

    /**
     * Despite the parameter name, url must be a bare host, because getHttpUrl passes it to
     * HttpUrl.Builder.host.
     */
    private Cookie getCookie(String url, String name){
        HttpUrl u = getHttpUrl(url);
        return mApiCookie.getCookie(u,name);
    }

    public List<Cookie> getAllCookies(){
        return mApiCookie.getAllCookies();
    }

    private List<Cookie> getAllCookies(String url){
        HttpUrl u = getHttpUrl(url);
        return mApiCookie.getCookies(u);
    }

    private HttpUrl getHttpUrl(String url){
        // host() throws IllegalArgumentException for a string that is not a valid host.
        return new HttpUrl.Builder().host(url).scheme("https").build();
    }

    /**
     * Only cookies that match DOMAIN are copied, and only as name=value, so expiry, path and flags
     * do not reach the WebView.
     */
    public void saveCookieToWebView(){
        String domain = ApiConfig.DOMAIN;
        List<Cookie> cookies = getAllCookies(domain);
        if (null != cookies && cookies.size() != 0) {
            // Below Lollipop the sync manager is created before CookieManager is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(AppUtils.getContext());
            }
            CookieManager cookieManager = CookieManager.getInstance();
            for (Cookie cookie : cookies) {
                // Cookies read from DOMAIN are written against ApiConfig.WEB_URL.
                cookieManager.setCookie(ApiConfig.WEB_URL, cookie.name() + "=" + cookie.value());
            }
        } else {
            Logger.w("Native --> No Cookies");
        }
    }

    /**
     * Clears the OkHttp store and the WebView cookies; HttpSession is not touched.
     */
    void clearCookie(){
        mApiCookie.clear();
        clearWebViewCookies(AppUtils.getContext());
    }

    void clearWebViewCookies(Context ctx){
        // 去除webview 中的cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            //低版本需要通过 CookieSyncManager 同步
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(ctx);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }
}
