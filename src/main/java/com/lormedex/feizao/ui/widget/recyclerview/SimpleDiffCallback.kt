/*
 * Turns DiffUtil's position-based callback into item-based comparisons. Sizes come from the two
 * lists given at construction. Each position pair is looked up and passed to the two abstract item
 * methods a subclass supplies.
 */
package com.lormedex.feizao.ui.widget.recyclerview

import android.support.v7.util.DiffUtil

/**
 * 按列表元素比较的 DiffUtil.Callback，子类只需比较两个元素
 */
abstract class SimpleDiffCallback(private val oldItems: List<*>, private val newItems: List<*>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    /**
     * The !! throws a NullPointerException if either list holds null at that position, so both
     * lists must be free of nulls.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            areItemsTheSame(oldItems[oldItemPosition]!!, newItems[newItemPosition]!!)

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            areContentsTheSame(oldItems[oldItemPosition]!!, newItems[newItemPosition]!!)

    abstract fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean

    abstract fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean
}
