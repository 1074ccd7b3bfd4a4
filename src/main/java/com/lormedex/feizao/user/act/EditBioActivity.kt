/*
 * Reuses the nickname screen's layout and save flow for the signature. The input starts with the
 * stored signature. Unlike the parent, any text is saved, empty included, and the stored nickname
 * is sent unchanged.
 */
package com.lormedex.feizao.user.act

import android.os.Bundle
import android.widget.TextView
import com.lormedex.feizao.R
import com.lormedex.feizao.config.UserInfoConfig

/**
 * 修改个性签名：可以清空；保存成功后以结果码100返回
 */
class EditBioActivity : EditNicknameActivity() {

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.edit_bio)
        input.setText(UserInfoConfig.getInstance().signature)
    }

    override fun save(text: String) {
        submit(UserInfoConfig.getInstance().nickname, text, "signature")
    }
}
