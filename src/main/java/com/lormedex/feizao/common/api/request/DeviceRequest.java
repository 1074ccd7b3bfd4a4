/*
 * Network request that sends the device identifiers imei, deviceId and mac, each as a string under
 * its own Gson name.
 */
package com.lormedex.feizao.common.api.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class DeviceRequest extends NetworkRequest {

    /**
     * imei号
     */
    @SerializedName("imei")
    public String imei;

    /**
     * deviceId
     */
    @SerializedName("deviceId")
    public String deviceId;

    /**
     * mac地址
     */
    @SerializedName("mac")
    public String mac;
}
