// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app). No Alipay service is here, so no
// authorisation is ever granted: auth() answers, in the SDK's result format, that it was not
// completed (status 6001, cancelled by the user), with no auth code.
package com.alipay.sdk.app;

import android.app.Activity;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public String auth(String authInfo, boolean showLoading) {
        return PayTask.NOT_COMPLETED;
    }
}
