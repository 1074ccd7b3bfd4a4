/*
 * Static helpers for live-room gift effects. The animation methods make the view visible or set
 * its starting alpha, then return an ObjectAnimator that is not started, so the caller must start
 * it or combine it with others. The other two methods map a gift count to background and icon
 * drawables by tier.
 */
package com.lormedex.feizao.live.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lormedex.feizao.R;
import com.lormedex.feizao.library.util.CubicBezierInterpolator;
import com.lormedex.feizao.model.GiftEffectViewData;

import tv.zenlemex.core.util.AppUtils;

public class ViewAnimators {

    public static ObjectAnimator slideInFromLeft(View view) {
        view.setVisibility(View.VISIBLE);
        // This moves the view from 0 to 5dp to the right over 200ms on an ease-in-out curve; the
        // explicit start value resets any earlier offset.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, AppUtils.dpToPx(5));
        objectAnimator.setInterpolator(new CubicBezierInterpolator(0.4, 0, 0.58, 1));
        objectAnimator.setDuration(200);
        return objectAnimator;
    }

    public static ObjectAnimator fadeIn(View view) {
        // Setting alpha to 0 right away keeps the view from flashing at full opacity before the
        // caller starts the animator.
        view.setAlpha(0);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1);
        objectAnimator.setInterpolator(new CubicBezierInterpolator(0.4, 0, 0.58, 1));
        objectAnimator.setDuration(200);
        return objectAnimator;
    }

    /**
     * 放大到1.5倍后恢复
     */
    public static ObjectAnimator pulse(View view) {
        view.setVisibility(View.VISIBLE);
        // Both axes go 1, 1.5, 1 over 300ms, so the view peaks at about 150ms and ends at its
        // normal size.
        PropertyValuesHolder h1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 1.5f, 1);
        PropertyValuesHolder h2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 1.5f, 1);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, h1, h2)
                .setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }

    /**
     * 横向平移并淡入淡出
     */
    public static ObjectAnimator slideAndFade(View view) {
        view.setVisibility(View.VISIBLE);
        PropertyValuesHolder h1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, AppUtils.dpToPx(156));
        // The four alpha keyframes sit evenly across the interpolated progress: the view fades in
        // over the first third, stays opaque, and fades out over the last third while sliding
        // 156dp.
        PropertyValuesHolder h2 = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1, 1, 0);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, h1, h2);
        animator.setDuration(460);
        animator.setInterpolator(new CubicBezierInterpolator(0, 0, 0.58, 1));
        return animator;
    }


    public static int giftBackgroundRes(GiftEffectViewData data) {
        int res;
        int num = data.giftNum;
        // The activity flag wins over any count. After that the tiers are checked from the highest
        // down, so each count gets the largest threshold it reaches; for example 600 maps to the
        // 520 background and 9 to the default one.
        if (data.isActivityFlag) {
            res = R.drawable.bg_live_dm_hd;
        } else if (num >= 1314) {
            res = R.drawable.bg_live_dm_1314;
        } else if (num >= 520) {
            res = R.drawable.bg_live_dm_520;
        } else if (num >= 188) {
            res = R.drawable.bg_live_dm_188;
        } else if (num >= 66) {
            res = R.drawable.bg_live_dm_66;
        } else if (num >= 30) {
            res = R.drawable.bg_live_dm_30;
        } else if (num >= 10) {
            res = R.drawable.bg_live_dm_10;
        } else {
            res = R.drawable.bg_live_dm;
        }
        return res;
    }

    public static int giftIconRes(GiftEffectViewData data) {
        int num = data.giftNum;
        // There is no activity check here, and counts below 66 return -1, meaning no icon, which
        // callers must test for before using the value as a drawable; 100 maps to the 66 icon.
        if (num >= 1314) {
            return R.drawable.icon_live_dm_1314;
        } else if (num >= 520) {
            return R.drawable.icon_live_dm_520;
        } else if (num >= 188) {
            return R.drawable.icon_live_dm_188;
        } else if (num >= 66) {
            return R.drawable.icon_live_dm_66;
        }
        return -1;
    }
}
