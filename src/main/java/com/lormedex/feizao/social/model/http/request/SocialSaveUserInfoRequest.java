/*
 * Saves profile text in one request. The interest and personality tag lists travel as single
 * strings, alongside bio and idealType.
 */
package com.lormedex.feizao.social.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * 保存签名、兴趣标签、性格标签和理想型
 */
public class SocialSaveUserInfoRequest extends NetworkRequest {
    @SerializedName("bio")
    public String bio;
    @SerializedName("interestTags")
    public String interestTags;
    @SerializedName("personalityTags")
    public String personalityTags;
    @SerializedName("idealType")
    public String idealType;
}
