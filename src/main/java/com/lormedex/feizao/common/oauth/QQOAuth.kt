/*
 * QQ implementation of IOAuthInterface: it delegates the install check to isQQInstall and
 * authorization to a UMAddOauthObservable for SHARE_MEDIA.QQ.
 */
package com.lormedex.feizao.common.oauth

import android.app.Activity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observable

class QQOAuth(private val activity: Activity, private val umShareAPI: UMShareAPI) : IOAuthInterface {
    override fun isAppInstall(): Boolean {
        return isQQInstall(activity, umShareAPI)
    }

    override fun start(): Observable<OAuthResult> {
        return UMAddOauthObservable(umShareAPI, SHARE_MEDIA.QQ, activity)
    }
}
