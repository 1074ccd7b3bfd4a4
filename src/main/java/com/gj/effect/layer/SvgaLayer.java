/*
 * Plays an SVGA layer using FileLayer's file settings: showing it starts the SVGAImageView's
 * animation, and hiding or releasing it stops the animation.
 */
package com.gj.effect.layer;

import android.view.View;

import com.opensource.svgaplayer.SVGAImageView;

import org.json.JSONObject;

/**
 * SVGA 层：directory 下的 fileName；scaleType 同 android:scaleType 编号
 */
public class SvgaLayer extends FileLayer {
    public SvgaLayer(JSONObject json, float density) {
        super(json, density);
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
