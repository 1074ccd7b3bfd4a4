/*
 * Integer codes used as payType. Values 1 and 2 each appear under two names, so a code alone does
 * not show which constant was meant.
 */
package com.lormedex.feizao.common.pay

/**       00 未支付;
01 新人引导充值;
02 司机引导充值
03 VIP充值;
04:常规充值;
05:常规充值,但从系统消息界面打开;
06:一元粉丝，暂时不用；
07 福利盒子付款 **/
const val PAY_TYPE_NONE = 0
const val PAY_TYPE_NORMAL = 1
const val PAY_TYPE_FIRST_CHARGE = 2

const val PAY_TYPE_NEW_USER = 1
const val PAY_TYPE_DRIVER = 2
const val PAY_TYPE_VIP = 3
const val PAY_TYPE_RECHARGE = 4
const val PAY_TYPE_RECHARGE_RECORD = 5
const val PAY_TYPE_ONE_YUAN_FANS = 6
const val PAY_TYPE_WELFARE_BOX = 7

/**
 * 自定的纯支付方式
 */
const val QQ_PAY = 8
const val WECHAT_PAY = 9
/**
 * This negative value cannot collide with the other codes here, which run from 0 to 9.
 */
const val ALIPAY = -1
