/*
 * Renders one home-feed row holding up to three recommended anchors from a LiveRecommendBean, as a
 * binder for the multitype RecyclerView adapter. The binder inflates the row layout and hands each
 * bind to ViewHolder.bind. bind fills three fixed slots from the first three entries of
 * item.recommend. Each slot picks a social-live look or a regular name-and-city look from
 * Utils.isSocialLive(rid), and its click opens the matching room. Holders are recycled, so every
 * view a bind may change is set again on each bind.
 */
package com.lormedex.feizao.home.itembinder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.lormedex.feizao.FeizaoApp
import com.lormedex.feizao.R
import com.lormedex.feizao.android.util.NavigationUtils
import com.lormedex.feizao.common.Analytics.StatLogger
import com.lormedex.feizao.common.Utils
import com.lormedex.feizao.model.LiveRecommendBean
import com.lormedex.feizao.ui.widget.CornerImageView
import com.gj.basemodule.image.ImageLoader
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import java.util.HashMap

/**
 * The context given at construction is passed to every holder and used only for opening social
 * rooms; regular rooms are opened with FeizaoApp.instance instead.
 */
class LiveRecommendViewBinderTheme3(val context: Context) : ItemViewBinder<LiveRecommendBean, LiveRecommendViewBinderTheme3.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: LiveRecommendBean) {
        holder.bind(item)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself; passing parent
     * still lets the layout's root params resolve against it.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_recommend_theme_3, parent, false)

        return ViewHolder(view, context)
    }

    /**
     * Views are looked up with findViewById on containerView at every bind rather than cached, so
     * each bind pays for those lookups again.
     */
    class ViewHolder(override val containerView: View, val context: Context) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: LiveRecommendBean) {
            // With an empty recommend list nothing is bound. Slots 2 and 3 past the list's size are
            // hidden and lose their click listener; slot 1 keeps whatever it already had.
            if (item.recommend.isNotEmpty()) {
                // Slot 1 never changes rl_cover_1's visibility, unlike slots 2 and 3. The cover
                // uses icon_loading_mini as both the placeholder and the error image.
                item.recommend[0].let { anchor ->
                    ImageLoader.getInstance().load(containerView.context, containerView.findViewById<CornerImageView>(R.id.iv_cover),
                            anchor.headPic, R.drawable.icon_loading_mini, R.drawable.icon_loading_mini)
                    // Both branches set all four text views' visibility, not just the ones they
                    // show, so a recycled holder never keeps the other layout's labels from its
                    // previous item.
                    if (Utils.isSocialLive(item.recommend[0].rid)) {
                        containerView.findViewById<TextView>(R.id.tv_name_social).text = anchor.nickname
                        containerView.findViewById<TextView>(R.id.tv_name_social).visibility = View.VISIBLE
                        containerView.findViewById<TextView>(R.id.tv_social_live).visibility = View.VISIBLE
                        containerView.findViewById<TextView>(R.id.tv_name).visibility = View.GONE
                        containerView.findViewById<TextView>(R.id.tv_location).visibility = View.GONE
                        // Only socialType 1 gets the friends badge and hint; any other value, 0
                        // included, falls through to the voice badge and hint.
                        if (anchor.socialType == 1) {
                            containerView.findViewById<TextView>(R.id.tv_social_live).setBackgroundResource(R.drawable.bg_home_friends)
                            containerView.findViewById<TextView>(R.id.tv_social_live).setText(R.string.social_live_hint)
                        } else {
                            containerView.findViewById<TextView>(R.id.tv_social_live).setBackgroundResource(R.drawable.bg_home_friends_voice)
                            containerView.findViewById<TextView>(R.id.tv_social_live).setText(R.string.social_live_voice_hint)
                        }
                    } else {
                        containerView.findViewById<TextView>(R.id.tv_name).text = anchor.nickname
                        containerView.findViewById<TextView>(R.id.tv_location).text = anchor.city
                        containerView.findViewById<TextView>(R.id.tv_name).visibility = View.VISIBLE
                        containerView.findViewById<TextView>(R.id.tv_location).visibility = View.VISIBLE
                        containerView.findViewById<TextView>(R.id.tv_name_social).visibility = View.GONE
                        containerView.findViewById<TextView>(R.id.tv_social_live).visibility = View.GONE
                    }
                    // Plain string template with no formatting, so an onlineNum of 1523 shows as
                    // "1523".
                    containerView.findViewById<TextView>(R.id.tv_number).text = "${anchor.onlineNum}"

                    // The lambda captures item and anchor from this bind; the next bind replaces
                    // the listener, so a recycled row never opens the previous item's room.
                    containerView.findViewById<RelativeLayout>(R.id.rl_cover_1).setOnClickListener {
                        // Taps that Utils.isFastDoubleClick flags as too close to the previous one
                        // are dropped, so a double tap does not open the room twice.
                        if (!Utils.isFastDoubleClick()) {
                            // The social check runs again at tap time on the same rid used at bind
                            // time. Social rooms get only the rid as a string, and no stats event
                            // is logged on this path.
                            if (Utils.isSocialLive(item.recommend[0].rid)) {
                                NavigationUtils.openSocialLiveRoom(context, "" + anchor.rid)
                            } else {
                                StatLogger.getInstance().logEvent("EnterBroadcastRoomOfRecommendationTab")
                                val map = HashMap<String, String>()
                                // The map holds only strings, so rid is turned into text by
                                // concatenation. videoPlayUrl and headPic go in under fixed key
                                // names, and those names must match what the live room reads.
                                map["rid"] = "" + anchor.rid
                                map["videoPlayUrl"] = anchor.videoPlayUrl
                                map["headPic"] = anchor.headPic
                                // The application instance is passed here rather than the holder's
                                // context, so this call does not depend on an activity context.
                                NavigationUtils.goToLiveRoom(FeizaoApp.instance, map)
                            }
                        }
                    }
                }
            }

            // For a list of size 2 this block binds slot 2 and the slot 3 else branch hides slot
            // 3; size 1 hides both.
            if (item.recommend.size > 1) {
                item.recommend[1].let { anchor ->
                    containerView.findViewById<RelativeLayout>(R.id.rl_cover2).visibility = View.VISIBLE
                    ImageLoader.getInstance().load(containerView.context, containerView.findViewById<CornerImageView>(R.id.iv_cover2),
                            anchor.headPic, R.drawable.icon_loading_mini, R.drawable.icon_loading_mini)
                    // Same choice as slot 1, applied to the *2 views.
                    if (Utils.isSocialLive(item.recommend[1].rid)) {
                        containerView.findViewById<TextView>(R.id.tv_name_social2).text = anchor.nickname
                        containerView.findViewById<TextView>(R.id.tv_name_social2).visibility = View.VISIBLE
                        containerView.findViewById<TextView>(R.id.tv_social_live2).visibility = View.VISIBLE
                        containerView.findViewById<TextView>(R.id.tv_name2).visibility = View.GONE
                        containerView.findViewById<TextView>(R.id.tv_location2).visibility = View.GONE
                        if (anchor.socialType == 1) {
                            containerView.findViewById<TextView>(R.id.tv_social_live2).setBackgroundResource(R.drawable.bg_home_friends)
                            containerView.findViewById<TextView>(R.id.tv_social_live2).setText(R.string.social_live_hint)
                        } else {
                            containerView.findViewById<TextView>(R.id.tv_social_live2).setBackgroundResource(R.drawable.bg_home_friends_voice)
                            containerView.findViewById<TextView>(R.id.tv_social_live2).setText(R.string.social_live_voice_hint)
                        }
                    } else {
                        containerView.findViewById<TextView>(R.id.tv_name2).text = anchor.nickname
                        containerView.findViewById<TextView>(R.id.tv_location2).text = anchor.city
                        containerView.findViewById<TextView>(R.id.tv_name2).visibility = View.VISIBLE
                        containerView.findViewById<TextView>(R.id.tv_location2).visibility = View.VISIBLE
                        containerView.findViewById<TextView>(R.id.tv_name_social2).visibility = View.GONE
                        containerView.findViewById<TextView>(R.id.tv_social_live2).visibility = View.GONE
                    }
                    // As in slot 1, the count is shown unformatted.
                    containerView.findViewById<TextView>(R.id.tv_number2).text = "${anchor.onlineNum}"

                    // Replaces whatever listener was here before, including the null set by the
                    // else branch.
                    containerView.findViewById<RelativeLayout>(R.id.rl_cover2).setOnClickListener {
                        if (!Utils.isFastDoubleClick()) {
                            // Same routing as slot 1: social rooms open through context, others
                            // log the event and pass rid, videoPlayUrl and headPic by key.
                            if (Utils.isSocialLive(item.recommend[1].rid)) {
                                NavigationUtils.openSocialLiveRoom(context, "" + anchor.rid)
                            } else {
                                StatLogger.getInstance().logEvent("EnterBroadcastRoomOfRecommendationTab")
                                val map = HashMap<String, String>()
                                map["rid"] = "" + anchor.rid
                                map["videoPlayUrl"] = anchor.videoPlayUrl
                                map["headPic"] = anchor.headPic
                                NavigationUtils.goToLiveRoom(FeizaoApp.instance, map)
                            }
                        }
                    }
                }
            } else {
                // INVISIBLE rather than GONE keeps the slot's space in the layout, so the shown
                // slots keep their positions.
                containerView.findViewById<RelativeLayout>(R.id.rl_cover2).visibility = View.INVISIBLE
                // Clearing the listener stops taps on the hidden slot from opening the room of
                // whatever item this holder showed before.
                containerView.findViewById<RelativeLayout>(R.id.rl_cover2).setOnClickListener(null)
                containerView.findViewById<TextView>(R.id.tv_name2).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tv_location2).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tv_name_social2).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tv_social_live2).visibility = View.GONE
                // The count text is emptied but iv_cover2 keeps its old image; it stays out of
                // sight only while rl_cover2 is hidden.
                containerView.findViewById<TextView>(R.id.tv_number2).text = ""
            }
            // Entries past index 2 are never shown; a list of five still fills only three slots.
            if (item.recommend.size > 2) {
                item.recommend[2].let { anchor ->
                    containerView.findViewById<RelativeLayout>(R.id.rl_cover3).visibility = View.VISIBLE
                    ImageLoader.getInstance().load(containerView.context, containerView.findViewById<CornerImageView>(R.id.iv_cover3),
                            anchor.headPic, R.drawable.icon_loading_mini, R.drawable.icon_loading_mini)
                    // Same choice as slot 1, applied to the *3 views.
                    if (Utils.isSocialLive(item.recommend[2].rid)) {
                        containerView.findViewById<TextView>(R.id.tv_name_social3).text = anchor.nickname
                        containerView.findViewById<TextView>(R.id.tv_name_social3).visibility = View.VISIBLE
                        containerView.findViewById<TextView>(R.id.tv_social_live3).visibility = View.VISIBLE
                        containerView.findViewById<TextView>(R.id.tv_name3).visibility = View.GONE
                        containerView.findViewById<TextView>(R.id.tv_location3).visibility = View.GONE
                        if (anchor.socialType == 1) {
                            containerView.findViewById<TextView>(R.id.tv_social_live3).setBackgroundResource(R.drawable.bg_home_friends)
                            containerView.findViewById<TextView>(R.id.tv_social_live3).setText(R.string.social_live_hint)
                        } else {
                            containerView.findViewById<TextView>(R.id.tv_social_live3).setBackgroundResource(R.drawable.bg_home_friends_voice)
                            containerView.findViewById<TextView>(R.id.tv_social_live3).setText(R.string.social_live_voice_hint)
                        }
                    } else {
                        containerView.findViewById<TextView>(R.id.tv_name3).text = anchor.nickname
                        containerView.findViewById<TextView>(R.id.tv_location3).text = anchor.city
                        containerView.findViewById<TextView>(R.id.tv_name3).visibility = View.VISIBLE
                        containerView.findViewById<TextView>(R.id.tv_location3).visibility = View.VISIBLE
                        containerView.findViewById<TextView>(R.id.tv_name_social3).visibility = View.GONE
                        containerView.findViewById<TextView>(R.id.tv_social_live3).visibility = View.GONE
                    }
                    // As in slot 1, the count is shown unformatted.
                    containerView.findViewById<TextView>(R.id.tv_number3).text = "${anchor.onlineNum}"

                    // Captures this bind's item and anchor and replaces any earlier listener,
                    // including the null set by the else branch.
                    containerView.findViewById<RelativeLayout>(R.id.rl_cover3).setOnClickListener {
                        if (!Utils.isFastDoubleClick()) {
                            // Checked against item.recommend[2], the same entry captured as
                            // anchor, so it matches the bind-time choice unless the list was
                            // changed in place.
                            if (Utils.isSocialLive(item.recommend[2].rid)) {
                                NavigationUtils.openSocialLiveRoom(context, "" + anchor.rid)
                            } else {
                                StatLogger.getInstance().logEvent("EnterBroadcastRoomOfRecommendationTab")
                                val map = HashMap<String, String>()
                                map["rid"] = "" + anchor.rid
                                map["videoPlayUrl"] = anchor.videoPlayUrl
                                map["headPic"] = anchor.headPic
                                NavigationUtils.goToLiveRoom(FeizaoApp.instance, map)
                            }
                        }
                    }
                }
            } else {
                // Hidden with INVISIBLE for the same layout reason as slot 2, keeping the row's
                // three-column spacing.
                containerView.findViewById<RelativeLayout>(R.id.rl_cover3).visibility = View.INVISIBLE
                // Clearing the listener stops a hidden slot 3 from opening a room kept from a
                // recycled bind.
                containerView.findViewById<RelativeLayout>(R.id.rl_cover3).setOnClickListener(null)
                containerView.findViewById<TextView>(R.id.tv_name3).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tv_location3).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tv_name_social3).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tv_social_live3).visibility = View.GONE
                // As in slot 2, iv_cover3 keeps its old image while the container is hidden.
                containerView.findViewById<TextView>(R.id.tv_number3).text = ""
            }
        }


    }
}
