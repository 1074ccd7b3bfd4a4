package com.lormedex.feizao.common.jsbridge

/**
 * 业务URL
 */
const val EXTRA_URL = "extra_url"
/**
 * 充值类型
 */
const val EXTRA_PAY_TYPE = "extra_pay_type"
/**
 * 是否是直播
 */
const val EXTRA_IS_LIVE = "extra_is_live"
/**
 * Activity背景是否是透明的
 */
const val EXTRA_IS_TRANSPARENT = "extra_is_transparent"
