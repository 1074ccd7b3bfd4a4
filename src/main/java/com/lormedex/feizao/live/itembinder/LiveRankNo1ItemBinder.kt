/*
 * Binds the first-place row of a live-room ranking list, showing the user's nickname, avatar,
 * level icon and ranking value. The binder inflates the layout and hands each bean to its holder's
 * bind. isCost chooses between a spending view (user level and cost) and an income view (anchor
 * level and income). Tapping the row opens the bound user's profile.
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
import kotlinx.android.synthetic.main.item_live_rank_no_1.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils

class LiveRankNo1ItemBinder(val context: Context, val isCost: Boolean = true) : ItemViewBinder<LiveRoomRankBean, LiveRankNo1ItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_live_rank_no_1, parent, false)
        // isCost passes from binder to holder, so one binder instance renders every row in the
        // same mode.
        return ViewHolder(view, context, isCost)
    }

    override fun onBindViewHolder(holder: ViewHolder, data: LiveRoomRankBean) {
        holder.bind(data)
    }

    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View, context: Context, val isCost: Boolean) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Assigned in bind and read by the click listener when the tap happens, so a recycled
         * holder opens the profile of the row it currently shows.
         */
        private lateinit var user: LiveRoomRankBean

        /**
         * The listener is attached once per holder instead of on every bind, because the user it
         * reads is looked up at click time.
         */
        init {
            // itemView的点击事件
            containerView.setOnClickListener {
                // Repeated taps within the utility's double-click window are ignored, so one tap
                // opens one profile screen.
                if (!Utils.isFastDoubleClick()) {
                    NavigationUtils.openUserProfile(context, user.uid.toString(), 0)
                }
            }
        }

        fun bind(data: LiveRoomRankBean) {
            user = data
            // Inside this block, context is the item view's own context, because the constructor's
            // context parameter is not kept as a property.
            with(containerView) {
                tvNickname.text = data.nickname
                /* 头像 */
                ImageLoader.getInstance().load(context, ivAvatar, data.headPic, R.drawable.bg_user_default,
                        R.drawable.bg_user_default)
                if (isCost) {
                    ImageLoader.getInstance().load(context, ivLevel,
                            LevelIconHelper.resolveLevelIconUri("userlevel_", data.level.toString()))
                    // The amount is wrapped in a colour tag before it goes into the string
                    // resource, and Html.fromHtml renders it. For example, cost 500 becomes <font
                    // color = '#ff0071'>500</font> at the format placeholder.
                    tvRankNum.text = Html.fromHtml(String.format(AppUtils.getString(R.string.rank_totalP_num),
                            "<font color = '#ff0071'>" + data.cost + "</font>"))
                } else {
                    ImageLoader.getInstance().load(context, ivLevel,
                            LevelIconHelper.resolveLevelIconUri("user_anchor_", data.moderatorLevel.toString()))
                    tvRankNum.text = Html.fromHtml(String.format(AppUtils.getString(R.string.rank_income_num),
                            "<font color = '#ff0071'>" + data.income + "</font>"))
                }
            }
        }
    }
}
