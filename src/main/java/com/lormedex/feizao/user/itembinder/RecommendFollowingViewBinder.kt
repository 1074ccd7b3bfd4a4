/*
 * Shows recommended anchors as list rows with an avatar, a nickname, a verified badge and a follow
 * toggle. onCreateViewHolder inflates the row and onBindViewHolder hands each AnchorBean to its
 * holder. The holder keeps that bean so the click listener, set up once in init, can flip both the
 * toggle and the bean's isSelected. bind then restores the toggle from isSelected, so the bean
 * holds the choice while views are recycled.
 */
package com.lormedex.feizao.user.itembinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import com.lormedex.feizao.R
import com.lormedex.feizao.common.Utils
import com.lormedex.feizao.model.AnchorBean
import com.gj.basemodule.image.ImageLoader
import com.umeng.analytics.MobclickAgent
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils

class RecommendFollowingViewBinder : ItemViewBinder<AnchorBean, RecommendFollowingViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_recommend_following, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, data: AnchorBean) {
        holder.bind(data)
    }

    @ContainerOptions(CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
            LayoutContainer {

        /**
         * Set by bind before the row can be tapped; a tap before any bind would throw because the
         * property is lateinit.
         */
        private lateinit var data: AnchorBean

        init {
            // Tapping the row toggles the follow selection and records the choice
            containerView.findViewById<RelativeLayout>(R.id.rlRoot).setOnClickListener {
                val tbFollow = containerView.findViewById<ToggleButton>(R.id.tbFollow)
                // The state is read before flipping, so the event names the new state: an
                // unchecked toggle logs a choose event and a checked one logs a cancel event.
                val following = tbFollow.isChecked
                if (!following) {
                    MobclickAgent.onEvent(AppUtils.getContext(), "clickChooseFollowInRecommendBroadcasterPage")
                } else {
                    MobclickAgent.onEvent(AppUtils.getContext(), "clickCancelFollowInRecommendBroadcasterPage")
                }
                containerView.findViewById<ToggleButton>(R.id.tbFollow).isChecked = !following
                // Writing the choice back to the bean lets a later bind of this item show the same
                // toggle state after recycling.
                data.isSelected = !following
            }
        }

        fun bind(data: AnchorBean) {
            this.data = data

            ImageLoader.getInstance().load(
                    containerView.context,
                    containerView.findViewById<ImageView>(R.id.ivAvatar),
                    data.headPic
            )
            containerView.findViewById<TextView>(R.id.tvNickname).text = data.nickname
            // GONE removes the badge and its space when the flag is false.
            containerView.findViewById<ImageView>(R.id.ivPlusV).visibility = if (Utils.getBooleanFlag(data.verified)) View.VISIBLE else View.GONE
            // Set on every bind so a recycled holder does not keep the previous item's toggle
            // state.
            containerView.findViewById<ToggleButton>(R.id.tbFollow).isChecked = data.isSelected
        }
    }


}
