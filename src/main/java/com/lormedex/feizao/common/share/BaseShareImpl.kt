/*
 * Base for share channels. The constructor fills in missing share fields, and one lazily built
 * UMWeb card holds the link, title, thumbnail and description for subclasses to send.
 */
package com.lormedex.feizao.common.share

import com.umeng.socialize.media.UMWeb
import tv.zenlemex.core.util.AppUtils

abstract class BaseShareImpl(shareData: ShareEntity) : IShareInterface {
    protected var shareData = completeShareData(shareData)

    protected val web: UMWeb by lazy {
        UMWeb(this@BaseShareImpl.shareData.link).apply {
            setTitle(this@BaseShareImpl.shareData.title)
            setThumb(extractUMImage(AppUtils.getContext(), this@BaseShareImpl.shareData))
            setDescription(this@BaseShareImpl.shareData.content)
        }
    }
}
