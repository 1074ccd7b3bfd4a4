/*
 * A request body that adds certifyId, serialized under that name, to the fields of NetworkRequest.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class AlipayCertifyRequest extends NetworkRequest {
    /**
     * 支付宝授权返回的 auth_code
     */
    @SerializedName("certifyId")
    public String certifyId;
}
