/*
 * These are the resultStatus strings AlipayObserver checks; any other status counts as failure.
 */
package com.lormedex.feizao.common.pay

const val ALIPAY_STATE_SUCCESS = "9000"
const val ALIPAY_STATE_CHECKING = "8000"
