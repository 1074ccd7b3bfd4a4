/*
 * Callback with a single no-argument onClose method for a closing action.
 */
package com.lormedex.feizao.live.ui

interface OnCloseDriverLayoutListener {

    fun onClose()
}
