/*
 * Plays a Lottie layer using FileLayer's file settings: showing it plays the LottieAnimationView,
 * and hiding or releasing it cancels the animation.
 */
package com.gj.effect.layer;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import org.json.JSONObject;

/**
 * Lottie 层：directory 下的 fileName（json），图片放在 directory/images 中；scaleType 同 android:scaleType 编号
 */
public class LottieLayer extends FileLayer {

    /**
     * Name of the subdirectory under directory that holds the animation's images.
     */
    public static final String IMAGE_DIR = "images";

    public LottieLayer(JSONObject json, float density) {
        super(json, density);
    }

    @Override
    protected void onStart(View view) {
        ((LottieAnimationView) view).playAnimation();
    }

    @Override
    protected void onStop(View view) {
        ((LottieAnimationView) view).cancelAnimation();
    }
}
