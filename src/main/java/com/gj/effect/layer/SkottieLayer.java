/*
 * Plays a Skottie layer using FileLayer's file settings: showing it calls play on the SkottieView,
 * and hiding or releasing it calls cancelAnimation.
 */
package com.gj.effect.layer;

import android.view.View;

import org.json.JSONObject;
import org.skia.skottie.SkottieView;

/**
 * Skottie 层：directory 下的 fileName；scaleType 同 android:scaleType 编号
 */
public class SkottieLayer extends FileLayer {
    public SkottieLayer(JSONObject json, float density) {
        super(json, density);
    }

    @Override
    protected void onStart(View view) {
        ((SkottieView) view).play();
    }

    @Override
    protected void onStop(View view) {
        ((SkottieView) view).cancelAnimation();
    }
}
