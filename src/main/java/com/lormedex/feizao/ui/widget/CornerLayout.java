/*
 * A LinearLayout that clips its own drawing and its children to a rounded rectangle with four
 * corner radii taken from XML attributes. onSizeChanged rebuilds the clip path inside the padding,
 * and draw applies the clip before the normal drawing. When all four radii are zero, the clip is
 * skipped.
 */
package com.lormedex.feizao.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lormedex.feizao.R;

public class CornerLayout extends LinearLayout {

    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    private RectF rect;
    private Path clipPath;

    public CornerLayout(Context context) {
        this(context, null);
    }

    public CornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //在ViewGroup中调用，默认不执行draw方法，因为我们需要覆写其绘制流程，所以关闭skipDraw标记
        setWillNotDraw(false);
        // 获取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerLayout);
        // Each value is a pixel size; the default 0 gives a square corner.
        topLeftRadius = a.getDimensionPixelSize(R.styleable.CornerLayout_clTopLeftRadius, 0);
        topRightRadius = a.getDimensionPixelSize(R.styleable.CornerLayout_clTopRightRadius, 0);
        bottomLeftRadius = a.getDimensionPixelSize(R.styleable.CornerLayout_clBottomLeftRadius, 0);
        bottomRightRadius = a.getDimensionPixelSize(R.styleable.CornerLayout_clBottomRightRadius, 0);
        a.recycle();

        rect = new RectF();
        clipPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 确定控件的区域
        rect.left = getPaddingLeft();
        rect.top = getPaddingTop();
        rect.right = getWidth() - getPaddingRight();
        rect.bottom = getHeight() - getPaddingBottom();
        // 根据四个角的半径构建圆角Path
        float[] rids = {topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        // onSizeChanged can run many times, and without the reset addRoundRect would add to the
        // old shape. The rids array holds x and y radii for each corner, clockwise from top left,
        // which is the order addRoundRect expects.
        clipPath.reset();
        clipPath.addRoundRect(rect, rids, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping in draw rather than onDraw also clips the background and the children drawn by
        // dispatchDraw.
        if (topLeftRadius == 0 && topRightRadius == 0
                && bottomLeftRadius == 0 && bottomRightRadius == 0) {
            super.draw(canvas);
            return;
        }
        // 在当前区域裁剪出Shape
        canvas.clipPath(clipPath);
        super.draw(canvas);
    }
}
