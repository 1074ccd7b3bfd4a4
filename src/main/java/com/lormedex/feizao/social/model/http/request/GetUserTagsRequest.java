/*
 * Asks for one page of tags. type stays 0 when unset, so an untouched request asks for character
 * tags.
 */
package com.lormedex.feizao.social.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * 标签列表：type 1 兴趣，0 性格
 */
public class GetUserTagsRequest extends NetworkRequest {
    @SerializedName("type")
    public int type;
    @SerializedName("pager")
    public int pager;
    @SerializedName("pagerSize")
    public int pagerSize;
}
