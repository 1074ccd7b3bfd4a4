/*
 * Sends the shared web card to QQ through a Umeng ShareAction. The optional callback is wrapped in
 * UMShareListenerAdapter, and the install check uses isQQInstall with the activity and UMShareAPI.
 */
package com.lormedex.feizao.common.share

import android.app.Activity
import com.lormedex.feizao.common.oauth.isQQInstall
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Desc: QQ分享方式
 */
class QQShare(private val activity: Activity,
              private val umShareAPI: UMShareAPI,
              shareData: ShareEntity)
    : BaseShareImpl(shareData) {

    override fun isAppInstall(): Boolean = isQQInstall(activity, umShareAPI)

    override fun start(callback: ShareCallback?) {
        // Reading web here builds the card on first use from data already completed in the base
        // constructor.
        ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(UMShareListenerAdapter(callback))
                .withMedia(web).share()
    }

}
