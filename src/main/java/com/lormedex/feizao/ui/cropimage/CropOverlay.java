/*
 * Draws a white, anti-aliased stroke around its bounds, so the frame follows every setBounds call.
 * The draw method only traces getBounds(), and the alpha and color filter calls change the one
 * shared paint.
 */
package com.lormedex.feizao.ui.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The crop window's frame, drawn by CropImageView over the image at the window's bounds.
 */
public class CropOverlay extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropOverlay(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The stroke width equals the screen density, so the line is 1 dp wide. On a density-3.0
        // screen that is 3 px.
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The drawable reports itself as translucent because only the outline is painted and its
        // alpha can be lowered.
        return PixelFormat.TRANSLUCENT;
    }
}
