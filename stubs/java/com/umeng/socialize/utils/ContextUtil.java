// Stand-in for Umeng social's ContextUtil (com.umeng.socialize.utils): the application context the
// share SDK was set up with (UMShareAPI.get sets it).
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ContextUtil.context = context.getApplicationContext();
    }
}
