/*
 * Asks for one page of nearby users. pager and pagerSize choose the page, and latitude and
 * longitude give the spot; each is 0 if left unset.
 */
package com.lormedex.feizao.social.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * 附近的人
 */
public class GetNearByUsersRequest extends NetworkRequest {
    @SerializedName("pager")
    public int pager;
    @SerializedName("pagerSize")
    public int pagerSize;
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
}
