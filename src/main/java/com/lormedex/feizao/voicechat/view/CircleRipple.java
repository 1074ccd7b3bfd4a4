/*
 * Holds the state of one ripple ring. RippleDriver's animators set radius and alpha through the
 * setters by property name, and CircleRippleLayout reads all three values to draw. @Keep stops
 * code shrinking from removing those reflected setters.
 */
package com.lormedex.feizao.voicechat.view;

import android.support.annotation.Keep;

public class CircleRipple {
    private float radius;
    private int alpha;
    private float strokeWidth;

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getRadius() {
        return radius;
    }

    @Keep
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getAlpha() {
        return alpha;
    }

    @Keep
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
