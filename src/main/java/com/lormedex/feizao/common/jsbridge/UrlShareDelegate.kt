/*
 * Holds one share payload, set either from a push with a URL fallback or from the page, and opens
 * a share dialog from it on request. The last dialog created is kept so activity results can be
 * routed back to it, so data must be set before showing.
 */
package com.lormedex.feizao.common.jsbridge

import android.content.Intent
import android.support.v4.app.FragmentActivity

import com.lormedex.feizao.common.share.ShareEntity
import com.lormedex.feizao.common.share.SocialShareDialog

class UrlShareDelegate {

    private var shareEntity: ShareEntity? = null
    private var shareDialog: SocialShareDialog? = null

    /**
     * 设置PUSH的分享信息
     */
    fun setPushShareData(shareData: ShareEntity, url: String) {
        this.shareEntity = shareData
        // The push URL is used only when the payload has no URL of its own, and it is written into
        // the passed object itself.
        if (shareEntity?.url == null) {
            shareEntity?.url = url//未分享链接,使用推送的URL
        }
    }

    /**
     * 设置H5的分享信息
     */
    fun setShareData(shareData: ShareEntity) {
        this.shareEntity = shareData
    }

    /**
     * 触发H5分享
     */
    fun onH5Share(activity: FragmentActivity) {
        // Does nothing when no data was set; each call builds a new dialog and replaces the stored
        // one.
        shareEntity?.let {
            shareDialog = SocialShareDialog.newInstance(it, isLive = false, isFullScreen = false).apply {
                show(activity.supportFragmentManager, "SocialShareDialog")
            }
        }
    }

    /**
     * 触发页面分享
     */
    fun onNormalShare(activity: FragmentActivity) {
        shareEntity?.let {
            shareDialog = SocialShareDialog.newInstance(it, isLive = false, isFullScreen = false).apply {
                show(activity.supportFragmentManager, "SocialShareDialog")
            }
        }
    }

    /**
     * 分享Activity结果回调
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Ignored if no dialog has been shown yet.
        shareDialog?.onActivityResult(requestCode, resultCode, data)
    }
}
