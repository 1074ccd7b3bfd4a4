/*
 * Gson-mapped holder for a single string bound to the JSON field "mobile".
 */
package com.lormedex.feizao.user.model;

import com.google.gson.annotations.SerializedName;

public class Mobile {

    @SerializedName("mobile")
    public String mobile;
}
