package com.lormedex.feizao.common.share

/**
 * 分享结果回调，type 为 Platform 中的平台
 */
interface ShareCallback {

    fun onStart(type: Int)

    fun onSuccess(type: Int)

    /**
     * 平台应用未安装时 error 为空
     */
    fun onError(type: Int, error: Throwable? = null)

    fun onCancel(type: Int)

    /**
     * 分享流程结束
     */
    fun onComplete(type: Int) {}
}
