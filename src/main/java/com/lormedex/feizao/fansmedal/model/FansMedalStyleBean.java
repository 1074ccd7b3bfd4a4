package com.lormedex.feizao.fansmedal.model;

/**
 * /fans/fansMedalBg 返回的主播粉丝勋章样式
 */
public class FansMedalStyleBean {
    public String bgImg;
    public String fontColor;
    public String medal;
    /** 0 可修改，1 修改间隔未到，2 审核中 */
    public int edit;
}
