package com.lormedex.feizao.recharge

/**
 * 选定了支付方式
 */
class RechargeSelectedEvent(val type: RechargeType)
