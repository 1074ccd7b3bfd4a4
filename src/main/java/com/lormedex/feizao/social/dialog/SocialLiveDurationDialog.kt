/*
 * Lets the user pick a duration from three preset options or type a custom value, and passes the
 * chosen value to timeBlock on confirm. setLastInputValue must be called before the dialog is
 * first shown, because onCreate uses that value to preselect a button. getTime reads whichever
 * choice is active. dismiss stores the custom text and the getTime result in UserInfoConfig, and
 * onCreate reads the custom value back the next time the dialog opens.
 */
package com.lormedex.feizao.social.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.lormedex.feizao.R
import com.lormedex.feizao.config.UserInfoConfig

import kotlinx.android.synthetic.main.dialog_social_live_duration.*

import m.framework.utils.Utils

import tv.zenlemex.core.util.AppUtils

/**
 * 社交直播时长弹框
 */
class SocialLiveDurationDialog(context: Context, val defaultOption: List<Int>) : Dialog(context, R.style.base_dialog) {

    /**
     * Receives the chosen value only when confirm passes the range check; while this is null, the
     * choice is dropped.
     */
    var timeBlock: ((Int) -> Unit)? = null
    private var lastSelectValue: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_social_live_duration)

        val window = window
        window.attributes.width = (Utils.getScreenWidth(AppUtils.getContext()) - 2 * AppUtils.dpToPx(
            40
        ))

        // defaultOption needs at least three entries. The last value is multiplied by 60 to
        // compare with them: with options 600, 900 and 1800, a last value of 15 gives 900 and
        // checks rb15. A value never set stays 0, falls to else, and checks rbCustomer.
        when (lastSelectValue * 60) {
            defaultOption[0] -> {
                rb10.isChecked = true
            }
            defaultOption[1] -> {
                rb15.isChecked = true
            }
            defaultOption[2] -> {
                rb30.isChecked = true
            }
            else -> {
                if (lastSelectValue < 0) {
                    rb10.isChecked = true
                } else {
                    rbCustomer.isChecked = true
                }
            }
        }
        rb10.text = AppUtils.getFormattedString(R.string.min_p, defaultOption[0] / 60)
        rb15.text = AppUtils.getFormattedString(R.string.min_p, defaultOption[1] / 60)
        rb30.text = AppUtils.getFormattedString(R.string.min_p, defaultOption[2] / 60)
        val customValue = UserInfoConfig.getInstance().customAudioDuring.toInt()
        // A stored -1 means there is no custom value, and a custom value equal to a preset is left
        // out because the preset already covers it.
        if (customValue >= 0 && !defaultOption.contains(customValue * 60)) {
            etCustom.setText(customValue.toString())
        }

        bindListeners()

        btnConfirm.setOnClickListener {
            val time = getTime()
            // Values outside 3..60, including the -1 from custom text that does not parse, show a
            // toast and leave the dialog open.
            if (time in 3..60) {
                timeBlock?.invoke(time)
            } else {
                AppUtils.showToastRes(R.string.social_live_duration)
            }
        }
    }

    fun setLastInputValue(value: Int) {
        lastSelectValue = value
    }

    /**
     * Saves on every close, not only on confirm. Empty custom text is stored as "-1", which
     * onCreate treats as no custom value.
     */
    override fun dismiss() {
        val value = etCustom.text.toString()
        if (!TextUtils.isEmpty(value)) {
            UserInfoConfig.getInstance().updateCustomAudioDuring(value)
        } else {
            UserInfoConfig.getInstance().updateCustomAudioDuring("-1")
        }
        UserInfoConfig.getInstance().updateSelectAudioDuring(getTime().toString())
        super.dismiss()
    }

    private fun getTime(): Int {
        val second = when (rgDuration.checkedRadioButtonId) {
            R.id.rb10 -> {
                defaultOption[0] / 60
            }
            R.id.rb15 -> {
                defaultOption[1] / 60
            }
            R.id.rb30 -> {
                defaultOption[2] / 60
            }
            else -> {
                try {
                    etCustom.text.toString().trim().toInt()
                } catch (e: Exception) {
                    -1
                }
            }
        }
        return second
    }

    private fun bindListeners() {
        // Picking a preset unchecks rbCustomer here; the -1 that clearCheck reports leaves it
        // checked.
        rgDuration.setOnCheckedChangeListener { _, i ->
            if (i != -1) {
                rbCustomer.isChecked = false
            }
        }

        etCustom.setOnTouchListener { _, _ ->
            rbCustomer.isChecked = true
            rgDuration.clearCheck()
            // Returning false lets the EditText still handle the touch itself, so normal editing
            // keeps working.
            return@setOnTouchListener false
        }

        rbCustomer.setOnClickListener {
            rgDuration.clearCheck()
            etCustom.requestFocus()
            rbCustomer.isChecked = true
        }
    }
}
