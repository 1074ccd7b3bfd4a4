/*
 * Binds an AnchorBean to one card in a recommendation list and routes taps on that card to a
 * destination. The binder passes its constructor flag into each ViewHolder on every bind. The
 * ViewHolder keeps the flag and the item in fields so that its click listener uses the latest
 * bound values. A null serviceQQ marks an anchor card: its cover, tag, audience count and title
 * are filled, and a tap opens a live room. Any other value shows a fixed service image, and a tap
 * opens one of two dialogs, chosen by the flag.
 */
package com.lormedex.feizao.home.itembinder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lormedex.feizao.R
import com.lormedex.feizao.android.util.NavigationUtils
import com.lormedex.feizao.android.util.SpannableTextUtil
import com.lormedex.feizao.common.AppConstants
import com.lormedex.feizao.common.Utils
import com.lormedex.feizao.model.AnchorBean
import com.lormedex.feizao.ui.ConfirmDialog
import com.gj.basemodule.image.ImageLoader
import jp.wasabeef.glide.transformations.CropTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_hot_recommend_page_item.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.image.ImageRequestBuilder
import tv.zenlemex.core.util.AppUtils

/**
 * 热门推荐页面Item
 */
class HotRecommendPageItemViewBinder(private val isOfficial: Boolean) : ItemViewBinder<AnchorBean, HotRecommendPageItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false, because the RecyclerView attaches the row itself when it lays it
        // out.
        val view = inflater.inflate(R.layout.item_hot_recommend_page_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, data: AnchorBean) {
        // The same isOfficial value is handed to every holder, so all rows from one binder open
        // the same kind of dialog.
        holder.bind(data, isOfficial)
    }

    /**
     * Synthetic view lookups such as ivCover are cached per holder in a SparseArray, so each id is
     * found with findViewById only once.
     */
    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Written by bind and read by the click listener; it is not a constructor argument because
         * holders are reused for different items.
         */
        private var official = false

        /**
         * A tap that arrives before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var data: AnchorBean

        /**
         * The listener is installed once per holder and reads the fields when the tap happens, so
         * a recycled holder acts on the item it was bound to most recently.
         */
        init {
            containerView.setOnClickListener {
                if (data.serviceQQ == null) {
                    // Social-live rooms are opened with only the rid as a string; all other
                    // anchors go through toLiveMediaPlayerActivity.
                    if (Utils.isSocialLive(data.rid)) NavigationUtils.openSocialLiveRoom(containerView.context, data.rid.toString())
                    else toLiveMediaPlayerActivity(containerView.context, data)
                } else if (official)
                    showOfficialServiceDialog(containerView.context, data.serviceQQ)
                else showActivityServiceDialog(containerView.context, data.serviceQQ)
            }
        }

        fun bind(data: AnchorBean, official: Boolean) {
            this.official = official
            this.data = data
            // Only the null case fills ivCover, tvTag, tvAudienceCount and tvTitle; the else
            // branch changes only ivServiceImage.
            if (data.serviceQQ == null) {
                ivServiceImage.visibility = View.GONE
                ImageLoader.getInstance().loadImage(containerView.context, ivCover, data.headPic, AppConstants.PX_2DP)
                // A new mutated background is built on each bind, so each tag gets its own color.
                tvTag.setBackgroundDrawable(getRecommendTagBackground(containerView.context, data.recommendTagBgColor))
                tvTag.text = data.recommendTag
                // The person_count resource is formatted with data.onlineNum.
                tvAudienceCount.text = AppUtils.getFormattedString(R.string.person_count, data.onlineNum)
                tvTitle.text = data.announcement
                ivServiceImage.visibility = View.GONE
            } else {
                ivServiceImage.visibility = View.VISIBLE
                try {
                    // The image is a local drawable, center-cropped, with all four corners rounded
                    // at radius 4 and a margin of AppConstants.PX_2DP.
                    ImageRequestBuilder.getInstance().newRequest().load(R.drawable.icon_become_recommend)
                            .cropType(CropTransformation.CropType.CENTER).placeholder(R.drawable.icon_loading_mini)
                            .radius(4).cornerType(RoundedCornersTransformation.CornerType.ALL)
                            .margin(AppConstants.PX_2DP)
                            .into(containerView.context, ivServiceImage)
                } catch (e1: Exception) {

                }
            }
        }

        private fun toLiveMediaPlayerActivity(context: Context, anchor: AnchorBean) {
            // Builds the extras for NavigationUtils.goToLiveRoom as string pairs; rid is converted
            // with toString, and the other two values are passed as they are.
            val map = HashMap<String, String>()
            map["rid"] = anchor.rid.toString()
            map["videoPlayUrl"] = anchor.videoPlayUrl
            map["headPic"] = anchor.headPic
            NavigationUtils.goToLiveRoom(context, map)
        }

        /**
         * 官微提示dialog
         */
        private fun showOfficialServiceDialog(context: Context, serviceQQ: String) {
            // The message is centered and built from the connect_service resource formatted with
            // serviceQQ.
            ConfirmDialog.Builder(context)
                    .setTitle(AppUtils.getString(R.string.up_to_recommend))
                    .setMessageGravity(Gravity.CENTER)
                    .setMessage(AppUtils.getFormattedString(R.string.connect_service, serviceQQ))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .build()
                    .show()
        }

        /**
         * 活动提示dialog
         */
        private fun showActivityServiceDialog(context: Context, serviceQQ: String) {
            // Unlike the official dialog, the message is styled text with several colors, and an
            // explicit positive button reads i_know.
            ConfirmDialog.Builder(context)
                    .setTitle(AppUtils.getString(R.string.how_to_get_activity_recommend))
                    .setMessage(buildDialogSpannedText(context, serviceQQ))
                    .setCanceledOnTouchOutside(true)
                    .setPositiveText(AppUtils.getString(R.string.i_know))
                    .build()
                    .show()
        }

        /**
         * The text holds three blocks in order. Each block is a title in ff0071, a hint in 333333,
         * the shared method_time label in 00a0e9 and that method's time in 333333. A closing
         * method_other line follows, and no separators are appended between the pieces.
         */
        private fun buildDialogSpannedText(context: Context, serviceQQ: String): Spanned {
            val spannableStringBuilder = SpannableStringBuilder()

            val firstTitleSpannable = SpannableTextUtil.coloredText(context, R.string.method_1, R.color.a_text_color_ff0071)
            val firstContentSpannable = SpannableTextUtil.coloredText(context, R.string.method_1_hint, R.color.a_text_color_333333)
            val firstTimeSpannable = SpannableTextUtil.coloredText(context, R.string.method_time, R.color.a_text_color_00a0e9)
            val firstTimeTextSpannable = SpannableTextUtil.coloredText(context, R.string.method_1_time, R.color.a_text_color_333333)

            val secondTitleSpannable = SpannableTextUtil.coloredText(context, R.string.method_2, R.color.a_text_color_ff0071)
            val secondContentSpannable = SpannableTextUtil.coloredText(context, R.string.method_2_hint, R.color.a_text_color_333333)
            val secondTimeSpannable = SpannableTextUtil.coloredText(context, R.string.method_time, R.color.a_text_color_00a0e9)
            val secondTimeTextSpannable = SpannableTextUtil.coloredText(context, R.string.method_2_time, R.color.a_text_color_333333)

            val thirdTitleSpannable = SpannableTextUtil.coloredText(context, R.string.method_3, R.color.a_text_color_ff0071)
            val thirdContentSpannable = SpannableTextUtil.coloredText(context, R.string.method_3_hint, R.color.a_text_color_333333)
            val thirdTimeSpannable = SpannableTextUtil.coloredText(context, R.string.method_time, R.color.a_text_color_00a0e9)
            val thirdTimeTextSpannable = SpannableTextUtil.coloredText(context, R.string.method_3_time, R.color.a_text_color_333333)

            // coloredString is used here instead of coloredText because serviceQQ has to be
            // substituted into the resource before the color is applied.
            val otherMethodSpannable = SpannableTextUtil.coloredString(context, context.getString(R.string.method_other, serviceQQ), R.color.a_text_color_333333)

            // The order of the appends is the order in which the reader sees the text.
            spannableStringBuilder.append(firstTitleSpannable)
            spannableStringBuilder.append(firstContentSpannable)
            spannableStringBuilder.append(firstTimeSpannable)
            spannableStringBuilder.append(firstTimeTextSpannable)

            spannableStringBuilder.append(secondTitleSpannable)
            spannableStringBuilder.append(secondContentSpannable)
            spannableStringBuilder.append(secondTimeSpannable)
            spannableStringBuilder.append(secondTimeTextSpannable)

            spannableStringBuilder.append(thirdTitleSpannable)
            spannableStringBuilder.append(thirdContentSpannable)
            spannableStringBuilder.append(thirdTimeSpannable)
            spannableStringBuilder.append(thirdTimeTextSpannable)

            spannableStringBuilder.append(otherMethodSpannable)
            return spannableStringBuilder
        }

        /**
         * 构造推荐标签背景
         */
        private fun getRecommendTagBackground(context: Context, color: String): Drawable {
            // Drawables loaded from resources can share a constant state, so the mutate call on
            // the next line matters.
            val resources = context.resources
            // mutate so the color set here does not leak to other tags sharing the drawable state
            val recommendTagDrawable = resources.getDrawable(R.drawable.a_bg_recommend_tag).mutate() as GradientDrawable
            try {
                // Color.parseColor throws IllegalArgumentException on input it cannot read. For
                // example, "#3366FF" is used as given, while "abc" falls through to the catch.
                recommendTagDrawable.setColor(Color.parseColor(color))
            } catch (e: Exception) {
                // The fallback is the same ff0071 color used for the dialog titles.
                recommendTagDrawable.setColor(resources.getColor(R.color.a_text_color_ff0071))
            }
            return recommendTagDrawable
        }
    }
}
