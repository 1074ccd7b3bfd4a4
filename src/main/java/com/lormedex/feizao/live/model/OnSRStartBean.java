package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data of the live-room socket's onSRStart command.
 */
public class OnSRStartBean {
    @SerializedName("socialDuration")
    public int socialDuration;
}
