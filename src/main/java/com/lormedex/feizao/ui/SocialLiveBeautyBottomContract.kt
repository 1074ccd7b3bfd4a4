/*
 * Declares a view that supplies a TextureView for the preview, and a presenter that sets up the
 * stream, changes and reports effect levels and filters, and destroys the pusher.
 */
package com.lormedex.feizao.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.TextureView

enum class BeautyEffect {
    THIN_FACE, BIG_EYE, WHITE, BEAUTY
}

interface SocialLiveBeautyBottomContract {
    interface View {
        fun getPreviewView(): TextureView
    }

    interface Presenter {
        fun initLiveStream(context: Context)
        fun effectChange(type: BeautyEffect, progress: Int)
        fun filterChange(filter: Bitmap?, value: Int)
        fun getEffectLevel(type: BeautyEffect): Int
        fun getFilterSelectedPos(): Int
        fun destroyPusher()
    }
}
