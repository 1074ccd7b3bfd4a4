/*
 * Draws its text with a fixed drop shadow and a vertical gradient shader set on the text paint.
 */
package com.lormedex.feizao.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 带阴影的渐变色文字（礼物连击数）
 */
public class ShadowGradientTextView extends AppCompatTextView {

    public ShadowGradientTextView(Context context) {
        this(context, null);
    }

    public ShadowGradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowGradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shadow has a blur radius of 4 px and is offset 2 px down, with no sideways offset.
        setShadowLayer(4f, 0f, 2f, Color.parseColor("#99000000"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The gradient spans 0 to the new height h, so it is rebuilt on every size change. Until
        // the first size change, the paint has no shader.
        super.onSizeChanged(w, h, oldw, oldh);
        // 自上而下由浅黄到橙色
        getPaint().setShader(new LinearGradient(0, 0, 0, h, Color.parseColor("#FFF176"), Color.parseColor("#FF8F00"), Shader.TileMode.CLAMP));
    }
}
