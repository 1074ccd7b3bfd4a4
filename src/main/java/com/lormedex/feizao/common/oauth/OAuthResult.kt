/*
 * Plain holder for a third-party login result; every field starts null or false and is filled only
 * with what that platform returned.
 */
package com.lormedex.feizao.common.oauth

import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 第三方授权结果；各平台只填写自己返回的字段
 */
class OAuthResult {
    var platform: SHARE_MEDIA? = null
    var openId: String? = null
    var accessToken: String? = null
    var expiresIn: String? = null
    /** 微信 */
    var unionId: String? = null
    var refreshToken: String? = null
    /** 微博 */
    var uid: String? = null
    var expiration: String? = null
    /** 支付宝认证是否通过 */
    var isSuccess: Boolean = false
}
