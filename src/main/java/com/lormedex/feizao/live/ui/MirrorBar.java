/*
 * A horizontal bar that draws a full-width light track, a pink fill growing right from the centre,
 * and a white round thumb fixed at the centre. The fill length is progress / max of half the
 * track, so it starts from the middle rather than from the left edge. onSizeChanged works out all
 * of the geometry from the view's size, and onDraw only reads those values. max starts at 50 and
 * progress at 30.
 */
package com.lormedex.feizao.live.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class MirrorBar extends View {

    private Paint paint;

    /**
     * The progress value that fills the right half completely. It is set to 50 in the constructor.
     */
    private int max;
    private int progress = 30;

    // colors
    private static final int WHITE = Color.WHITE;
    private static final int PROGRESS_COLOR = Color.parseColor("#ff0071");
    private static final int TRACK_COLOR = Color.parseColor("#ccf9f9f9");


    private float centerX;
    private float centerY;
    private float startX;
    private float endX;
    private float maxBarLength;

    public MirrorBar(Context context) {
        this(context, null);
    }

    public MirrorBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        max = 50;
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        // This does not call invalidate, so a new max shows only on the next redraw.
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int height = getHeight();
        int width = getWidth();

        centerX = width / 2f;
        centerY = getHeight() / 2f;
        // The stroke is half the height. Round caps extend half a stroke past each end point, so
        // startX and endX are inset by that much. Example: width 200 and height 40 give stroke 20,
        // startX 10, endX 190 and maxBarLength 90.
        paint.setStrokeWidth(height / 2f);

        startX = paint.getStrokeWidth() / 2f;
        endX = width - startX;
        maxBarLength = width / 2f - paint.getStrokeWidth() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制可滑动范围背景
        paint.setColor(TRACK_COLOR);
        canvas.drawLine(startX, centerY, endX, centerY, paint);

        // progress track
        paint.setColor(PROGRESS_COLOR);
        // The float cast avoids integer division (30 / 50 would be 0). With the defaults and the
        // example size, 30 / 50 * 90 = 54, so the fill runs from x 100 to 154.
        float progressDistance = (float) progress / max * maxBarLength;
        canvas.drawLine(centerX, centerY, centerX + progressDistance, centerY, paint);

        // thumb
        paint.setColor(WHITE);
        // A radius of centerY, half the height, makes the thumb as tall as the view.
        canvas.drawCircle(centerX, centerY, centerY, paint);
    }
}
