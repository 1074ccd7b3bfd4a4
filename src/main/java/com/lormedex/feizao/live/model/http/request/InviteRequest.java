package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * Invites a user to a voice room's mic; the room's id travels in the url.
 */
public class InviteRequest extends NetworkRequest {
    @SerializedName("toUid")
    public String toUid;
}
