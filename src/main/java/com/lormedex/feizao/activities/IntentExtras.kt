/*
 * Declares string keys for Intent extras; only the two share keys are visible outside this file.
 */
package com.lormedex.feizao.activities

const val EXTRA_SHARE_DATA = "extra_share_data"
const val EXTRA_SHARE_MINI_APP = "extra_share_mini_app"

private const val EXTRA_IS_BIND_PHONE = "extra_is_bind_phone"

/**
 * 是否是进入粉丝勋章
 */
private const val EXTRA_IS_FANS_MEDAL = "extra_is_fans_medal"
