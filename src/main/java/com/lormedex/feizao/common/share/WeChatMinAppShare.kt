/*
 * Shares to WeChat friends as a mini program card. start fills a UMMin with the share link,
 * thumbnail, title, description, the mini program's path and its mpId as the user name. It then
 * sends the card through ShareAction, with results adapted to the ShareCallback. isAppInstall
 * checks for WeChat through isWechatInstall.
 */
package com.lormedex.feizao.common.share

import android.app.Activity
import com.lormedex.feizao.common.oauth.isWechatInstall
import com.lormedex.feizao.live.model.LiveMiniAppBean
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMMin
import tv.zenlemex.core.util.AppUtils

/**
 * Desc: 以微信小程序卡片分享给微信好友，打开小程序 mpId 的 path 页面；分享链接作为低版本微信的网页地址
 */
class WeChatMinAppShare(private val activity: Activity,
                        private val umShareAPI: UMShareAPI,
                        shareData: ShareEntity,
                        private val miniApp: LiveMiniAppBean)
    : BaseShareImpl(shareData) {

    override fun isAppInstall(): Boolean = isWechatInstall(activity, umShareAPI)

    override fun start(callback: ShareCallback?) {
        val min = UMMin(shareData.link).apply {
            // The thumbnail is built from the share data using the application context, not the
            // activity.
            setThumb(extractUMImage(AppUtils.getContext(), shareData))
            setTitle(shareData.title)
            setDescription(shareData.content)
            setPath(miniApp.path)
            setUserName(miniApp.mpId)
        }
        ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(UMShareListenerAdapter(callback))
                .withMedia(min).share()
    }
}
