/*
 * NetworkRequest with double lng and lat fields, serialized by Gson under those same keys.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class LocationRequest extends NetworkRequest {
    @SerializedName("lng")
    public double lng;
    @SerializedName("lat")
    public double lat;
}
