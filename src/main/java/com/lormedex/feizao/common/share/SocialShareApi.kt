/*
 * Sends share content to QQ, QZone, WeChat, WeChat Moments or Sina through one UMShareAPI instance
 * shared by all platform sharers. Each sharer is built lazily on first use from the same activity,
 * API and shareData. Each public share method checks that the app is installed, then starts the
 * share or reports a numeric error code. The host must forward onActivityResult here and call
 * destroy when done.
 */
package com.lormedex.feizao.common.share

import android.app.Activity
import android.content.Intent
import com.lormedex.feizao.live.model.LiveMiniAppBean
import com.umeng.socialize.UMShareAPI

/**
 * 分享到各个平台的api
 */
class SocialShareApi(private val activity: Activity,
                     private var shareData: ShareEntity,
                     shareMiniApp: LiveMiniAppBean?) {

    private val shareApi = UMShareAPI.get(activity)
    private var liveMiniApp: LiveMiniAppBean? = shareMiniApp

    private val qq: QQShare by lazy {
        QQShare(activity, shareApi, shareData)
    }
    private val qzone: QZoneShare by lazy {
        QZoneShare(activity, shareApi, shareData)
    }
    private val weChat: WechatShare by lazy {
        WechatShare(activity, shareApi, shareData)
    }
    private val weChatCycle: WechatCircleShare by lazy {
        WechatCircleShare(activity, shareApi, shareData)
    }
    private val sina: SinaShare by lazy {
        SinaShare(activity, shareApi, shareData)
    }
    private val miniApp: WeChatMinAppShare by lazy {
        // Only reached from weChatShare after liveMiniApp is checked as non-null with use set.
        WeChatMinAppShare(activity, shareApi, shareData, liveMiniApp!!)
    }

    fun appendEvent(event: String) {
        // Cuts the link at the marker and drops everything after it, e.g.
        // "a?x=1&clickSource=old&y=2" becomes "a?x=1", then "a?x=1&clickSource=share".
        if (shareData.link.contains("&clickSource")) {
            val index = shareData.link.indexOf("&clickSource")
            shareData.link = shareData.link.substring(0, index)
        }
        if (shareData.link.contains("?clickSource")) {
            shareData.link = shareData.link.substring(0, shareData.link.indexOf("?clickSource"))
        }
        shareData.link += (if (shareData.link.contains("?")) "&" else "?") + "clickSource=$event"
    }

    fun qqShare(callback: ShareCallback?) {
        if (!qq.isAppInstall()) {
            // Error codes by platform: WeChat 1, Moments 2, Sina 3, QQ 4, QZone 5.
            callback?.onError(4)
        } else {
            qq.start(callback)
        }
    }

    fun qzoneShare(callback: ShareCallback?) {
        if (!qzone.isAppInstall()) {
            callback?.onError(5)
        } else {
            qzone.start(callback)
        }
    }

    fun weChatShare(callback: ShareCallback?) {
        if (!weChat.isAppInstall()) {
            callback?.onError(1)
        } else {
            // The mini-program share is gated by the WeChat sharer's install check.
            if (liveMiniApp != null && liveMiniApp!!.use) {
                miniApp.start(callback)
            }else {
                weChat.start(callback)
            }

        }
    }

    fun weChatCycleShare(callback: ShareCallback?) {
        if (!weChatCycle.isAppInstall()) {
            callback?.onError(2)
        } else {
            weChatCycle.start(callback)
        }
    }

    fun sinaShare(callback: ShareCallback?) {
        if (!sina.isAppInstall()) {
            callback?.onError(3)
        } else {
            sina.start(callback)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        shareApi.onActivityResult(requestCode, resultCode, data)
    }

    fun destroy() {
        shareApi.release()
    }

}
