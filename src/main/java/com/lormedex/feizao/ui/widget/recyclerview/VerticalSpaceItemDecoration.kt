/*
 * Adds a top gap of space pixels above each row, except the adapter's first item when hasHeader is
 * true.
 */
package com.lormedex.feizao.ui.widget.recyclerview

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 纵向列表的条目间距：每个条目上方留 space
 * @param hasHeader 第一个条目是头部（如轮播图）时为 true，头部上方不留间距
 */
class VerticalSpaceItemDecoration(private val space: Int, private val hasHeader: Boolean = false) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Only the top offset is set. With space 16, position 0 gets 0 under a header and 16
        // otherwise, and every later row gets 16.
        outRect.set(0, if (hasHeader && position == 0) 0 else space, 0, 0)
    }
}
