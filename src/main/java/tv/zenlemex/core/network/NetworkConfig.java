/*
 * Holds the network client's settings as one object built through the nested Builder. Each builder
 * method stores a value and returns the builder, so calls can be chained. build() copies the
 * builder's fields into the package-private fields that the rest of the package reads. Options
 * never set keep the builder's defaults: no cookies, debug off, no headers, parameters or
 * interceptors, and ten-second timeouts.
 */
package tv.zenlemex.core.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;

/**
 * Settings of the NetworkClient: base url, cookie jar, headers and parameters sent with every
 * request, interceptors and timeouts.
 */
public class NetworkConfig {

    final Context context;
    final String baseUrl;
    final CookieJar cookieJar;
    final boolean debug;
    final Map<String, String> headers;
    final Map<String, String> baseParams;
    final List<Interceptor> interceptors;
    final long connectTimeout;
    final long readTimeout;
    final long writeTimeout;
    final TimeUnit timeUnit;

    /**
     * The header map, parameter map and interceptor list are the builder's own objects, not
     * copies. Builder calls made after build() therefore also change any config already built from
     * it.
     */
    private NetworkConfig(Builder builder) {
        context = builder.context;
        baseUrl = builder.baseUrl;
        cookieJar = builder.cookieJar;
        debug = builder.debug;
        headers = builder.headers;
        baseParams = builder.baseParams;
        interceptors = builder.interceptors;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        timeUnit = builder.timeUnit;
    }

    public static class Builder {

        /**
         * This is always the application context, taken in the constructor, so a config kept for
         * the app's lifetime holds no activity.
         */
        private final Context context;
        private String baseUrl;
        private CookieJar cookieJar = CookieJar.NO_COOKIES;
        private boolean debug;
        /**
         * Keeps insertion order. A second addHeader with the same name replaces the earlier value
         * in place.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> baseParams = new LinkedHashMap<>();
        private final List<Interceptor> interceptors = new ArrayList<>();
        /**
         * All three timeouts share timeUnit. With the default SECONDS a value of 10 means ten
         * seconds, while timeUnit(MILLISECONDS) would make the same 10 mean 10 ms.
         */
        private long connectTimeout = 10;
        private long readTimeout = 10;
        private long writeTimeout = 10;
        private TimeUnit timeUnit = TimeUnit.SECONDS;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder cookieJar(CookieJar cookieJar) {
            this.cookieJar = cookieJar;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /**
         * Merges into the parameters already set instead of replacing them. A key that is already
         * present takes the new value.
         */
        public Builder baseParams(Map<String, String> params) {
            baseParams.putAll(params);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder connectTimeout(long timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder readTimeout(long timeout) {
            readTimeout = timeout;
            return this;
        }

        public Builder writeTimeout(long timeout) {
            writeTimeout = timeout;
            return this;
        }

        public Builder timeUnit(TimeUnit unit) {
            timeUnit = unit;
            return this;
        }

        public NetworkConfig build() {
            return new NetworkConfig(this);
        }
    }
}
