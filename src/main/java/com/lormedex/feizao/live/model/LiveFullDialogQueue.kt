/*
 * A single shared holder of pending dialog tasks that every caller of this object reads and
 * writes.
 */
package com.lormedex.feizao.live.model

import java.util.LinkedList

object LiveFullDialogQueue {
    private val queue = LinkedList<LiveDialogShowTask>()

    fun poll(): LiveDialogShowTask? {
        return queue.poll()
    }

    /**
     * Push adds at the head and poll also takes from the head, so the task pushed last comes out
     * first; poll returns null when empty.
     */
    fun push(task: LiveDialogShowTask) {
        queue.push(task)
    }

    fun reset() {
        queue.clear()
    }

    fun contains(task: LiveDialogShowTask): Boolean {
        return queue.contains(task)
    }

    fun size(): Int {
        return queue.size
    }
}
