/*
 * Creates a linear translationX animator whose duration scales with the slide distance, so every
 * barrage moves at the same on-screen speed.
 */
package com.lormedex.feizao.danmu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import tv.zenlemex.core.util.AppUtils;

/**
 * 弹幕动画
 */
public class DanmakuAnimations {

    /** 弹幕匀速移动的速度：每秒 120dp */
    private static final int SPEED_DP_PER_SECOND = 120;

    /**
     * 从 fromX 匀速平移到 toX（translationX），时长按距离与速度计算
     */
    public static ObjectAnimator createSlideAnimator(Context context, View view, int fromX, int toX) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", fromX, toX);
        animator.setInterpolator(new LinearInterpolator());
        // Pixels × 1000 ÷ pixels per second gives milliseconds, and 1000L keeps the product in
        // long; if dpToPx yields 360, a 720 px slide lasts 2000 ms.
        animator.setDuration(Math.abs(fromX - toX) * 1000L / AppUtils.dpToPx(SPEED_DP_PER_SECOND));
        return animator;
    }
}
