/*
 * Shows two sets of rules under audio and video tabs, switching one message view between them.
 * onCreate builds both styled texts once. It must do so before the first chooseAudio call, because
 * the fields are lateinit and reading them earlier throws. Each text alternates headings in an
 * accent colour with black body paragraphs, appended in order into one builder.
 */
package com.lormedex.feizao.social.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder

import com.lormedex.feizao.R
import com.lormedex.feizao.android.util.SpannableTextUtil

import kotlinx.android.synthetic.main.dialog_social_live_rules.*

import m.framework.utils.Utils

import tv.zenlemex.core.util.AppUtils

/**
 * 社交直播规则弹框
 */
class SocialLiveRulesDialog(context: Context) : Dialog(context, R.style.base_dialog) {
    private lateinit var audioRules: SpannableStringBuilder
    private lateinit var videoRules: SpannableStringBuilder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_social_live_rules)

        audioRules = getAudioRules()
        videoRules = getVideoRules()

        val window = window
        window.attributes.width = (Utils.getScreenWidth(AppUtils.getContext()) - 2 * AppUtils.dpToPx(
            40
        ))


        tvAudioTitle.setOnClickListener { chooseAudio(true) }
        tvVideoTitle.setOnClickListener { chooseAudio(false) }
        btnConfirm.setOnClickListener { dismiss() }

        chooseAudio(true)
    }

    /**
     * Marks exactly one of the two titles as selected and shows the matching prebuilt text.
     * Nothing is rebuilt on a switch.
     */
    private fun chooseAudio(isChooseAudio: Boolean) {
        tvAudioTitle.isSelected = isChooseAudio
        tvVideoTitle.isSelected = !isChooseAudio
        tvMessage.text = if (isChooseAudio) audioRules else videoRules
    }

    private fun getAudioRules(): SpannableStringBuilder {
        // The opening heading string is the same one getVideoRules uses, so editing it changes
        // both tabs.
        val rules = SpannableTextUtil.coloredText(
            AppUtils.getContext(),
            R.string.social_live_title_rules,
            R.color.a_text_color_ff0071
        )
        val rules1 = SpannableTextUtil.coloredText(
            AppUtils.getContext(),
            R.string.social_audio_rules_1,
            R.color.black
        )
        val connection = SpannableTextUtil.coloredText(
            AppUtils.getContext(),
            R.string.social_audio_title_connection,
            R.color.a_text_color_ff0071
        )
        val rules2 = SpannableTextUtil.coloredText(
            AppUtils.getContext(),
            R.string.social_audio_rules_2,
            R.color.black
        )
        val permission = SpannableTextUtil.coloredText(
            AppUtils.getContext(),
            R.string.social_audio_title_permission,
            R.color.a_text_color_ff0071
        )
        val rules3 = SpannableTextUtil.coloredText(
            AppUtils.getContext(),
            R.string.social_audio_rules_3,
            R.color.black
        )

        // The appends set the reading order: heading, body, connection heading, body, permission
        // heading, body. No separators are added between the pieces, so any spacing has to come
        // from the string resources themselves.
        val ssb = SpannableStringBuilder()
        ssb.append(rules)
        ssb.append(rules1)
        ssb.append(connection)
        ssb.append(rules2)
        ssb.append(permission)
        ssb.append(rules3)
        return ssb
    }

    private fun getVideoRules(): SpannableStringBuilder {
        val rules = SpannableTextUtil.coloredText(
            AppUtils.getContext(),
            R.string.social_live_title_rules,
            R.color.a_text_color_ff0071
        )
        val rules1 = SpannableTextUtil.coloredText(
            AppUtils.getContext(),
            R.string.social_video_rules_1,
            R.color.black
        )

        val income = SpannableTextUtil.coloredText(
            AppUtils.getContext(),
            R.string.social_video_title_income,
            R.color.a_text_color_ff0071
        )
        val rules3 = SpannableTextUtil.coloredText(
            AppUtils.getContext(),
            R.string.social_video_rules_2,
            R.color.black
        )

        // The video text has one pair fewer than the audio text: the shared heading and its body,
        // then the income heading and its body.
        val ssb = SpannableStringBuilder()
        ssb.append(rules)
        ssb.append(rules1)
        ssb.append(income)
        ssb.append(rules3)
        return ssb
    }
}
