/*
 * Shows AnchorBean entries in the item_home_new layout for a multitype RecyclerView list.
 * onCreateViewHolder builds a ViewHolder that installs a single click listener. bind stores the
 * bean in user and fills the title, person count, PK icon, location and avatar. A tap logs a
 * position-tagged event and then, unless Utils.isFastDoubleClick() rejects it, opens either a
 * social room or a live room.
 */
package com.lormedex.feizao.home.itembinder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lormedex.feizao.FeizaoApp
import com.lormedex.feizao.R
import com.lormedex.feizao.android.util.NavigationUtils
import com.lormedex.feizao.common.AppConstants
import com.lormedex.feizao.common.Analytics.StatLogger
import com.lormedex.feizao.common.Utils
import com.lormedex.feizao.model.AnchorBean
import com.gj.basemodule.image.ImageLoader
import com.umeng.analytics.MobclickAgent
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils
import java.util.HashMap

class HomeNewViewBinder(val context: Context) : ItemViewBinder<AnchorBean, HomeNewViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: AnchorBean) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_home_new, parent, false)
        return ViewHolder(view, context)
    }

    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View, val context: Context) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        private lateinit var user: AnchorBean

        init {
            containerView.setOnClickListener {
                // This is logged before the double-click check, so rapid repeat taps are still
                // counted. The position is appended as text, so position 3 gives
                // "ClickHome_NewcomerTab_Room3". RecyclerView's NO_POSITION (-1) would produce
                // "...Room-1".
                StatLogger.getInstance().logEvent("ClickHome_NewcomerTab_Room" + adapterPosition)
                //点击加快
                if (!Utils.isFastDoubleClick()) {
                    if (Utils.isSocialLive(user.rid)) {
                        //点击带有"娱乐交友"标签的直播间
                        NavigationUtils.openSocialLiveRoom(context, user.rid.toString())
                    } else {
                        //点击不带有"娱乐交友"标签的直播间
                        MobclickAgent.onEvent(FeizaoApp.appContext, "clickBbroadcasterSImgInNewTab")
                        // The same event name goes to both MobclickAgent and StatLogger.
                        StatLogger.getInstance().logPlainEvent("clickBbroadcasterSImgInNewTab")
                        // Only rid is sent here. Unlike the tap handling in AnchorViewBinder, no
                        // videoPlayUrl entry is added.
                        val bundle = HashMap<String, String>()
                        bundle["rid"] = "" + user.rid.toString()
                        NavigationUtils.goToLiveRoom(context, bundle)
                        // This runs after the goToLiveRoom call returns, so the entry event
                        // follows the navigation request.
                        StatLogger.getInstance().logEvent("EnterBroadcastRoomOfNewTab")
                    }
                }
            }
        }

        fun bind(data: AnchorBean) {
            user = data
            containerView.findViewById<TextView>(R.id.tvTitle).text = data.announcement
            containerView.findViewById<TextView>(R.id.tvNumber).text = AppUtils.getFormattedString(R.string.person_count, data.onlineNum)
            val ivIsPK = containerView.findViewById<ImageView>(R.id.ivIsPK)
            // The visibility is set in both directions so that a recycled row never shows a stale
            // PK icon.
            ivIsPK.visibility = if (data.isPk) View.VISIBLE else View.GONE
            var city = data.city

            if (city.endsWith("")) {
                city = city.substring(0, city.length - 1)
            }
            containerView.findViewById<TextView>(R.id.tvLocation).text = city
            // Unlike the avatar call in AnchorViewBinder, this one passes the holder's context and
            // AppConstants.PX_3DP as a fourth argument.
            ImageLoader.getInstance().loadImage(context, containerView.findViewById(R.id.ivAvatar), data.headPic, AppConstants.PX_3DP)
        }

    }
}
