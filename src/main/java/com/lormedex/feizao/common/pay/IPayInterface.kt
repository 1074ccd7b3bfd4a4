package com.lormedex.feizao.common.pay

/**
 * 任意支付方式的基本功能，结果经 RxPay 发出
 */
interface IPayInterface {

    fun isAppInstall(): Boolean

    /**
     * 按金额充值
     */
    fun buyVip(money: String)

    /**
     * 支付已创建的订单
     */
    fun pay(payId: String)
}
