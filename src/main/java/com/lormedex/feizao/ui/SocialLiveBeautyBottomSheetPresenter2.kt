/*
 * Runs the same preview and camera flow as the first beauty presenter, but for the second contract
 * and its BeautyEffect2 types. Here effect changes are both saved in UserInfoConfig and applied to
 * the live room. initLiveStream does full setup once, guarded by isInit, and later only reattaches
 * and restarts the preview; destroyPusher stops the preview, the camera and publishing.
 */
package com.lormedex.feizao.ui

import android.content.Context
import android.graphics.Bitmap
import com.lormedex.feizao.config.UserInfoConfig
import com.zego.videotalk.ZegoAppDelegate
import com.zego.videotalk.ZegoAppHelper

class SocialLiveBeautyBottomSheetPresenter2(val view: SocialLiveBeautyBottomContract2.View) :
        SocialLiveBeautyBottomContract2.Presenter {
    private var isInit = false


    override fun initLiveStream(context: Context) {
        if (isInit) {
            ZegoAppHelper.getLiveRoom().enableCamera(true)
            ZegoAppHelper.getLiveRoom().setPreviewView(view.getPreviewView())
            ZegoAppHelper.getLiveRoom().startPreview()
        } else {
            isInit = true
            val liveRoom = ZegoAppHelper.getLiveRoom()
            liveRoom.enableCamera(true)

            liveRoom.setPreviewView(view.getPreviewView())
            liveRoom.startPreview()
            liveRoom.setPreviewViewMode(1)


            liveRoom.enableBeautifying(3)
            val camera = ZegoAppDelegate.getInstance()
            camera.isFrontCamera = true
            liveRoom.setFrontCam(true)//设置使用前置摄像头
        }
    }

    override fun effectChange(type: BeautyEffect2, progress: Int) {
        // BEAUTY and WHITE save the new progress before applying it; every other type is ignored.
        when (type) {
            BeautyEffect2.BEAUTY -> {
                UserInfoConfig.getInstance().updateBeautyLevel(progress)
                // Maps progress onto a polish step that falls as progress rises: progress 0 gives
                // 16, 5 gives 8 and 10 gives 0.
                ZegoAppHelper.getLiveRoom().setPolishStep(16 - progress / 10f * 16)
            }
            BeautyEffect2.WHITE -> {
                UserInfoConfig.getInstance().updateWhiteLevel(progress)
                // The whiten factor also falls as progress rises, on a 0 to 1 scale: progress 3
                // gives 0.7 and 10 gives 0.
                ZegoAppHelper.getLiveRoom().setWhitenFactor(1 - progress / 10f)
            }
            else -> {

            }
        }

    }

    override fun filterChange(filter: Bitmap?, value: Int) {
        val liveRoom = ZegoAppHelper.getLiveRoom()
        liveRoom.setFilter(value)
    }

    /**
     * Reads back saved levels: thin face and big eye go through toInt, white is returned as
     * stored, and any other type, BEAUTY included, gives the general beauty level.
     */
    override fun getEffectLevel(type: BeautyEffect2): Int {
        return when (type) {
            BeautyEffect2.THIN_FACE -> {
                UserInfoConfig.getInstance().txFaceLevel.toInt()
            }
            BeautyEffect2.BIG_EYE -> {
                UserInfoConfig.getInstance().txBigEyeLevel.toInt()
            }
            BeautyEffect2.WHITE -> {
                UserInfoConfig.getInstance().txWhiteLevel
            }
            else -> {
                UserInfoConfig.getInstance().txBeautyLevel
            }
        }

    }


    override fun getFilterSelectedPos(): Int {
        return UserInfoConfig.getInstance().txFilter
    }

    override fun destroyPusher() {
        ZegoAppHelper.getLiveRoom().stopPreview()
        ZegoAppHelper.getLiveRoom().setPreviewView(null)
        ZegoAppHelper.getLiveRoom().enableCamera(false)
        ZegoAppHelper.getLiveRoom().stopPublishing()
    }

    companion object {
        fun newInstance(view: SocialLiveBeautyBottomContract2.View): SocialLiveBeautyBottomSheetPresenter2 {
            return SocialLiveBeautyBottomSheetPresenter2(view = view)
        }
    }
}
