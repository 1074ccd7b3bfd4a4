// Stand-in for the Tencent X5 SDK entry (com.tencent.smtt.sdk.QbSdk): no X5 core is installed.
package com.tencent.smtt.sdk;

import android.content.Context;

public final class QbSdk {

    private QbSdk() {
    }

    /** The installed X5 core's version: 0, none is installed. */
    public static int getTbsVersion(Context context) {
        return 0;
    }
}
