/*
 * Request body whose three ids go out under the keys mid, uid and rid; any unset one stays null.
 */
package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * 直播间里查看一个用户的资料
 */
public class GetRoomUserInfoRequest extends NetworkRequest {
    @SerializedName("mid")
    public String mid;
    @SerializedName("uid")
    public String uid;
    @SerializedName("rid")
    public String rid;
}
