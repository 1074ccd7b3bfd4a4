/*
 * Sends the shared web card to QZone through a Umeng ShareAction, with the callback wrapped in
 * UMShareListenerAdapter.
 */
package com.lormedex.feizao.common.share

import android.app.Activity
import com.lormedex.feizao.common.oauth.isQQInstall
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Desc: QQ空间分享方式
 */
class QZoneShare(private val activity: Activity,
                 private val umShareAPI: UMShareAPI,
                 shareData: ShareEntity)
    : BaseShareImpl(shareData) {

    /**
     * QZone has no install check of its own here, so it reuses the QQ check.
     */
    override fun isAppInstall(): Boolean = isQQInstall(activity, umShareAPI)

    override fun start(callback: ShareCallback?) {
        // Title, description and thumbnail all come from the base class's lazy web card.
        ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(UMShareListenerAdapter(callback))
                .withMedia(web)
                .share()
    }

}
