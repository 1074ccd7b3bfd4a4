/*
 * RechargeCallback maps WEI_XIN to WeChat Pay and ZHI_FU_BAO to Alipay.
 */
package com.lormedex.feizao.recharge

/**
 * 充值支付方式
 */
enum class RechargeType {
    WEI_XIN, ZHI_FU_BAO
}
