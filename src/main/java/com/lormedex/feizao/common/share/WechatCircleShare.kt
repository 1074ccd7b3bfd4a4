/*
 * Shares the inherited web media to WeChat Moments; results reach the ShareCallback through
 * UMShareListenerAdapter, and isAppInstall checks for WeChat through isWechatInstall.
 */
package com.lormedex.feizao.common.share

import android.app.Activity
import com.lormedex.feizao.common.oauth.isWechatInstall
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Desc: 微信朋友圈分享方式
 */
class WechatCircleShare(private val activity: Activity,
                        private val umShareAPI: UMShareAPI,
                        shareData: ShareEntity)
    : BaseShareImpl(shareData) {

    override fun isAppInstall(): Boolean = isWechatInstall(activity, umShareAPI)

    override fun start(callback: ShareCallback?) {
        // Same flow as WechatShare; only the WEIXIN_CIRCLE platform differs.
        ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(UMShareListenerAdapter(callback))
                .withMedia(web).share()
    }
}
