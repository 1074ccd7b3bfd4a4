/*
 * Holds the argument keys that newInstance writes and the rank fragment reads back.
 */
package com.lormedex.feizao.live.fragment

object RankBundleKeys {
    var roomIdKey = "rid"
    var rankTypeKey = "rankType"
    var typeKey = "type"
}
