/*
 * An OkHttp Interceptor that measures how long each call takes, from proceed until the response
 * comes back. It reports that time in nanoseconds, with the status code and encoded path, to
 * StatLogger. Requests to ApiConfig.EXCLUDED_HOST are not reported, and any exception in reporting
 * is ignored.
 */
package com.sytadex.lib.network;

import com.lormedex.feizao.common.ApiConfig;
import com.lormedex.feizao.common.Analytics.StatLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpTimeInterceptor implements Interceptor {


    private StatLogger mOperationHelper = StatLogger.getInstance();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // nanoTime is monotonic, so t2 - t1 is a real elapsed time in nanoseconds, passed on
        // without conversion.
        long t1 = System.nanoTime();
        // If proceed throws an IOException, nothing is logged and the exception propagates to the
        // caller.
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        // Reporting failures are swallowed so that statistics can never stop the response from
        // being returned.
        try {
            String host = request.url().host();
            if(!host.equals(ApiConfig.EXCLUDED_HOST)) {
                mOperationHelper.logHttpStatus(t2 - t1, response.code(), request.url().encodedPath());
            }
        }catch (Exception e){
            //统计出错时忽略
        }

        return response;
    }
}
