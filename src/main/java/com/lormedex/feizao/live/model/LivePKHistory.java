/*
 * Holds one PK history record. SerializedName maps snake_case JSON keys such as add_time and
 * pk_uid onto the fields, and every value, addTime included, is kept as a string.
 */
package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

public class LivePKHistory {

    @SerializedName("add_time")
    public String addTime;

    @SerializedName("head_pic_1")
    public String headPic;

    @SerializedName("id")
    public String id;

    @SerializedName("maxId")
    public String maxId;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("pk_uid")
    public String pkUid;

}
