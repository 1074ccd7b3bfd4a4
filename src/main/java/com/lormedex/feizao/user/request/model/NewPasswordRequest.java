/*
 * NetworkRequest with one string field that Gson serializes under the key newPassword.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class NewPasswordRequest extends NetworkRequest {
    @SerializedName("newPassword")
    public String newPassword;
}
