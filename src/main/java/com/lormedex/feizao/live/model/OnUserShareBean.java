/*
 * Gson holder for this broadcast; only the user id and nickname are bound by @SerializedName.
 */
package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data of the live-room socket's onUserShare command.
 */
public class OnUserShareBean {
    /**
     * The JSON key "uid" fills uId.
     */
    @SerializedName("uid")
    public String uId;
    @SerializedName("nickname")
    public String nickName;
    public String type;
    public int level;
    public String familyMedal;
    public String[] medals;
    public int moderatorLevel;
    public String guardType;
    public String fansMedal;
}
