/*
 * Handles live-room pushes. Instead of the logo, it loads the message's image and shows the
 * notification only once that image arrives as a bitmap. On click it routes to a live room, the
 * main screen or the welcome screen, depending on whether the click came from inside the app and
 * whether PushNotifier reports the app paused. A live player already in front is closed before a
 * room opens.
 */
package com.lormedex.feizao.common.push

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.orhanobut.logger.Logger
import com.lormedex.feizao.FeizaoApp
import com.lormedex.feizao.activities.WelcomeActivity
import com.lormedex.feizao.android.util.NavigationUtils
import com.lormedex.feizao.common.Utils
import tv.zenlemex.core.image.ImageRequestBuilder
import tv.zenlemex.core.image.listener.ImageLoadListener
import java.util.HashMap

class LivePush(private val context: Context, private val message: PushMessage) : AbsPushDelegate(context, message) {

    /**
     * Overrides the base, so no notification appears if the image fails to load or is not a
     * BitmapDrawable; failures are only logged.
     */
    override fun proceed() {
        try {

            ImageRequestBuilder.getInstance()
                    .newRequest()
                    .load(message.imageUrl)
                    .transformations(*intArrayOf(2))
                    .listener(object : ImageLoadListener {
                        override fun onLoadStarted(drawable: Drawable?) {

                        }

                        override fun onLoadCleared(drawable: Drawable?) {

                        }

                        override fun onLoadSuccess(drawable: Drawable?) {
                            Logger.d("加载完成:$drawable")
                            if (drawable is BitmapDrawable) {
                                PushNotifier.showNotification(
                                        context,
                                        intent,
                                        message.title,
                                        message.content,
                                        drawable.bitmap
                                )
                            }
                        }

                        override fun onLoadFailed(drawable: Drawable?) {
                            Logger.e("推送图片加载失败")
                        }
                    })
                    .into(context, null)

        } catch (e: Exception) {
            Logger.e(e, e.message ?: "null")
        }
    }

    override fun onClickPush(context: Context, message: PushMessage, isInApp: Boolean) {
        if (isInApp) {
            Logger.d("在App内")
            if (PushNotifier.isAppInPaused()) {
                // If the current activity is the live player, it is finished before the room named
                // in the message opens; if there is no current activity, this step is skipped.
                if (FeizaoApp.getCurrentActivity().get()?.javaClass?.name == "com.lormedex.feizao.live.activities.LiveMediaPlayerActivity") {
                    FeizaoApp.getCurrentActivity().get()!!.finish()
                }

                openLiveRoom(message, context)
            } else {
                NavigationUtils.startMainActivity(context)
            }
        } else {
            Logger.d("不在App内")
            if (PushNotifier.isAppInPaused()) {
                // 先把应用切到前台，再延时打开直播间
                PushNotifier.bringAppToFront(context)
                handler.postDelayed({ openLiveRoom(message, context) }, 100L)

            } else {
                val intent = Intent(context, WelcomeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Picks the room screen from rid. Special rooms and non-social rooms go through goToLiveRoom
     * with rid in a map, while social rooms open by rid alone. Example: a non-special message
     * whose rid Utils.isSocialLive accepts goes to openSocialLiveRoom.
     */
    private fun openLiveRoom(message: PushMessage, context: Context) {
        val params = HashMap<String, String>()
        params["rid"] = message.rid
        if (message.isSpecialRoom) {
            NavigationUtils.goToLiveRoom(context, params)
        } else {
            if (Utils.isSocialLive(message.rid)) {
                // 进入社交直播间
                NavigationUtils.openSocialLiveRoom(context, message.rid)
            } else {
                NavigationUtils.goToLiveRoom(context, params)
            }
        }
    }
}
