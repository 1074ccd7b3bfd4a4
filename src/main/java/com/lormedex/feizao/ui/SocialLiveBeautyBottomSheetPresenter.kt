/*
 * Drives the camera preview behind a beauty settings sheet and reads saved beauty and filter
 * levels back for the view. initLiveStream sets up the live room from ZegoAppHelper on its first
 * call and, tracked by isInit, only restarts the preview on later calls. destroyPusher stops the
 * preview, the camera and publishing, so it pairs with initLiveStream. Effect changes here do
 * nothing, while filter changes go straight to the live room.
 */
package com.lormedex.feizao.ui

import android.content.Context
import android.graphics.Bitmap
import com.lormedex.feizao.config.UserInfoConfig
import com.zego.videotalk.ZegoAppDelegate
import com.zego.videotalk.ZegoAppHelper

class SocialLiveBeautyBottomSheetPresenter(val view: SocialLiveBeautyBottomContract.View) :
        SocialLiveBeautyBottomContract.Presenter {
    /**
     * Set on the first initLiveStream call and never cleared, not even by destroyPusher, so every
     * later init takes the short restart path.
     */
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

    override fun effectChange(type: BeautyEffect, progress: Int) {

    }

    override fun filterChange(filter: Bitmap?, value: Int) {
        val liveRoom = ZegoAppHelper.getLiveRoom()
        liveRoom.setFilter(value)
    }

    /**
     * Thin face and big eye levels pass through toInt, the white level is returned as stored, and
     * every other type falls back to the general beauty level.
     */
    override fun getEffectLevel(type: BeautyEffect): Int {
        return when (type) {
            BeautyEffect.THIN_FACE -> {
                UserInfoConfig.getInstance().txFaceLevel.toInt()
            }
            BeautyEffect.BIG_EYE -> {
                UserInfoConfig.getInstance().txBigEyeLevel.toInt()
            }
            BeautyEffect.WHITE -> {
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
        fun newInstance(view: SocialLiveBeautyBottomContract.View): SocialLiveBeautyBottomSheetPresenter {
            return SocialLiveBeautyBottomSheetPresenter(view = view)
        }
    }
}
