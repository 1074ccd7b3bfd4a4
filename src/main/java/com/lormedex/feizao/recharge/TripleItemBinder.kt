/*
 * Renders each recharge Triple as a TextView built in code rather than inflated. The row shows the
 * third element, and a click posts the first element (the amount) on the default EventBus.
 */
package com.lormedex.feizao.recharge

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import me.drakeet.multitype.ItemViewBinder
import org.greenrobot.eventbus.EventBus

/**
 * 充值金额行：显示 (金额, 金币数, 显示文字) 的文字，点击选定该金额
 */
class TripleItemBinder(private val activity: Activity) : ItemViewBinder<Triple<*, *, *>, TripleItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val textView = TextView(activity)
        // Converts 16dp to pixels. For example, a density of 3 gives 48px on every side.
        val padding = (activity.resources.displayMetrics.density * 16).toInt()
        textView.setPadding(padding, padding, padding, padding)
        // RecyclerView.LayoutParams make each row span the list width, with a height that fits the
        // text.
        textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Triple<*, *, *>) {
        holder.textView.text = item.third.toString()
        // toString on the first element gives the amount that
        // RechargeCallback.onRechargeItemSelected later uses to create the order.
        holder.textView.setOnClickListener { EventBus.getDefault().post(RechargeItemSelectedEvent(item.first.toString())) }
    }

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
