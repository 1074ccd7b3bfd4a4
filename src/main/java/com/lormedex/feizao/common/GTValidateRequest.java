/*
 * Runs a Geetest captcha check from an Activity. The shared instance is created lazily. validate
 * then builds a new SDK helper and stores it in a field, and startVerify hands the SDK two server
 * URLs, one for fetching and one for verifying the challenge, each extended with client query
 * parameters by getGTUrl. The registered listener mostly logs SDK events. On a success result it
 * reads errno from the server reply and either finishes or closes the captcha. The listener reads
 * the field when it fires, so it acts on the most recently created helper.
 */
package com.lormedex.feizao.common;

import android.app.Activity;
import android.content.Context;

import cn.lormedex.feizao.api.ApiPaths;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.android.util.ChannelUtil;
import com.lormedex.feizao.library.util.DeviceInfoUtil;
import com.lormedex.feizao.library.util.SignatureUtils;
import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import tv.zenlemex.core.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GTValidateRequest {

    private static final String TAG = GTValidateRequest.class.getSimpleName();

    /**
     * 验证码SDK对象
     */
    GT3GeetestUtilsBind gt3GeetestUtils;

    private static GTValidateRequest gtValidateRequest = null;

    /**
     * Creates one shared instance on the first call and returns that same instance on later calls.
     */
    public static GTValidateRequest getInstance() {
        if (gtValidateRequest == null) {
            gtValidateRequest = new GTValidateRequest();
        }
        return gtValidateRequest;
    }


    public void validate(WeakReference<Activity> mWeakReference) {
        // A fresh helper replaces any earlier one on every call. The referenced Activity is read
        // here and again for startVerify.
        gt3GeetestUtils = new GT3GeetestUtilsBind(mWeakReference.get());
        gt3GeetestUtils.setDebug(false);

        gt3GeetestUtils.setTimeout(15000);
        gt3GeetestUtils.setWebviewTimeout(10000);


        startVerify(mWeakReference.get());
    }

    /**
     * Appends version, platform, package id, channel, device name and Android version as query
     * parameters, choosing the joiner by whether a query already exists. For example, /code
     * becomes /code?version=... while /code?a=1 becomes /code?a=1&version=....
     */
    public String getGTUrl(String path) {
        StringBuilder sb = new StringBuilder(path);
        try {
            if (sb.indexOf("?") == -1) {
                sb.append("?");
            } else {
                sb.append("&");
            }
            sb.append("version=").append(SignatureUtils.getVersionName())
                    .append("&platform=").append(AppConstants.PLATFORM)
                    .append("&packageId=").append(AppConstants.APPLICATION_ID)
                    .append("&channel=").append(ChannelUtil.getChannel(FeizaoApp.appContext))
                    .append("&deviceName=").append(URLEncoder.encode(DeviceInfoUtil.getDeviceName(), "UTF-8"))
                    .append("&androidVersion=").append(DeviceInfoUtil.getAndroidVersion());
        } catch (UnsupportedEncodingException e) {
            // Only the device name is URL-encoded. If encoding failed, the builder would keep just
            // the parameters appended before it.
            ThrowableExtension.printStackTrace(e);
        }
        return sb.toString();
    }

    private void startVerify(Context context) {
        // Both URLs go through getGTUrl, so the server receives the same client parameters on
        // fetch and on verify.
        String getCode = ApiPaths.buildUrl(ApiPaths.VCODE_GET_CODE);
        getCode = getGTUrl(getCode);
        String verCode = ApiPaths.buildUrl(ApiPaths.VCODE_VERIFY_CODE);
        verCode = getGTUrl(verCode);
        gt3GeetestUtils.getGeetest(context, getCode, verCode, null, new GT3GeetestBindListener() {
            @Override
            public void gt3CloseDialog(int num) {
                com.orhanobut.logger.Logger.i("gt3CloseDialog-->num: " + num, new Object[0]);
            }

            @Override
            public Map<String, String> captchaHeaders() {
                com.orhanobut.logger.Logger.i("" , new Object[0]);
                Map<String, String> params = new HashMap<String, String>();
                // Each captcha request carries the current time in milliseconds as a header value.
                params.put("time", System.currentTimeMillis() + "");

                return params;
            }

            @Override
            public void gt3FirstResult(JSONObject res) {
                com.orhanobut.logger.Logger.i("gt3FirstResult-->" + res, new Object[0]);
            }

            @Override
            public void gt3DialogReady() {
                com.orhanobut.logger.Logger.i("gt3DialogReady", new Object[0]);
            }

            @Override
            public void gt3GeetestStatisticsJson(JSONObject res) {
                com.orhanobut.logger.Logger.i("gt3GeetestStatisticsJson-->" + res, new Object[0]);
            }

            @Override
            public boolean gt3SetIsCustom() {
                com.orhanobut.logger.Logger.i("", new Object[0]);
                return false;
            }

            @Override
            public void gt3GetDialogResult(String result) {
                com.orhanobut.logger.Logger.i("gt3GetDialogResult-->" + result, new Object[0]);
            }

            @Override
            public void gt3GetDialogResult(boolean isSuccess, String result) {
            }

            @Override
            public Map<String, String> gt3SecondResult() {
                com.orhanobut.logger.Logger.i("gt3SecondResult" , new Object[0]);
                Map<String, String> params = new HashMap<String, String>();
                params.put("test", "test");

                return params;
            }

            @Override
            public void gt3DialogSuccessResult(String result) {
                com.orhanobut.logger.Logger.i("gt3DialogSuccessResult-->" + result, new Object[0]);

                try {
                    JSONObject jobj = new JSONObject(result);
                    // optInt falls back to -1 when errno is missing or not a number, so only an
                    // explicit 0 counts as success. For example, {"errno":0} finishes and
                    // {"errno":2} closes.
                    if (jobj.optInt("errno", -1) == 0) {
                        gt3GeetestUtils.gt3TestFinish();
                    } else {
                        AppUtils.showToast("");
                        gt3GeetestUtils.gt3TestClose();
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed takes the same path as a non-zero errno.
                    AppUtils.showToast("");
                    gt3GeetestUtils.gt3TestClose();
                }
            }

            @Override
            public void gt3DialogOnError(String result) {
                com.orhanobut.logger.Logger.i("gt3DialogOnError-->" + result, new Object[0]);
            }
        });

        gt3GeetestUtils.setDialogTouch(true);
    }
}
