/*
 * Gson target with two anchor lists. Both lists start empty when the object is constructed.
 */
package com.lormedex.feizao.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页（主题3）数据：今日推荐的主播和正在热播的主播
 */
public class LiveRecommendBean {

    @SerializedName("recommend")
    public List<AnchorBean> recommend = new ArrayList<>();

    @SerializedName("hot")
    public List<AnchorBean> hot = new ArrayList<>();
}
