/*
 * Handles a tap on a system push notification: onCreate and onNewIntent both call handleOpenPush,
 * which takes the payload from the intent's data URI or, failing that, the "JMessageExtra" string
 * extra. On an IO thread the JSON is parsed, a PushMessage is built from its n_extras field with
 * title and content copied in, and the open is reported to JPush. Back on the main thread the
 * message goes to PushMessageDelegate, and the activity finishes on completion or error. With no
 * payload, nothing is scheduled and the activity stays open.
 */
package com.lormedex.feizao.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.orhanobut.logger.Logger
import com.lormedex.feizao.common.push.PushMessage
import com.lormedex.feizao.common.push.PushMessageDelegate
import com.lormedex.feizao.common.push.PushNotifier
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import tv.zenlemex.core.util.GsonHelper

class SystemPushJumpActivity : Activity() {

    companion object {

        private const val KEY_MSG_ID = "msg_id"
        private const val KEY_WITH_PUSH_SDK = "rom_type"
        private const val KEY_TITLE = "n_title"
        private const val KEY_CONTENT = "n_content"
        private const val KEY_EXTRAS = "n_extras"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleOpenPush()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without setIntent, handleOpenPush would read the intent that first created the activity,
        // not this new one.
        setIntent(intent)
        handleOpenPush()
    }

    private fun handleOpenPush() {
        // Read before the async work starts, so the value passed to clickPush reflects the state
        // at the moment of the tap.
        val isInApp = PushNotifier.isInApp()
        Logger.d("isInApp: $isInApp")
        Logger.e("点击系统推送")
        var pushData: String? = null
        if (intent.data != null) {
            pushData = intent.data.toString()
        }
        // The extras are consulted only when the data URI is absent or its string is empty.
        if (TextUtils.isEmpty(pushData) && intent.extras != null) {
            pushData = intent.extras.getString("JMessageExtra")
        }
        if (!TextUtils.isEmpty(pushData)) {
            Observable.just(pushData!!)
                    .map {
                        val data = JSONObject(pushData)
                        val msgId = data.optString(KEY_MSG_ID)
                        // A missing rom_type gives 0, and toByte keeps only the low eight bits of
                        // the int.
                        val romType = data.optInt(KEY_WITH_PUSH_SDK).toByte()
                        val tile = data.optString(KEY_TITLE)
                        val content = data.optString(KEY_CONTENT)
                        val extras = data.optString(KEY_EXTRAS)
                        // Parse failures here, including a malformed payload or an n_extras that
                        // yields no object, throw inside map and are delivered to onError.
                        val pushMessage = GsonHelper.getInstance().fromJson(extras, PushMessage::class.java)
                        pushMessage.title = tile
                        pushMessage.content = content
                        JPushInterface.reportNotificationOpened(applicationContext, msgId, romType)
                        pushMessage
                    }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<PushMessage> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(t: PushMessage) {
                            openMessage(t)
                        }

                        // Observable.just emits exactly one item, so this runs right after onNext
                        // has opened the message.
                        override fun onComplete() {
                            finish()
                        }

                        fun openMessage(t: PushMessage) {
                            PushMessageDelegate().clickPush(this@SystemPushJumpActivity, t, isInApp)
                            // Passing 0 and 0 suppresses the enter and exit animations.
                            overridePendingTransition(0, 0)
                        }

                        // The activity closes without opening anything.
                        override fun onError(e: Throwable) {
                            finish()
                        }
                    })
        }

    }

    // 推送通道编号对应的SDK名称
    private fun getPushSDKName(whichPushSDK: Byte): String {
        when (whichPushSDK.toInt()) {
            0 -> return "jpush"
            1 -> return "xiaomi"
            2 -> return "huawei"
            3 -> return "meizu"
            4 -> return "oppo"
            8 -> return "fcm"
        }
        return "jpush"
    }
}
