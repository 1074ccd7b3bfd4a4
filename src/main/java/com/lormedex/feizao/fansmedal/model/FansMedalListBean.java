/*
 * Response holder for the fan medal list, with public fields and no logic.
 */
package com.lormedex.feizao.fansmedal.model;

import java.util.List;

/**
 * /fans/list 返回的粉丝勋章列表
 */
public class FansMedalListBean {
    /**
     * Medal entries, one FansMedalBean each.
     */
    public List<FansMedalBean> list;
    /** 粉丝勋章提醒开关 */
    public boolean remind;
    /** 当前佩戴的勋章图片，空为未佩戴 */
    public String currentMedal;
    /** 获得粉丝勋章需送的礼物 */
    public String fansGift;
    /** 主播是否已设置粉丝勋章 */
    public boolean modHasMedal;
    /** 主播的勋章图片 */
    public String modMedal;
    /** 未佩戴时的勋章图片 */
    public String unUseMedal;
    /** 还可获得的勋章数 */
    public int leftMedal;
}
