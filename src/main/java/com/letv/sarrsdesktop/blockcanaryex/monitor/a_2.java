/*
 * Static helpers with empty bodies: a(d) does nothing, both boolean a overloads return false, and
 * b() returns null.
 */
package com.letv.sarrsdesktop.blockcanaryex.monitor;

import android.content.Context;

public class a_2 {

    public static void a(d context) {
    }

    public static boolean a() {
        return false;
    }

    public static d b() {
        return null;
    }


    public static boolean a(Context context) {
        return false;
    }
}
