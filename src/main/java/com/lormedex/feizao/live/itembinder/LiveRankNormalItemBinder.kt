/*
 * Binds one row of a live room ranking list, showing nickname, avatar, level icon, place and a
 * total. The binder inflates item_live_rank_normal and passes its isCost flag to each holder. When
 * isCost is true, the holder shows the user level and the cost figure; when false, it shows the
 * anchor level and the income figure. Tapping a row opens the bound user's profile unless the tap
 * counts as a fast double click.
 */
package com.lormedex.feizao.live.itembinder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lormedex.feizao.R
import com.lormedex.feizao.android.util.NavigationUtils
import com.lormedex.feizao.common.Utils
import com.gj.basemodule.utils.LevelIconHelper
import com.lormedex.feizao.live.model.LiveRoomRankBean
import com.gj.basemodule.image.ImageLoader
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_live_rank_normal.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils

/**
 * Description: 直播间排行榜（用户/主播）排行item
 */
class LiveRankNormalItemBinder(val context: Context, val isCost: Boolean = true) : ItemViewBinder<LiveRoomRankBean, LiveRankNormalItemBinder.ViewHolder>() {
    /**
     * Inflates with attachToRoot false, because the RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.item_live_rank_normal, parent, false)
        return ViewHolder(itemView, context, isCost)
    }

    override fun onBindViewHolder(holder: ViewHolder, data: LiveRoomRankBean) {
        holder.bind(data)
    }

    @ContainerOptions(CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View, context: Context, val isCost: Boolean) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Set by bind and read by the click listener, so the row must be bound before it can be
         * tapped; an earlier read throws UninitializedPropertyAccessException.
         */
        private lateinit var user: LiveRoomRankBean

        init {
            // The listener is attached once per holder and reads user at click time, so a recycled
            // holder opens whichever user it was last bound to.
            containerView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!Utils.isFastDoubleClick()) {
                        NavigationUtils.openUserProfile(context, user.uid.toString(), 0)
                    }
                }
            })
        }

        fun bind(data: LiveRoomRankBean) {
            this.user = data
            tvNickname.text = data.nickname
            ImageLoader.getInstance().loadImage(containerView.context, ivAvatar, data.headPic, R.drawable.bg_user_default, R.drawable.bg_user_default)
            // isCost picks one of two parallel branches: "userlevel_" icons with the cost field,
            // or "user_anchor_" icons with moderatorLevel and income.
            if (isCost) {
                // The icon URI is resolved from a prefix plus the level number as text, so a level
                // of 5 is passed as "5".
                ImageLoader.getInstance().loadImage(containerView.context, ivLevel, LevelIconHelper.resolveLevelIconUri("userlevel_", data.level.toString()))
                val sSpendTotalNum = AppUtils.getString(R.string.rank_totalP_num)
                val content = String.format(sSpendTotalNum, data.cost)
                tvRankNum.text = Html.fromHtml(content)
                // The place is the adapter position plus one, so the first row (position 0) is
                // formatted as 1 through R.string.order.
                tvOrder.text = AppUtils.getFormattedString(R.string.order, adapterPosition + 1)
                tvRankNum.text = String.format(AppUtils.getString(R.string.rank_totalP_num), data.cost)
            } else {
                ImageLoader.getInstance().loadImage(containerView.context, ivLevel, LevelIconHelper.resolveLevelIconUri("user_anchor_", data.moderatorLevel.toString()))
                val sSpendTotalNum = AppUtils.getString(R.string.rank_income_num)
                val content = String.format(sSpendTotalNum, data.income)
                tvRankNum.text = Html.fromHtml(content)
                // Same place numbering as the cost branch: position plus one.
                tvOrder.text = AppUtils.getFormattedString(R.string.order, adapterPosition + 1)
                tvRankNum.text = String.format(AppUtils.getString(R.string.rank_income_num), data.income)
            }
        }
    }
}
