/*
 * A request carrying a uid, which can only be set through setUid and is serialized as "uid". If it
 * is never set, it stays null.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class UserIdRequest extends NetworkRequest {
    @SerializedName("uid")
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
