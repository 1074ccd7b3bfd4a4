/*
 * Callback that hands a clicked item's url and integer payType to its implementer.
 */
package com.lormedex.feizao.live.ui

interface OnWelfareClickListener {

    fun onWelfareClick(url: String, payType: Int)
}
