package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The data of the live-room socket's onSRScore command.
 */
public class OnSRScoreBean {
    @SerializedName("list")
    public List<AudioScore> list;
}
