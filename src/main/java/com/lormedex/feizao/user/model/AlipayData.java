/*
 * Gson reads this one string field from the server's reply.
 */
package com.lormedex.feizao.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器签好的支付宝订单串（支付）或授权串（授权），原样交给支付宝 SDK
 */
public class AlipayData {
    @SerializedName("str")
    public String str;
}
