package com.lormedex.feizao.live.model

/**
 * A full-screen web dialog waiting to be shown when the room comes back to the front: its kind
 * (1: a full web dialog, 2: a full-screen activity page) and its address. Equal tasks are the same
 * page, so the queue holds each once.
 */
data class LiveDialogShowTask(val type: Int, val url: String?)
