package com.gj.effect.layer;

import android.view.View;

import com.opensource.svgaplayer.SVGAImageView;

import org.json.JSONObject;

/**
 * SVGA 层：directory 下的 fileName；scaleType 同 android:scaleType 编号
 */
public class SvgaLayer extends EffectLayer {

    private final String directory;
    private final String fileName;
    private final int scaleType;

    public SvgaLayer(JSONObject json, float density) {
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
        ((SVGAImageView) view).startAnimation();
    }

    @Override
    protected void onStop(View view) {
        ((SVGAImageView) view).stopAnimation();
    }
}
