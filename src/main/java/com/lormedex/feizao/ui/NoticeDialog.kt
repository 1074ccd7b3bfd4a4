/*
 * Shows a read-only notice in a dialog: the text given to the constructor is kept and put into the
 * content view once the layout is set in onCreate.
 */
package com.lormedex.feizao.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.lormedex.feizao.R
import kotlinx.android.synthetic.main.dialog_live_notice.*

/**
 * des:公告对话框
 */
class NoticeDialog(context: Context, content: CharSequence) : Dialog(context, R.style.base_dialog) {
    private val notice: CharSequence = content

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_live_notice)
        tv_content.setText(notice)


    }
}
