/*
 * Holds the app-wide network setup behind a lazily created singleton. setup collects common
 * request parameters, builds one CookieStore and hands it both to the NetworkConfig cookie jar and
 * to a CookieCompat wrapper. It then runs the one-time cookie migration before it initialises
 * NetworkClient and the image loader. The cookie accessor methods delegate to that CookieCompat,
 * so setup must run first; before it, mCookieCompat is null and they throw NullPointerException.
 */
package com.sytadex.lib.network;

import android.content.Context;

import com.lormedex.feizao.android.util.ChannelUtil;
import com.lormedex.feizao.common.ApiConfig;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.ScreenUtil;
import com.lormedex.feizao.library.util.DeviceInfoUtil;
import com.lormedex.feizao.library.util.SignatureUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;

import tv.zenlemex.core.image.ImageRequestBuilder;
import tv.zenlemex.core.image.config.ImageConfig;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.NetworkConfig;
import tv.zenlemex.core.network.cookie.CookieStore;
import tv.zenlemex.core.util.AppUtils;

public class ApiHelper {
    public interface Cookies {
        String SESSION_ID = "PHPSESSID";
        String UID = "uid";
    }

    /**
     * Holder idiom: the JVM initialises Singleton, and so builds the one ApiHelper, only on the
     * first getInstance call, and class initialisation is thread-safe.
     */
    private static class Singleton {
        private static final ApiHelper obj = new ApiHelper();
    }

    public static ApiHelper getInstance() {
        return Singleton.obj;
    }

    /**
     * Wraps the same CookieStore the network config uses; it stays null until setup runs.
     */
    private CookieCompat mCookieCompat;

    private ApiHelper() {

    }

    /**
     * Order matters here: AppUtils.init comes first, because the later CookieCompat calls read
     * AppUtils.getContext().
     */
    public void setup(Context context) {

        AppUtils.init(context);
        //初始化日志
        initLogger();

        // These values go to NetworkConfig.baseParams, so they are fixed once per setup call.
        Map<String, String> baseParams = new HashMap<>();
        baseParams.put("version", SignatureUtils.getVersionName());
        baseParams.put("platform", "android");
        baseParams.put("packageId", AppConstants.APPLICATION_ID);
        baseParams.put("channel", ChannelUtil.getChannel(context));
        // If encoding throws, the empty catch leaves deviceName out of the map, and the other
        // parameters are still sent.
        try {
            baseParams.put("deviceName", URLEncoder.encode(DeviceInfoUtil.getDeviceName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        baseParams.put("androidVersion", DeviceInfoUtil.getAndroidVersion());
        // Built from the application context so the store does not hold on to the Context passed
        // in.
        CookieStore cookieStore = new CookieStore(context.getApplicationContext());
        NetworkConfig networkConfig = new NetworkConfig.Builder(context)
                .baseUrl(ApiConfig.BASE_URL)
                .cookieJar(cookieStore)
                .debug(true)
                .addHeader("User-Agent", ScreenUtil.getUserAgent())
                .baseParams(baseParams)
                .addInterceptor(new HttpTimeInterceptor())
                .connectTimeout(30).readTimeout(30).writeTimeout(60).timeUnit(TimeUnit.SECONDS)
                .build();

        // Migration writes into cookieStore, the object already given to NetworkConfig as its
        // cookie jar, so the migrated cookies and the client share one store.
        mCookieCompat = new CookieCompat(cookieStore);
        mCookieCompat.updateCookie();

        NetworkClient.getInstance().init(networkConfig);
        ImageRequestBuilder.getInstance().init(new ImageConfig());
    }

    private void initLogger() {
    }

    /**
     * Looks the name up under ApiConfig.DOMAIN and returns its value, or null when there is no
     * such cookie.
     */
    public String getCookie(String name) {
        return mCookieCompat.getCookie(name);
    }
    public void syncCookiesToWebView() {
        mCookieCompat.saveCookieToWebView();
    }
    public void clearCookies() {
        mCookieCompat.clearCookie();
    }
    /**
     * Clears only the WebView side; the OkHttp CookieStore keeps its cookies, unlike clearCookies.
     */
    public void clearWebViewCookies(){mCookieCompat.clearWebViewCookies(AppUtils.getContext());}

    public List<Cookie> getAllCookies() {
        return mCookieCompat.getAllCookies();
    }
}
