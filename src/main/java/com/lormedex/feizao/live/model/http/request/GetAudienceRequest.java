package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * A live room's id, for the users in it now.
 */
public class GetAudienceRequest extends NetworkRequest {
    @SerializedName("rid")
    private String rid;

    public void setRid(String rid) {
        this.rid = rid;
    }
}
