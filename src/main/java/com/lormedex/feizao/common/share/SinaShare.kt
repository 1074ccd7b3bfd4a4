/*
 * Shares to Sina Weibo. Unlike the other channels, it edits the web card before sending it.
 */
package com.lormedex.feizao.common.share

import android.app.Activity
import com.lormedex.feizao.common.oauth.isSinaInstall
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

/**
 * Desc: 新浪微博分享方式
 */
class SinaShare(private val activity: Activity,
                private val umShareAPI: UMShareAPI,
                shareData: ShareEntity)
    : BaseShareImpl(shareData) {

    override fun isAppInstall(): Boolean = isSinaInstall(activity, umShareAPI)

    override fun start(callback: ShareCallback?) {
        // Replaces the thumbnail set in BaseShareImpl when an imageUrl is given.
        if (!shareData.imageUrl.isNullOrEmpty()) web.setThumb(UMImage(activity, shareData.imageUrl))
        web.setDescription(shareData.content + shareData.link)
        ShareAction(activity)
                .setPlatform(SHARE_MEDIA.SINA)
                .setCallback(UMShareListenerAdapter(callback))
                .withMedia(web)
                .share()
    }

}
