package com.lormedex.feizao.common.pay

/**
 * 支付结果
 *
 * @param platform 支付方式：0 支付宝，1 微信，2 QQ钱包
 * @param type     发起支付的业务（PayType 中的 PAY_TYPE_*）
 */
data class PayResult(val platform: Int, val type: Int, val isSuccess: Boolean)
