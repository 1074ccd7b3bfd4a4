/*
 * Request that sends the push registration id; the Java field registrationId is serialized under
 * the key spelled "registerationId".
 */
package com.lormedex.feizao.common.api.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class PushRegisterRequest extends NetworkRequest {

    /**
     * 推送注册号
     */
    @SerializedName("registerationId")
    public String registrationId;
}
