// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). No Alipay service is here, so no
// order is ever paid: pay() answers, in the SDK's result format, that the payment was not
// completed (status 6001, cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    static final String NOT_COMPLETED = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return NOT_COMPLETED;
    }
}
