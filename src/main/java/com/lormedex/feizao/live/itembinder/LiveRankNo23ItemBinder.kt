/*
 * Binds the second- and third-place rows of a live-room ranking list. The flow, click handling and
 * isCost switch match the first-place binder. The amount is inserted without a colour tag. The
 * crown and order badges are chosen from the row's adapter position, not from the bean.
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
import kotlinx.android.synthetic.main.item_live_rank_no_23.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils

class LiveRankNo23ItemBinder(val context: Context, val isCost: Boolean = true) : ItemViewBinder<LiveRoomRankBean, LiveRankNo23ItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_live_rank_no_23, parent, false)
        return ViewHolder(view, context, isCost)
    }

    override fun onBindViewHolder(holder: ViewHolder, data: LiveRoomRankBean) {
        holder.bind(data)
    }

    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View, context: Context, val isCost: Boolean) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Set by bind before the row is shown, and read by the click listener to get the uid of
         * the row currently bound.
         */
        private lateinit var user: LiveRoomRankBean

        init {
            // itemView的点击事件
            containerView.setOnClickListener {
                // The fast double-click guard keeps one tap from opening the profile twice.
                if (!Utils.isFastDoubleClick()) {
                    NavigationUtils.openUserProfile(context, user.uid.toString(), 0)
                }
            }
        }

        fun bind(data: LiveRoomRankBean) {
            user = data
            // Here context is the item view's context, since the holder does not store the context
            // parameter.
            with(containerView) {
                tvNickname.text = data.nickname
                /* 头像 */
                ImageLoader.getInstance().load(context, ivAvatar, data.headPic, R.drawable.bg_user_default,
                        R.drawable.bg_user_default)
                // If isCost is true, the row uses the user-level icon prefix and shows cost.
                // Otherwise it uses the anchor-level prefix with moderatorLevel and shows income.
                if (isCost) {
                    ImageLoader.getInstance().load(context, ivLevel,
                            LevelIconHelper.resolveLevelIconUri("userlevel_", data.level.toString()))
                    // The raw cost value fills the format placeholder. Html.fromHtml still parses
                    // any markup in the string resource itself.
                    tvRankNum.text = Html.fromHtml(String.format(AppUtils.getString(R.string.rank_totalP_num),
                            data.cost))
                } else {
                    ImageLoader.getInstance().load(context, ivLevel,
                            LevelIconHelper.resolveLevelIconUri("user_anchor_", data.moderatorLevel.toString()))
                    tvRankNum.text = Html.fromHtml(String.format(AppUtils.getString(R.string.rank_income_num),
                            data.income))
                }
                // Position 1 gets the second-place badges, and every other position, including 2
                // and -1, gets the third-place ones. A row at adapter position 2 therefore shows
                // rank_crown_three and ic_icon_ranking_3rd.
                if (adapterPosition == 1) {
                    ivRankCrown.setImageResource(R.drawable.rank_crown_two)
                    ivOrder.setImageResource(R.drawable.ic_icon_ranking_2rd)
                } else {
                    ivRankCrown.setImageResource(R.drawable.rank_crown_three)
                    ivOrder.setImageResource(R.drawable.ic_icon_ranking_3rd)
                }
            }
        }
    }
}
