/*
 * Intent extra key names shared by activities in this package.
 */
package com.lormedex.feizao.user.act

const val EXTRA_USER_ID = "user_id"
const val EXTRA_IS_OWNER = "is_owner"
