/*
 * Request for a uid and a medal; @SerializedName maps medalId to the JSON key "medal".
 */
package com.lormedex.feizao.fansmedal.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class ResultRequest extends NetworkRequest {
    public String uid;
    /** 勋章名 */
    @SerializedName("medal")
    public String medalId;
}
