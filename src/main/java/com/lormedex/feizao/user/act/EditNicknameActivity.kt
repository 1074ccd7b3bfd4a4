/*
 * Edits one text field of the profile on a single-input screen. Save trims the input and passes it
 * to save, which subclasses override. submit sends the nickname and signature with the stored sex
 * and birthday, then on success writes the changed field locally, shows a toast and finishes. The
 * back button finishes with no result set.
 */
package com.lormedex.feizao.user.act

import android.arch.lifecycle.Lifecycle
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lormedex.feizao.R
import com.lormedex.feizao.base.BaseFragmentActivity
import com.lormedex.feizao.config.UserInfoConfig
import com.lormedex.feizao.social.model.SocialEditResult
import com.lormedex.feizao.user.api.UserApi
import com.sytadex.lib.network.ApiObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import tv.zenlemex.core.util.AppUtils

/**
 * 修改昵称：保存成功后更新本地资料，以结果码100返回，extra_full 为资料完整度
 */
open class EditNicknameActivity : BaseFragmentActivity() {
    protected lateinit var input: EditText

    override fun getLayoutId() = R.layout.activity_edit_text

    override fun initViews() {
        input = findViewById(R.id.et_input)
    }

    override fun initListeners() {
        findViewById<View>(R.id.rlBack).setOnClickListener { finish() }
        // The input is trimmed first, so a spaces-only entry counts as empty.
        findViewById<View>(R.id.tv_save).setOnClickListener { save(input.text.toString().trim()) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.edit_nickname)
        input.setText(UserInfoConfig.getInstance().nickname)
    }

    protected open fun save(text: String) {
        // An empty nickname is refused with a toast, and no request is sent.
        if (text.isEmpty()) {
            AppUtils.showToastRes(R.string.edit_nickname_empty)
            return
        }
        val info = UserInfoConfig.getInstance()
        submit(text, info.signature, "nickname")
    }

    /** Sends the whole profile with the one field changed, as /user/updateInfo takes it. */
    protected fun submit(nickname: String, signature: String?, key: String) {
        val info = UserInfoConfig.getInstance()
        // Sex and birthday come from the stored profile, so only the edited field differs from the
        // stored values. The last argument is null.
        UserApi.getInstance().modifyUserInfo(nickname, info.sex, signature, info.birthday, null)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : ApiObserver<SocialEditResult>() {
                    override fun onNext(result: SocialEditResult) {
                        // The key decides which local field is written: the nickname for
                        // "nickname", otherwise the signature, with null stored as an empty
                        // string.
                        info.updateFromMap(mapOf(key to (if (key == "nickname") nickname else signature ?: "")))
                        AppUtils.showToastRes(R.string.edit_user_save_success)
                        // Result code 100 tells the caller a save happened. Leaving by back sets
                        // no result.
                        setResult(100, Intent().putExtra("extra_full", result.full))
                        finish()
                    }
                })
    }
}
