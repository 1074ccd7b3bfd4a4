/*
 * Adds vertical gaps to RecyclerView items by giving them bottom space. The first item also gets
 * top space when includeStart is set.
 */
package com.lormedex.feizao.ui.widget.recyclerview

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * @param includeStart 是否要第一个的item设置padding
 * @param includeEnd 是否要第最后一个的item设置padding
 */
class VerticalItemSpaceDecoration(
    private val space: Int,
    private val includeStart: Boolean = false,
    private val includeEnd: Boolean = false
)
    :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val totalCount = parent.adapter.itemCount
        val index = parent.getChildAdapterPosition(view) // item position

        // With space 8, three items and both flags off, items 0 and 1 each get bottom 8 and item 2
        // gets nothing, so gaps fall only between items.
        if (index == 0) {//第一个
            if (includeStart) {
                outRect.set(0, space, 0, space)
            } else {
                outRect.set(0, 0, 0, space)
            }
        } else if (index == totalCount - 1) { //最后一个

            // A one-item list takes the index-0 branch instead, so includeEnd never applies to it.
            if (includeEnd) {
                outRect.set(0, 0, 0, space)
            } else {
                outRect.set(0, 0, 0, 0)
            }
        } else {
            outRect.set(0, 0, 0, space)
        }
    }
}
