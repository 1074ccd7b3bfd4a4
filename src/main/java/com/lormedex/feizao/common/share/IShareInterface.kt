/*
 * Share channel contract: an install check, then a start call with an optional callback.
 */
package com.lormedex.feizao.common.share

/**
 * Desc: 任意分享方式的基本功能
 */
interface IShareInterface {
    fun start(callback: ShareCallback?)
    fun isAppInstall(): Boolean
}
