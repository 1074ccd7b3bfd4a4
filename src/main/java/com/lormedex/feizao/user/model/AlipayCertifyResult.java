package com.lormedex.feizao.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * 支付宝认证结果
 */
public class AlipayCertifyResult {
    /**
     * "true"/"1" 表示已认证
     */
    @SerializedName("isCertified")
    public String isCertified;
}
