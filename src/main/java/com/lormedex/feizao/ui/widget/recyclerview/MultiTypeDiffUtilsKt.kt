/*
 * Replaces a MultiTypeAdapter's items in one step. It either dispatches the changes DiffUtil finds
 * or notifies a full data set change.
 */
@file:JvmName("MultiTypeDiffUtilsKt")

package com.lormedex.feizao.ui.widget.recyclerview

import android.support.v7.util.DiffUtil
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 使用[DiffUtil]整体刷新MultiTypeAdapter
 */
@JvmOverloads
fun MultiTypeAdapter.swapItems(newItems: List<*>, diffCallback: DiffUtil.Callback?, calculateDiff: Boolean = true) {
    if (calculateDiff) {
        // Passing false skips move detection. The diff is computed before items are replaced.
        val result = DiffUtil.calculateDiff(diffCallback, false)
        items = newItems
        result.dispatchUpdatesTo(this)
    } else {
        items = newItems
        notifyDataSetChanged()
    }
}
