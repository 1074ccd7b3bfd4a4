/*
 * Passes share events from the UMeng listener on to a ShareCallback, mapping each SHARE_MEDIA
 * through umSharePlatformToPlatform; onResult becomes onSuccess, and onComplete is not called
 * here.
 */
package com.lormedex.feizao.common.share

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 把友盟的分享回调转给 ShareCallback，平台换成 Platform 中的值
 */
class UMShareListenerAdapter(private val callback: ShareCallback?) : UMShareListener {

    /**
     * A null callback silently drops every event.
     */
    override fun onStart(platform: SHARE_MEDIA) {
        callback?.onStart(umSharePlatformToPlatform(platform))
    }

    override fun onResult(platform: SHARE_MEDIA) {
        callback?.onSuccess(umSharePlatformToPlatform(platform))
    }

    override fun onError(platform: SHARE_MEDIA, error: Throwable?) {
        callback?.onError(umSharePlatformToPlatform(platform), error)
    }

    override fun onCancel(platform: SHARE_MEDIA) {
        callback?.onCancel(umSharePlatformToPlatform(platform))
    }
}
