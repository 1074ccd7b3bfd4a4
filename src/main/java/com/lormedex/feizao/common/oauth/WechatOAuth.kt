/*
 * Implements IOAuthInterface for WeChat. The install check delegates to isWechatInstall, and start
 * clears any existing WeChat authorization before adding a fresh one.
 */
package com.lormedex.feizao.common.oauth

import android.app.Activity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observable

class WechatOAuth(private val activity: Activity, private val umShareAPI: UMShareAPI) : IOAuthInterface {

    override fun isAppInstall(): Boolean {
        return isWechatInstall(activity, umShareAPI)
    }

    override fun start(): Observable<OAuthResult> {
        val observable = UMDelOAuthObservable(umShareAPI, SHARE_MEDIA.WEIXIN, activity)
                .flatMap { UMAddOauthObservable(umShareAPI, SHARE_MEDIA.WEIXIN, activity) }
        return observable
    }

}
