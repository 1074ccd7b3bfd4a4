/*
 * Adapts Weibo login (SHARE_MEDIA.SINA) to IOAuthInterface. isAppInstall asks UMShareAPI and
 * toasts a hint when the client is missing. start returns a lazy Observable that begins
 * authorization only when subscribed.
 */
package com.lormedex.feizao.common.oauth

import android.app.Activity
import com.lormedex.feizao.R
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observable
import tv.zenlemex.core.util.AppUtils

class SinaOAuth(
        private val activity: Activity,
        private val umShareAPI: UMShareAPI) : IOAuthInterface {
    override fun isAppInstall(): Boolean {
       val isInstall = umShareAPI.isInstall(activity, SHARE_MEDIA.SINA)
        if (!isInstall) {
            AppUtils.showToastRes(R.string.not_intall_weibo)
        }
        return isInstall
    }

    override fun start(): Observable<OAuthResult> {
        // Each new subscription to the returned Observable calls doOauthVerify again.
        return UMAddOauthObservable(umShareAPI, SHARE_MEDIA.SINA, activity)
    }
}
