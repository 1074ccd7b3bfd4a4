/*
 * NetworkRequest with one string field that Gson serializes under the key mobile.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class MobileRequest extends NetworkRequest {
    @SerializedName("mobile")
    public String mobile;

}
