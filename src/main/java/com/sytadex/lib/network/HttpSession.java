package com.sytadex.lib.network;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.Date;

/**
 * The cookies of the app's old HttpClient session, kept in SharedPreferences as
 * "value|domain|path|expiry millis" per cookie name. CookieCompat moves them into the OkHttp
 * CookieStore once and then clears them.
 */
class HttpSession {

    private static final String PREFS = "http_session_cookies";

    private static HttpSession instance;

    private final SharedPreferences prefs;

    private HttpSession(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static synchronized HttpSession getInstance(Context context) {
        if (instance == null) {
            instance = new HttpSession(context);
        }
        return instance;
    }

    /**
     * The old cookie of that name, or null.
     */
    Cookie getCookieObj(String name) {
        String stored = prefs.getString(name, null);
        if (stored == null) {
            return null;
        }
        String[] parts = stored.split("\\|", -1);
        BasicClientCookie cookie = new BasicClientCookie(name, parts[0]);
        cookie.setDomain(parts[1]);
        cookie.setPath(parts[2]);
        cookie.setExpiryDate(new Date(Long.parseLong(parts[3])));
        return cookie;
    }

    void clearCookies() {
        prefs.edit().clear().apply();
    }
}
