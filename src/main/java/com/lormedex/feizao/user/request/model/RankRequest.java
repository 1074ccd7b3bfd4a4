/*
 * A request that adds one integer, serialized as "type".
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class RankRequest extends NetworkRequest {
    @SerializedName("type")
    public int type;
}
