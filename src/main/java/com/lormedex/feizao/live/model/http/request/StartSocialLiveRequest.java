/*
 * A NetworkRequest carrying location, roomNotice, announcement and an int socialType, each
 * serialized by Gson under the key of the same name.
 */
package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class StartSocialLiveRequest extends NetworkRequest {
    @SerializedName("location")public String location;
    @SerializedName("roomNotice")public String roomNotice;
    @SerializedName("announcement")public String announcement;
    @SerializedName("socialType")public int socialType;
}
