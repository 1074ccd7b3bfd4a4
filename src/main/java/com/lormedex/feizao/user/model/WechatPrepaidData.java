/*
 * Gson maps the reply's lowercase keys onto camel-case fields. The field package_ carries the
 * "package" key because package is a Java keyword.
 */
package com.lormedex.feizao.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付预下单结果，字段名与微信支付的参数名相同
 */
public class WechatPrepaidData {
    @SerializedName("appid")
    public String appId;
    @SerializedName("partnerid")
    public String partnerId;
    @SerializedName("prepayid")
    public String prepayId;
    @SerializedName("package")
    public String package_;
    @SerializedName("noncestr")
    public String noncestr;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("sign")
    public String sign;
}
