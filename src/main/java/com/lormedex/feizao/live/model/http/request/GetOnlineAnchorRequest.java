package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * A page of the anchors live now, searched by key.
 */
public class GetOnlineAnchorRequest extends NetworkRequest {
    @SerializedName("key")
    public String key;
    @SerializedName("pager")
    public int pager;
    @SerializedName("pagerSize")
    public int pagerSize;
}
