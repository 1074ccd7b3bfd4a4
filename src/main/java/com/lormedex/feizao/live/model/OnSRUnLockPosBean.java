package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data of the live-room socket's onSRUnlockPos command.
 */
public class OnSRUnLockPosBean {
    @SerializedName("pos")
    public int pos;
}
