/*
 * Share helpers: fill default share fields, choose a thumbnail image, and map Umeng platforms to
 * Platform codes.
 */
package com.lormedex.feizao.common.share

import android.content.Context
import android.text.TextUtils
import com.lormedex.feizao.R
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import tv.zenlemex.core.util.AppUtils

private const val DEFAULT_SHARE_LINK = "http://www.livehost.example/help/app"

/**
 * Desc: 分享功能所需内容
 */
fun completeShareData(shareData: ShareEntity): ShareEntity {
    if (TextUtils.isEmpty(shareData.title)) {
        shareData.title = AppUtils.getString(R.string.app_name)
    }

    if (TextUtils.isEmpty(shareData.content)) {
        shareData.content = "土豪都在围观的美女直播，你还不来！"
    }

    if (TextUtils.isEmpty(shareData.link)) {
        shareData.link = DEFAULT_SHARE_LINK
    }

    if (TextUtils.isEmpty(shareData.imageUrl)) {
        // 空 不需要默认logo
        shareData.imageUrl = ""
    }

    return shareData
}


/**
 * A null or empty imageUrl selects the icon_logo drawable; otherwise the URL string is passed to
 * UMImage.
 */
fun extractUMImage(context: Context, shareData: ShareEntity): UMImage =
        if (TextUtils.isEmpty(shareData.imageUrl)) UMImage(context, R.drawable.icon_logo)
        else UMImage(context, shareData.imageUrl)

/**
 * Only the five listed platforms map; any other SHARE_MEDIA value throws IllegalArgumentException.
 */
fun umSharePlatformToPlatform(umPlatform: SHARE_MEDIA): Int {
    return when (umPlatform) {
        SHARE_MEDIA.WEIXIN -> Platform.WECHAT
        SHARE_MEDIA.WEIXIN_CIRCLE -> Platform.WECHAT_CIRCLE
        SHARE_MEDIA.SINA -> Platform.SINA
        SHARE_MEDIA.QQ -> Platform.QQ
        SHARE_MEDIA.QZONE -> Platform.QZONE
        else -> throw  IllegalArgumentException()
    }
}
