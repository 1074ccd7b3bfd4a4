/*
 * NetworkRequest with four string fields, content, contactWay, device and system, each serialized
 * by Gson under the key in its annotation.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class FeedbackRequest extends NetworkRequest {
    @SerializedName("content")
    public String content;
    @SerializedName("contactWay")
    public String contactWay;
    @SerializedName("device")
    public String device;
    @SerializedName("system")
    public String system;
}
