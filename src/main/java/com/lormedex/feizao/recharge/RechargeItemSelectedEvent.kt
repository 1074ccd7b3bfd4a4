package com.lormedex.feizao.recharge

/**
 * 选定了充值金额
 */
class RechargeItemSelectedEvent(val money: String)
