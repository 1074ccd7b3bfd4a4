package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * Answers an invitation to the mic (op 1 accepts, -1 refuses); the room's id travels in the url.
 */
public class InviteResponseRequest extends NetworkRequest {
    @SerializedName("op")
    public int op;
    @SerializedName("inviterUid")
    public String inviterUid;
}
