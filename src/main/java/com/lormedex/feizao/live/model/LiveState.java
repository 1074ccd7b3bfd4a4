package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the user may go live now (the can-I-live check).
 */
public class LiveState {
    @SerializedName("canLive")
    public int canLive;
    @SerializedName("rid")
    public String rid;
    @SerializedName("reason")
    public String reason;
    @SerializedName("url")
    public String url;
}
