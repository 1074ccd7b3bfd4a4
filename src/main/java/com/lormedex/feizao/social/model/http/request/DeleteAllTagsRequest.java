/*
 * Names the tag type whose tags are all to be cleared; it is sent as tagType.
 */
package com.lormedex.feizao.social.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * 清空一类标签：interest 或 character
 */
public class DeleteAllTagsRequest extends NetworkRequest {
    @SerializedName("tagType")
    public String tagType;
}
