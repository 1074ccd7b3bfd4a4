/*
 * Shows AnchorBean entries in the item_anchor layout inside a multitype RecyclerView list and
 * opens a live room when a row is tapped. onCreateViewHolder inflates the row and builds a
 * ViewHolder, whose init block installs the click listener once. onBindViewHolder then passes each
 * bean to bind, which stores it in user so that later taps act on the bean currently shown. bind
 * switches the live-status views on isPlaying and fills the avatar, nickname, title and city. For
 * rooms that Utils.isSocialLive accepts, it shows a tag label in place of the location.
 */
package com.lormedex.feizao.home.itembinder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lormedex.feizao.R
import com.lormedex.feizao.android.util.NavigationUtils
import com.lormedex.feizao.common.Analytics.StatLogger
import com.lormedex.feizao.common.Utils
import com.lormedex.feizao.library.util.StringUtils
import com.lormedex.feizao.model.AnchorBean
import com.gj.basemodule.image.ImageLoader
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils
import java.util.HashMap

/**
 * The context is handed to every ViewHolder, which passes it to NavigationUtils when a row is
 * tapped.
 */
class AnchorViewBinder(val context: Context) : ItemViewBinder<AnchorBean, AnchorViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: AnchorBean) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_anchor, parent, false)
        return ViewHolder(view, context)
    }

    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View, context: Context) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * The click listener reads this field, so bind must run before any tap. Reading a lateinit
         * property before it is set throws UninitializedPropertyAccessException.
         */
        private lateinit var user: AnchorBean

        init {
            // The listener is attached once per holder and survives recycling. It always acts on
            // the bean from the latest bind.
            containerView.setOnClickListener {
                // A tap is dropped when Utils.isFastDoubleClick() returns true, so nothing is
                // opened or logged.
                if (!Utils.isFastDoubleClick()) {
                    // Social rooms open with only the rid string and log no stat event.
                    if (Utils.isSocialLive(user.rid)) {
                        //点击带有"娱乐交友"标签的直播间
                        NavigationUtils.openSocialLiveRoom(context, user.rid.toString())
                    } else {
                        //点击不带有"娱乐交友"标签的直播间
                        StatLogger.getInstance().logPlainEvent("clickBbroadcasterSImgInFollowTab")
                        val bundle = HashMap<String, String>()
                        bundle["rid"] = user.rid.toString()
                        val videoPlayUrl = user.videoPlayUrl
                        // The URL is added only when present, so the String-to-String map never
                        // holds a null value.
                        if (videoPlayUrl != null) {
                            bundle["videoPlayUrl"] = videoPlayUrl
                        }
                        NavigationUtils.goToLiveRoom(context, bundle)
                    }
                }
            }
        }

        fun bind(data: AnchorBean) {
            user = data

            ImageLoader.getInstance().loadImage(containerView.context, containerView.findViewById(R.id.ivAvatar), user.headPic)
            // Each branch sets both the status icon and the online-count row, because a recycled
            // holder keeps whatever visibility the previous bean left. GONE also removes the views
            // from the layout.
            if (data.isPlaying) {
                containerView.findViewById<ImageView>(R.id.ivLiveStatus).visibility = View.VISIBLE
                containerView.findViewById<LinearLayout>(R.id.llOnlineLineNumber).visibility = View.VISIBLE
                // onlineNum is inserted into the live_online_num format string.
                containerView.findViewById<TextView>(R.id.tvOnlineNum).text = AppUtils.getFormattedString(R.string.live_online_num, data.onlineNum)
            } else {
                containerView.findViewById<LinearLayout>(R.id.llOnlineLineNumber).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.ivLiveStatus).visibility = View.GONE
            }
            containerView.findViewById<TextView>(R.id.tvNickname).text = data.nickname


            containerView.findViewById<TextView>(R.id.tvLiveTitle).text = StringUtils.formatText(AppUtils.getContext(), data.announcement)
            // The else branch clears the text so a recycled row does not keep an earlier bean's
            // city.
            if (!TextUtils.isEmpty(data.city)) {
                containerView.findViewById<TextView>(R.id.tvLocation).text = data.city
            } else {
                containerView.findViewById<TextView>(R.id.tvLocation).text = ""
            }

            val socialLive = containerView.findViewById<TextView>(R.id.tvSocialLive)
            if (Utils.isSocialLive(user.rid)) {
                //娱乐交友房间
                if (data.socialType == 1) {
                    containerView.findViewById<TextView>(R.id.tvSocialLive).setBackgroundResource(R.drawable.bg_home_friends)
                    containerView.findViewById<TextView>(R.id.tvSocialLive).text = AppUtils.getString(R.string.social_live_hint)
                } else {
                    containerView.findViewById<TextView>(R.id.tvSocialLive).setBackgroundResource(R.drawable.bg_home_friends_voice)
                    containerView.findViewById<TextView>(R.id.tvSocialLive).text = AppUtils.getString(R.string.social_live_voice_hint)
                }
                // The location is hidden for social rooms and made visible again in the else
                // branch, because holders are reused across both kinds of room.
                containerView.findViewById<TextView>(R.id.tvLocation).visibility = View.GONE
                socialLive.visibility = View.VISIBLE
            } else {
                containerView.findViewById<TextView>(R.id.tvLocation).visibility = View.VISIBLE
                socialLive.visibility = View.GONE
            }
        }
    }
}
