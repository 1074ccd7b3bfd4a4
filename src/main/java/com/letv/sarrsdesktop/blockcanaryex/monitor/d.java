/*
 * Implements the a_3 callback from jrt.internal.a_2 with fixed results. The constructor takes a
 * Context but stores nothing. The Context and Looper accessors and the String getters e through h
 * return null. c, d and the three a overloads, which take timing values, a MethodInfo or a
 * FrequentMethodInfo, return false. The callback a(b) has an empty body, so any b delivered to it
 * is dropped.
 */
package com.letv.sarrsdesktop.blockcanaryex.monitor;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Looper;

public class d implements com.letv.sarrsdesktop.blockcanaryex.jrt.internal.a_2.a_3 {

    public d(Context context) {
    }

    public final Context a() {
        return null;
    }

    public final Looper b() {
        return null;
    }

    public boolean c() {
        return false;
    }

    public boolean a(long startTime, long endTime, String subStackList,
                     boolean isInterceptDispersePointBlock, long mConfigDispersePointBlockThresholdMillis) {
        return false;
    }

    public boolean a(MethodInfo filter) {
        return false;
    }

    public boolean a(FrequentMethodInfo page) {
        return false;
    }

    public boolean d() {
        return false;
    }

    public String e() {
        return null;
    }

    public String f() {
        return null;
    }

    public String g() {
        return null;
    }

    @TargetApi(4)
    public String h() {
        return null;
    }

    @Override
    public void a(com.letv.sarrsdesktop.blockcanaryex.jrt.internal.b blockInfo) {

    }
}
