package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data of the live-room socket's onSRInv command.
 */
public class OnSRInvBean {
    @SerializedName("inviterUid")
    public String inviterUid;
}
