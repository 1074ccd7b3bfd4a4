package com.gj.effect.layer;

import android.view.View;

import org.json.JSONObject;
import org.skia.skottie.SkottieView;

/**
 * Skottie 层：directory 下的 fileName；scaleType 同 android:scaleType 编号
 */
public class SkottieLayer extends EffectLayer {

    private final String directory;
    private final String fileName;
    private final int scaleType;

    public SkottieLayer(JSONObject json, float density) {
        super(json, density);
        directory = json.optString("directory");
        fileName = json.optString("fileName");
        scaleType = json.optInt("scaleType", -1);
    }

    public String getDirectory() {
        return directory;
    }

    public String getFileName() {
        return fileName;
    }

    public int getScaleType() {
        return scaleType;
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
