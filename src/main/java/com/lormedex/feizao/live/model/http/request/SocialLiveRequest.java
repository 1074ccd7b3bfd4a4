package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * A user of a social room, e.g. the applicant accepted to the mic.
 */
public class SocialLiveRequest extends NetworkRequest {
    @SerializedName("mid")
    public String mid;
}
