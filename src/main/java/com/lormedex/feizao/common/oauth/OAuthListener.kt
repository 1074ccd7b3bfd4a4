/*
 * Bridges UMShareAPI authorization callbacks to an RxJava observer and also serves as that
 * subscription's disposable. onComplete copies the openid, token and expiry entries from the
 * callback map into an OAuthResult and adds WeChat- or Sina-specific keys; when isDeleteOAuth is
 * set it sends an empty result instead. onCancel and onError emit errors. No emissions are made
 * once disposed, and disposing releases the UMShareAPI.
 */
package com.lormedex.feizao.common.oauth

import com.lormedex.feizao.library.util.LogUtil
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable
import tv.zenlemex.core.util.AppUtils

internal class OAuthListener(private val umShareApi: UMShareAPI, private val observer: Observer<in OAuthResult>?, private val isDeleteOAuth: Boolean = false) : MainThreadDisposable(), UMAuthListener {
    private val TAG = "OAuthListener"

    override fun onComplete(media: SHARE_MEDIA?, action: Int, map: Map<String, String>?) {
        AppUtils.showToast("")
        LogUtil.logFlagged(TAG, "完成了渠道：" + media + "", true)
        if (!isDisposed) {
            val result = OAuthResult()
            if (!isDeleteOAuth) {
                result.openId = map?.get("openid")
                result.accessToken = map?.get("access_token")
                result.expiresIn = map?.get("expires_in")
                result.platform = media
                when (media) {
                    SHARE_MEDIA.WEIXIN -> {
                        result.unionId = map?.get("unionid")
                        result.refreshToken = map?.get("refresh_token")

                    }
                    SHARE_MEDIA.SINA -> {
                        result.uid = map?.get("uid")
                        // Sina maps may carry "accessToken"; "access_token" is the fallback, and
                        // either one overrides the generic assignment above.
                        result.accessToken = map?.get("accessToken") ?: map?.get("access_token")
                        result.expiration = map?.get("expiration")
                    }
                    else -> Unit
                }
            }
            // Only onNext is sent, never onComplete, so the stream stays open until it is
            // disposed.
            observer?.onNext(result)
        }
    }

    override fun onCancel(media: SHARE_MEDIA?, action: Int) {
        AppUtils.showToast("")
        if (!isDisposed) {
            observer?.onError(Exception("Canceled!!"))
        }
        LogUtil.logFlagged(TAG, "" + media + "", true)
    }

    override fun onError(media: SHARE_MEDIA?, action: Int, error: Throwable?) {
        AppUtils.showToast("")
        if (!isDisposed) {
            // A null throwable becomes a plain Exception because the observer's onError takes a
            // non-null value.
            observer?.onError(error ?: Exception())
        }
        LogUtil.logFlagged(TAG, "" + media + "", true)
    }

    override fun onStart(media: SHARE_MEDIA?) {
        AppUtils.showToast("")
        LogUtil.logFlagged(TAG, "" + media + "", true)
    }

    /**
     * MainThreadDisposable runs this on the main thread, and only on the first dispose call.
     */
    override fun onDispose() {
        umShareApi.release()
        LogUtil.logFlagged(TAG, "释放了授权的相关操作", true)
    }

}
