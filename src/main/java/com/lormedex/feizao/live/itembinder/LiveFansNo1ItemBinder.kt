/*
 * Binds the top entry of a live room's fans ranking for a multitype list. The binder inflates
 * item_fans_rank_no_1 and hands its Context to each ViewHolder. bind stores the rank bean and
 * fills the nickname, fans medal, avatar, level icon and contribution text, loading the images
 * through the shared ImageLoader. The row's click listener is set once in init and reads the
 * stored bean at click time to open that user's profile, so bind must run before the row is
 * clicked.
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
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.image.ImageLoader
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_fans_rank_no_1.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils

class LiveFansNo1ItemBinder(val context: Context) : ItemViewBinder<LiveRoomRankBean, LiveFansNo1ItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_fans_rank_no_1, parent, false)
        return ViewHolder(view, context)
    }

    override fun onBindViewHolder(holder: ViewHolder, data: LiveRoomRankBean) {
        holder.bind(data)
    }

    @ContainerOptions(CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View, context: Context) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        private lateinit var user: LiveRoomRankBean
        fun bind(data: LiveRoomRankBean) {
            user = data
            tvNickname.text = data.nickname
            // fansMedal is appended to usermodel_base as a path, the same way as in the audience
            // list.
            ImageLoader.getInstance().loadImage(containerView.context, ivFansMedal, AppConfig.getInstance().usermodel_base + data.fansMedal)
            ImageLoader.getInstance().loadImage(containerView.context, ivAvatar, data.headPic, R.drawable.bg_user_default, R.drawable.bg_user_default)
            // level is turned into text before its icon URI is resolved with the userlevel_
            // prefix.
            ImageLoader.getInstance().loadImage(containerView.context, ivLevel, LevelIconHelper.resolveLevelIconUri("userlevel_", data.level.toString()))
            // cost is wrapped in a font tag and placed into the rank_totalP_num format, then
            // Html.fromHtml parses the markup so that only the number is coloured. For example, a
            // cost of 520 yields a string containing <font color = '#ff0071'>520</font>.
            tvRankNum.text = Html.fromHtml(String.format(AppUtils.getString(R.string.rank_totalP_num), "<font color = '#ff0071'>" + data.cost + "</font>"))
        }

        /**
         * The listener is attached once per holder and reads user only when clicked, so it opens
         * the profile of whichever row is currently bound. isFastDoubleClick screens out rapid
         * repeat taps, and uid is passed to openUserProfile as a string.
         */
        init {
            containerView.setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    NavigationUtils.openUserProfile(context, user.uid.toString(), 0)
                }
            }
        }
    }
}
