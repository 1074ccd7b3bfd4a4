/*
 * Gson response model holding a list of AnchorBean entries under "list" and one string under "qq".
 */
package com.lormedex.feizao.common.api.model;

import com.lormedex.feizao.model.AnchorBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnchorListInfo {

    @SerializedName("list")
    public List<AnchorBean> list;

    @SerializedName("qq")
    public String qq;
}
