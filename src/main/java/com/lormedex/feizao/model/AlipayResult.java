/*
 * Parses the Alipay result string by splitting it on semicolons. Each part is matched to a field
 * by its key prefix, and the text between "={" and the last "}" is taken as the value.
 */
package com.lormedex.feizao.model;

import android.text.TextUtils;

/**
 * 支付宝 SDK 返回的结果串，格式：resultStatus={9000};memo={...};result={...}
 */
public class AlipayResult {

    public String resultStatus;
    public String memo;
    public String result;

    public AlipayResult(String rawResult) {
        // Null or empty input leaves all three fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Parts whose key matches none of the three are ignored.
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("memo")) {
                memo = getValue(item, "memo");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            }
        }
    }

    /**
     * 取出 key={value} 中的 value
     */
    private static String getValue(String content, String key) {
        String prefix = key + "={";
        // Example: for "memo={ok}" the prefix "memo={" is 6 long and the last "}" is at 8, so
        // substring(6, 8) gives "ok".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
