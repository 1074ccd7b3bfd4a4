package com.lormedex.feizao.live.model

/**
 * The anchors (mids) of the rooms watched on the way up, newest last, at most maxSize of them
 * (the room info's slideCacheNum), so that swiping up skips them.
 */
object WatchedRoomList {
    private val mids = ArrayList<String>()
    private var maxSize = 0

    @Synchronized
    fun setMaxSize(size: Int) {
        maxSize = size
        trim()
    }

    @Synchronized
    fun push(mid: String) {
        mids.remove(mid)
        mids.add(mid)
        trim()
    }

    @Synchronized
    fun size(): Int = mids.size

    /** the mids, comma-separated */
    @Synchronized
    fun watchedRooms(): String = mids.joinToString(",")

    private fun trim() {
        while (mids.size > maxSize) {
            mids.removeAt(0)
        }
    }
}
