/*
 * Declares a view that supplies a TextureView for the preview, and a presenter, keyed by
 * BeautyEffect2, that sets up the stream, changes and reports effects and filters, and destroys
 * the pusher.
 */
package com.lormedex.feizao.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.TextureView

enum class BeautyEffect2 {
    THIN_FACE, BIG_EYE, WHITE, BEAUTY
}

interface SocialLiveBeautyBottomContract2 {
    interface View {
        fun getPreviewView(): TextureView
    }

    interface Presenter {
        fun initLiveStream(context: Context)
        fun effectChange(type: BeautyEffect2, progress: Int)
        fun filterChange(filter: Bitmap?, value: Int)
        fun getEffectLevel(type: BeautyEffect2): Int
        fun getFilterSelectedPos(): Int
        fun destroyPusher()
    }
}
