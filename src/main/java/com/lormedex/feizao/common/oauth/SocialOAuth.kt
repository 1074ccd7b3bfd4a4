/*
 * Entry point an Activity uses for third-party login. It holds one UMShareAPI taken from the
 * application context and lazily builds per-platform helpers that share it. The QQ, WeChat and
 * Alipay methods check installation, toast and complete empty when the app is missing, and
 * otherwise switch to the helper's start stream. The owning Activity must forward onActivityResult
 * here so the SDK can deliver its result, and call release when finished.
 */
package com.lormedex.feizao.common.oauth

import android.app.Activity
import android.content.Intent
import com.lormedex.feizao.R
import com.umeng.socialize.UMShareAPI
import io.reactivex.Observable
import tv.zenlemex.core.util.AppUtils

class SocialOAuth(private val activity: Activity) {

    private val oAuthApi = UMShareAPI.get(activity.applicationContext)

    fun authorizeQq(): Observable<OAuthResult> {
        // Observable.just evaluates isAppInstall eagerly when authorizeQq is called, not at
        // subscribe time, so a stale result is possible if subscription is delayed.
        return Observable.just(qq.isAppInstall())
                .filter {
                    if (!it) {
                        AppUtils.showToastRes(R.string.uninstall_qq_tip)
                    }
                    it
                }
                .flatMap {
                    // flatMap is reached only when the filter passed true, so start is never
                    // subscribed for a missing app.
                    qq.start()
                }

    }

    fun authorizeWechat(): Observable<OAuthResult> {
        return Observable.just(weChat.isAppInstall())
                .filter {
                    if (!it) {
                        AppUtils.showToastRes(R.string.uninstall_weixin_tip)
                    }
                    it
                }
                .flatMap {
                    weChat.start()
                }
    }

    fun alipayOAuth(): Observable<OAuthResult> {
        return Observable.just(alipay.isAppInstall())
                .filter {
                    if (!it) {
                        AppUtils.showToastRes(R.string.uninstall_alipay_tip)
                    }
                    it
                }
                .flatMap {
                    alipay.start()
                }
    }
    /**
     * Weibo skips the install filter entirely; SinaOAuth.isAppInstall is not consulted here.
     */
    fun authorizeWeibo(): Observable<OAuthResult> {
        return sina.start()
    }

    /**
     * Required for the SDK to receive the login result returned to the Activity.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        oAuthApi.onActivityResult(requestCode, resultCode, data)
    }

    fun release() {
        oAuthApi.release()
    }

    /**
     * Lazy, so a platform helper is created only on first use and then reused for the life of this
     * object.
     */
    private val qq: QQOAuth by lazy {
        QQOAuth(activity, oAuthApi)
    }

    private val weChat: WechatOAuth by lazy {
        WechatOAuth(activity, oAuthApi)
    }

    private val alipay: AlipayOAuth by lazy {
        AlipayOAuth(activity)
    }

    private val sina: SinaOAuth by lazy {
        SinaOAuth(activity, oAuthApi)
    }

}
