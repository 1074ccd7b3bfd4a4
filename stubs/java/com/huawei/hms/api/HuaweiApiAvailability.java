// Stand-in for Huawei HMS's HuaweiApiAvailability (com.huawei.hms.api). The stand-in
// HuaweiApiClient never fails to connect, so there is no connection error that a user could
// resolve.
package com.huawei.hms.api;

import android.app.Activity;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public void resolveError(Activity activity, int errorCode, int requestCode) {
    }
}
