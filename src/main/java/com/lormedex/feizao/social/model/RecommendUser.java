/*
 * Gson reads only headPic of a recommended user into this holder.
 */
package com.lormedex.feizao.social.model;

import com.google.gson.annotations.SerializedName;

/**
 * 对我感兴趣的人
 */
public class RecommendUser {
    @SerializedName("headPic")
    public String headPic;
}
