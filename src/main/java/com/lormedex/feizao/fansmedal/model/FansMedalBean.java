/*
 * Holds one fan medal record as public fields that Gson fills from JSON, with status codes as
 * constants and an in-place update that lets an existing instance take on another's values.
 */
package com.lormedex.feizao.fansmedal.model;

import com.google.gson.annotations.SerializedName;

public class FansMedalBean {
    public String id;
    public String mid;
    public String medalPic;
    /**
     * Gson reads this field from the JSON key moderator_name, not from the field name.
     */
    @SerializedName("moderator_name")
    public String anchorName;
    public int status; // 0 未佩带  1 已佩带 9 未获得
    public String score;//当前粉丝牌分数
    public String level;

    public int dayLimit;
    public int dayScore;

    public String medal;

    public long nextLevelScore;
    public String rank;
    public String rid;
    /**
     * The annotation repeats the field name, so the JSON key stays fileName.
     */
    @SerializedName("fileName")
    public String fileName;
    public static final int STATUS_NO_ADORN = 0;//未佩带
    public static final int STATUS_NO_HAVE = 9;//未获得
    public static final int STATUS_ADORN = 1;//佩带

    // 用另一个对象的数据覆盖所有字段
    public void updateData(FansMedalBean fansMedalBean) {
        // A null argument throws NullPointerException here, before any field changes, and the
        // string fields end up sharing the source's references.
        this.id = fansMedalBean.id;
        this.mid = fansMedalBean.mid;
        this.anchorName = fansMedalBean.anchorName;
        this.status = fansMedalBean.status;
        this.score = fansMedalBean.score;
        this.level = fansMedalBean.level;
        this.dayLimit = fansMedalBean.dayLimit;
        this.dayScore = fansMedalBean.dayScore;
        this.medal = fansMedalBean.medal;
        this.medalPic = fansMedalBean.medalPic;
        this.nextLevelScore = fansMedalBean.nextLevelScore;
        this.rank = fansMedalBean.rank;
        this.rid = fansMedalBean.rid;
        this.fileName = fansMedalBean.fileName;
    }
}
