/*
 * Request that carries a verification code under "verify" and a device-information string under
 * "tdDeviceInfo".
 */
package com.lormedex.feizao.common.api.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class VerifyRequest extends NetworkRequest {

    /**
     * 验证码
     */
    @SerializedName("verify")
    public String verify;

    /**
     * 设备信息
     */
    @SerializedName("tdDeviceInfo")
    public String tdDeviceInfo;
}
