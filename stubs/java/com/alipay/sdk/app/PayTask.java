// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). No Alipay service is here, so no
// order is ever paid: pay() answers, in the SDK's result format, that the payment was not
// completed (status 6001, cancelled by the user). Only a test (from this package) can make it play
// a completed payment: then, as Alipay's service does, it reports the order paid to the order
// string's notify_url and answers status 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class PayTask {
    static final String NOT_COMPLETED = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    /** never set by the app; a test sets it to play a completed payment */
    static boolean paid;

    public String pay(String orderInfo, boolean showPayLoading) {
        if (!paid) {
            return NOT_COMPLETED;
        }
        String number = null;
        String notifyUrl = null;
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("out_trade_no=")) {
                number = pair.substring("out_trade_no=".length());
            } else if (pair.startsWith("notify_url=")) {
                notifyUrl = pair.substring("notify_url=".length());
            }
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("out_trade_no=" + URLEncoder.encode(number, "UTF-8") + "&trade_status=TRADE_SUCCESS")
                        .getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            return "resultStatus={6002};memo={网络连接出错};result={}";
        }
        return "resultStatus={9000};memo={};result={out_trade_no=" + number + "}";
    }
}
