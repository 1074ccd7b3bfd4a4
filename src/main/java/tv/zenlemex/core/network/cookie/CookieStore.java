/*
 * Keeps cookies across restarts by mirroring an in-memory map into a private SharedPreferences
 * file, with each cookie stored as Gson JSON under a domain|path|name key. The constructor loads
 * every stored entry back. saveFromResponse writes or deletes an entry for each cookie a response
 * sets. getCookies returns the unexpired cookies that match a request and prunes expired ones from
 * memory. The methods that touch the map directly hold the instance lock.
 */
package tv.zenlemex.core.network.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import tv.zenlemex.core.util.GsonHelper;

/**
 * Cookie jar of the NetworkClient. Keeps every cookie the server sets (session cookies too, so a
 * login survives a restart) in memory and in SharedPreferences, one entry per domain, path and
 * name; expired cookies are dropped.
 */
public class CookieStore implements CookieJar {

    private static final String PREFS = "tv_zenlemex_cookies";

    private final SharedPreferences prefs;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public CookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Each cookie is restored under the key it was saved with, so a later save of the same
        // cookie overwrites it instead of adding a second copy.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            StoredCookie stored = GsonHelper.getInstance().fromJson(String.valueOf(entry.getValue()), StoredCookie.class);
            cookies.put(entry.getKey(), stored.toCookie());
        }
    }

    /**
     * Stores the cookies; the url is not needed (callers may pass null).
     */
    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : list) {
            // For domain d, path "/" and name PHPSESSID the key is "d|/|PHPSESSID". A cookie with
            // the same three parts replaces the old one in both stores.
            String key = cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
            // A server deletes a cookie by resending it with a past expiry, so that case removes
            // the entry. OkHttp gives a cookie without an expiry a far-future date, so session
            // cookies are saved.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, cookie);
                editor.putString(key, GsonHelper.getInstance().toJson(new StoredCookie(cookie)));
            }
        }
        // apply() writes asynchronously: the memory map is current at once, and the file catches
        // up later.
        editor.apply();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return getCookies(url);
    }

    /**
     * The unexpired cookies that would be sent to url.
     */
    public synchronized List<Cookie> getCookies(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cookies.values().iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            // Expired cookies leave only the memory map here. Their preference entries stay, are
            // loaded by the next constructor, and are dropped here again.
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /**
     * The cookie of that name sent to url, or null.
     */
    public Cookie getCookie(HttpUrl url, String name) {
        for (Cookie cookie : getCookies(url)) {
            if (cookie.name().equals(name)) {
                return cookie;
            }
        }
        return null;
    }

    public synchronized List<Cookie> getAllCookies() {
        return new ArrayList<>(cookies.values());
    }

    public synchronized void clear() {
        cookies.clear();
        prefs.edit().clear().apply();
    }

    /**
     * The stored form of one cookie.
     */
    private static final class StoredCookie {
        String name;
        String value;
        long expiresAt;
        String domain;
        String path;
        boolean secure;
        boolean httpOnly;
        boolean hostOnly;
        boolean persistent;

        StoredCookie(Cookie cookie) {
            name = cookie.name();
            value = cookie.value();
            expiresAt = cookie.expiresAt();
            domain = cookie.domain();
            path = cookie.path();
            secure = cookie.secure();
            httpOnly = cookie.httpOnly();
            hostOnly = cookie.hostOnly();
            persistent = cookie.persistent();
        }

        /**
         * Only a persistent cookie gets its expiry back; otherwise OkHttp's default far-future
         * date applies, as when the cookie was saved. hostOnlyDomain keeps a host-only cookie
         * matching only that exact host.
         */
        Cookie toCookie() {
            Cookie.Builder builder = new Cookie.Builder().name(name).value(value).path(path);
            if (hostOnly) {
                builder.hostOnlyDomain(domain);
            } else {
                builder.domain(domain);
            }
            if (persistent) {
                builder.expiresAt(expiresAt);
            }
            if (secure) {
                builder.secure();
            }
            if (httpOnly) {
                builder.httpOnly();
            }
            return builder.build();
        }
    }
}
