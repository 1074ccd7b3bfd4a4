/*
 * Gson fills these six string fields from the pre-order reply. The timestamp is a string too, and
 * all are passed on as text.
 */
package com.lormedex.feizao.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * QQ 钱包预下单结果
 */
public class QQPrepaidData {
    @SerializedName("tokenId")
    public String tokenId;
    @SerializedName("nonce")
    public String nonce;
    @SerializedName("bargainorId")
    public String bargainorId;
    @SerializedName("sig")
    public String sig;
    @SerializedName("sigType")
    public String sigType;
    /**
     * 秒级时间戳
     */
    @SerializedName("timestamp")
    public String timestamp;
}
