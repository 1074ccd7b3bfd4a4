/*
 * Binds a fan-ranking row from a LiveRoomRankBean to the item_fans_rank layout and shows its place
 * as a number instead of crown images. MultiType inflates the layout in onCreateViewHolder and
 * hands each bean to onBindViewHolder, which forwards it to ViewHolder.bind. bind records the bean
 * for the click listener created once in init. It loads the nickname, medal, avatar and level icon
 * the same way as the crowned-row binder, then writes the order and total text.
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
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils

class LiveFansNormalItemBinder(val context: Context) : ItemViewBinder<LiveRoomRankBean, LiveFansNormalItemBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: LiveFansNormalItemBinder.ViewHolder, data: LiveRoomRankBean) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LiveFansNormalItemBinder.ViewHolder {
        val v = inflater.inflate(R.layout.item_fans_rank, parent, false)
        return ViewHolder(v, context)
    }

    class ViewHolder(override val containerView: View, context: Context) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Unlike in the crowned-row holder, this field is private; bind overwrites it each time,
         * so the listener opens the profile of the row currently on screen.
         */
        private lateinit var user: LiveRoomRankBean

        init {
            containerView.setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    NavigationUtils.openUserProfile(context, user.uid.toString(), 0)
                }
            }
        }

        fun bind(data: LiveRoomRankBean) {
            user = data
            containerView.findViewById<TextView>(R.id.tvNickname).text = data.nickname
            ImageLoader.getInstance().load(containerView.context,
                    containerView.findViewById<ImageView>(R.id.ivFansMedal),
                    AppConfig.getInstance().usermodel_base + data.fansMedal)
            ImageLoader.getInstance().load(containerView.context,
                    containerView.findViewById<CornerImageView>(R.id.ivAvatar), data.headPic, R.drawable.bg_user_default, R.drawable.bg_user_default)
            ImageLoader.getInstance().load(containerView.context,
                    containerView.findViewById<ImageView>(R.id.ivLevel), LevelIconHelper.resolveLevelIconUri("userlevel_", data.level.toString()))
            // The place is adapterPosition + 1 over the whole adapter, so the item at index 3
            // shows 4, even when earlier rows come from other binders.
            containerView.findViewById<TextView>(R.id.tvOrder).text = AppUtils.getFormattedString(R.string.order, adapterPosition + 1)
            // This uses the same total format as the crowned rows: data.cost goes through
            // rank_totalP_num.
            containerView.findViewById<TextView>(R.id.tvRankNum).text = String.format(AppUtils.getString(R.string.rank_totalP_num), data.cost)
        }
    }

}
