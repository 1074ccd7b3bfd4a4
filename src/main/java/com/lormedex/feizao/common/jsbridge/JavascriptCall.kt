/*
 * Abstracts how a call string reaches page JavaScript, so callers need no reference to the web
 * view.
 */
package com.lormedex.feizao.common.jsbridge

/**
 * 给JavaScript发通知的接口
 */
interface JavascriptCall  {
    fun call(method :String)
}
