/*
 * Shows the text passed in at construction in a dialog whose only action, the confirm button,
 * closes it.
 */
package com.lormedex.feizao.social.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.lormedex.feizao.R

import kotlinx.android.synthetic.main.dialog_social_live_announcement.*

import m.framework.utils.Utils

import tv.zenlemex.core.util.AppUtils

/**
 * 社交直播公告弹框
 */
class SocialLiveAnnouncementDialog(context: Context, val content: String) : Dialog(context, R.style.base_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_social_live_announcement)

        val window = window
        // The width is the screen width minus 40 dp on each side, leaving an equal margin on both
        // edges.
        window.attributes.width = (Utils.getScreenWidth(AppUtils.getContext()) - 2 * AppUtils.dpToPx(
            40
        ))

        btnConfirm.setOnClickListener { dismiss() }
        tvMessage.text = content
    }
}
