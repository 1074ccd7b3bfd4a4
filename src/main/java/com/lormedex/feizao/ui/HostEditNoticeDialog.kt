/*
 * Shows an editable notice in a dialog, prefilled with the text passed in, and keeps a character
 * counter in step with the text as it changes. Cancel and confirm both close through the
 * overridden dismiss, which drops focus and hides the keyboard first. Confirm then hands the
 * current text to saveBlock if one was set.
 */
package com.lormedex.feizao.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.lormedex.feizao.R
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import kotlinx.android.synthetic.main.dialog_live_notice_host.*
import tv.zenlemex.core.util.AppUtils

/**
 * des:修改公告对话框
 */
class HostEditNoticeDialog(context: Context, content: CharSequence) : Dialog(context, R.style.base_dialog) {
    private val notice: CharSequence = content
    /**
     * Set by the caller before confirm is tapped; when it is null, confirm only closes the dialog.
     */
    var saveBlock: ((noticeTxt: String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_live_notice_host)
        etContent.setText(notice)
        // Run once here so the counter shows the prefilled length before any edit is made.
        resetNumber()
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                resetNumber()
            }

        })
        btnCancel.setOnClickListener { dismiss() }
        btnConfirm.setOnClickListener {
            dismiss()
            if (saveBlock != null)
                saveBlock!!(getNotice())
        }


    }

    override fun dismiss() {
        etContent.clearFocus()
        KeyboardUtil.hideKeyboard(etContent)
        super.dismiss()
    }

    private fun getNotice(): String {
        return etContent.text.toString()
    }

    private fun getLength(): Int {
        return getNotice().length
    }

    private fun resetNumber() {
        tvNumber.setText(AppUtils.getFormattedString(R.string.notice_length, getLength()))
    }

}
