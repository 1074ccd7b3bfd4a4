// Stand-in for the Geetest GT3 captcha listener (com.geetest.sdk.Bind.GT3GeetestBindListener).
package com.geetest.sdk.Bind;

import org.json.JSONObject;

import java.util.Map;

public interface GT3GeetestBindListener {
    /** The user closed the captcha dialog. */
    void gt3CloseDialog(int num);

    /** Headers for the captcha (API1) request. */
    Map<String, String> captchaHeaders();

    /** The captcha (API1) answer. */
    void gt3FirstResult(JSONObject result);

    void gt3DialogReady();

    void gt3GeetestStatisticsJson(JSONObject statistics);

    /** True when the app posts the challenge result to its validate URL itself. */
    boolean gt3SetIsCustom();

    /** The challenge result: geetest_challenge, geetest_validate, geetest_seccode. */
    void gt3GetDialogResult(String result);

    /** The challenge result, in custom mode. */
    void gt3GetDialogResult(boolean success, String result);

    /** Extra form fields for the validate (API2) request. */
    Map<String, String> gt3SecondResult();

    /** The validate (API2) answer. */
    void gt3DialogSuccessResult(String result);

    void gt3DialogOnError(String error);
}
