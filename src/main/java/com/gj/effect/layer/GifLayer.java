/*
 * Configures a GIF layer from JSON, with a file name and a loop flag that is false when absent. It
 * plays the layer by starting and stopping the GifDrawable held by the attached GifImageView.
 */
package com.gj.effect.layer;

import android.graphics.drawable.Drawable;
import android.view.View;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * GIF 层：fileName，loop（是否循环）
 */
public class GifLayer extends EffectLayer {

    private final String fileName;
    private final boolean loop;

    public GifLayer(JSONObject json, float density) {
        super(json, density);
        fileName = json.optString("fileName");
        loop = json.optBoolean("loop");
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isLoop() {
        return loop;
    }

    @Override
    protected void onStart(View view) {
        // The view must be a GifImageView or the cast throws. If its drawable is not a
        // GifDrawable, for example null before loading, nothing is started.
        Drawable drawable = ((GifImageView) view).getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).start();
        }
    }

    @Override
    protected void onStop(View view) {
        Drawable drawable = ((GifImageView) view).getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
        }
    }
}
