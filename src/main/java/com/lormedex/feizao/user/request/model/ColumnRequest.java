/*
 * NetworkRequest with one string field that Gson serializes under the key column.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class ColumnRequest extends NetworkRequest {
    @SerializedName("column")
    public String column;
}
