package com.lormedex.feizao.user.model;

/**
 * 云支付下单结果（没有读取它的地方）
 */
public class YunzhiPayBean {
}
