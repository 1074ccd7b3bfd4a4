/*
 * An ImageSpan that centres its drawable vertically on the text line. getSize takes the width from
 * the drawable's right bound and reshapes the line's font metrics around the drawable's height.
 * draw then shifts the drawable so it sits midway between the line's top and bottom. Both read the
 * drawable's current bounds, so the bounds must be set before layout.
 */
package com.gj.rong.sync;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int textH = fmPaint.bottom - fmPaint.top;
            int drawableH = rect.bottom - rect.top;
            // Example: a drawable 40 high with text 20 high gives top 15 and bottom 25, so ascent
            // -25 and descent 15 span exactly the drawable's 40 pixels.
            int top = drawableH / 2 - textH / 4;
            int bottom = drawableH / 2 + textH / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The right bound serves as the width because the spans built in AndroidUtils set bounds
        // starting at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int transY;
        // The bottom bound serves as the height because bounds start at 0. Example: a line from
        // top 0 to bottom 50 with a drawable 40 high gives transY 5, leaving 5 pixels above and
        // below.
        int d = b.getBounds().bottom;
        // center the drawable vertically within the line
        transY = ((bottom - top) - d) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
