/*
 * Binds a fan-ranking row from a LiveRoomRankBean to the item_fans_rank_no_23 layout, marking
 * second or third place with crown and order images. MultiType calls onCreateViewHolder to inflate
 * the layout and wrap it in a ViewHolder, then calls onBindViewHolder, which passes each bean to
 * ViewHolder.bind. bind stores the bean, loads the nickname, medal, avatar and level icon, picks
 * the images by adapter position and fills in the total. The click listener is set once in init
 * and reads the stored bean, so it keeps working when holders are recycled.
 */
package com.lormedex.feizao.live.itembinder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lormedex.feizao.R
import com.lormedex.feizao.android.util.NavigationUtils
import com.lormedex.feizao.common.Utils
import com.gj.basemodule.utils.LevelIconHelper
import com.lormedex.feizao.live.model.LiveRoomRankBean
import com.lormedex.feizao.ui.widget.CornerImageView
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.image.ImageLoader
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils

/**
 * The binder's context is handed to every holder for profile navigation; layout inflation uses the
 * inflater passed in by MultiType instead.
 */
class LiveFansNo23ItemBinder(val context: Context) : ItemViewBinder<LiveRoomRankBean, LiveFansNo23ItemBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: LiveFansNo23ItemBinder.ViewHolder, data: LiveRoomRankBean) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LiveFansNo23ItemBinder.ViewHolder {
        val v = inflater.inflate(R.layout.item_fans_rank_no_23, parent, false)
        return ViewHolder(v, context)
    }

    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View, context: Context) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * bind sets this again on every rebind and the click listener reads it, so a tap on a
         * recycled row opens the profile of the user it currently shows; bind must run before any
         * click arrives.
         */
        lateinit var user: LiveRoomRankBean

        init {
            containerView.setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    // Taps that Utils.isFastDoubleClick flags are ignored; the uid is passed as a
                    // string.
                    NavigationUtils.openUserProfile(context, user.uid.toString(), 0)
                }
            }
        }

        fun bind(data: LiveRoomRankBean) {
            user = data
            containerView.findViewById<TextView>(R.id.tvNickname).text = data.nickname
            // The medal URL is the configured usermodel_base with fansMedal appended as it is.
            ImageLoader.getInstance().load(containerView.context,
                    containerView.findViewById<ImageView>(R.id.ivFansMedal),
                    AppConfig.getInstance().usermodel_base + data.fansMedal)
            ImageLoader.getInstance().load(containerView.context,
                    containerView.findViewById<CornerImageView>(R.id.ivAvatar), data.headPic, R.drawable.bg_user_default, R.drawable.bg_user_default)
            // The level is passed as text after the fixed prefix, so level 12 resolves from
            // "userlevel_" and "12".
            ImageLoader.getInstance().load(containerView.context,
                    containerView.findViewById<ImageView>(R.id.ivLevel), LevelIconHelper.resolveLevelIconUri("userlevel_", data.level.toString()))
            // Second place gets the silver crown, every other position in this binder the third-place one
            if (adapterPosition == 1) {
                // adapterPosition counts every item in the adapter, so index 1 means the second
                // row of the whole list, not the second row this binder draws.
                containerView.findViewById<ImageView>(R.id.ivRankCrown).setImageResource(R.drawable.rank_crown_two)
                containerView.findViewById<ImageView>(R.id.ivOrder).setImageResource(R.drawable.ic_icon_ranking_2rd)
            } else {
                containerView.findViewById<ImageView>(R.id.ivRankCrown).setImageResource(R.drawable.rank_crown_three)
                containerView.findViewById<ImageView>(R.id.ivOrder).setImageResource(R.drawable.ic_icon_ranking_3rd)
            }
            // data.cost fills the rank_totalP_num string resource through String.format.
            containerView.findViewById<TextView>(R.id.tvRankNum).text = String.format(AppUtils.getString(R.string.rank_totalP_num), data.cost)
        }
    }

}
