/*
 * Makes a line holding the image as tall as the drawable and draws the drawable vertically centred
 * in that line; getSize sets the line metrics and draw uses the line bounds that result.
 */
package com.lormedex.feizao.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 对齐方式span
 * 将图片在所在行内垂直居中绘制的ImageSpan
 */
public class CenteredImageSpan extends ImageSpan
{

    public CenteredImageSpan(Drawable d)
    {
        super(d);
    }

    public CenteredImageSpan(Context context, int resourceId)
    {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt)
    {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fontMetricsInt != null)
        {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // The metrics span exactly the drawable height, with the baseline a quarter font
            // height below its middle: a 40 px drawable with a 32 px font gives top 12 and bottom
            // 28, so ascent is -28 and descent is 12.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fontMetricsInt.ascent = -bottom;
            fontMetricsInt.top = -bottom;
            fontMetricsInt.bottom = top;
            fontMetricsInt.descent = top;
        }

        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        Drawable b = getDrawable();
        canvas.save();

        // Half of the free line height goes above the drawable: a 60 px line starting at 0 with a
        // 40 px drawable gives (60 - 40) / 2 = 10 px of shift.
        int transY = bottom - top - b.getBounds().bottom;
        transY = transY / 2 + top;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
