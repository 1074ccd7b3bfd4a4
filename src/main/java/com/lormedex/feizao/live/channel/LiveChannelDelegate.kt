/*
 * Declares a delegate class whose single attach method has an empty body.
 */
package com.lormedex.feizao.live.channel

class LiveChannelDelegate {

    fun attach() {

    }
}
