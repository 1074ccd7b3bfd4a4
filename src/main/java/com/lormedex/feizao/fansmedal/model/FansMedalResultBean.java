package com.lormedex.feizao.fansmedal.model;

/**
 * /fans/setMedal 的结果
 */
public class FansMedalResultBean {
    /** 0 未设置，1 修改间隔未到，2 审核中，3 设置成功 */
    public int status;
}
