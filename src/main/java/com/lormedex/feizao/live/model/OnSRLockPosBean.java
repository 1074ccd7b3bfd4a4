package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data of the live-room socket's onSRLockPos command.
 */
public class OnSRLockPosBean {
    @SerializedName("pos")
    public int pos;
}
