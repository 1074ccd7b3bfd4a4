/*
 * Draws the drawable clipped to a circle or a rounded rectangle by filling that shape with a
 * BitmapShader. The constructor reads the radius, the type and an optional border from XML
 * attributes. onMeasure squares the view in circle mode and records circleRadius, while
 * onSizeChanged or setType builds rect for round mode. onDraw rebuilds the shader on every pass,
 * fills the shape, then strokes the border. Type and corner radius survive recreation through a
 * Bundle that wraps the parent's saved state.
 */
package com.lormedex.feizao.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.lormedex.feizao.R;

/**
 * 支持圆角或圆形的ImageView
 */
public class CornerImageView extends AppCompatImageView {
    /**
     * These are the values read from the ciType attribute and accepted by setType; setType turns
     * any other value into TYPE_CIRCLE.
     */
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private static final int DEFAULT_CORNER_RADIUS_DP = 10;

    /**
     * Keys shared by onSaveInstanceState and onRestoreInstanceState; the two methods must use the
     * same ones.
     */
    private static final String KEY_STATE_INSTANCE = "state_instance";
    private static final String KEY_STATE_TYPE = "state_type";
    private static final String KEY_STATE_BORDER_RADIUS = "state_border_radius";

    /**
     * 圆角半径
     */
    private int cornerRadius;
    /**
     * 显示的类型
     */
    private int type;
    /**
     * 边框宽度
     */
    private int borderWidth;
    @ColorInt
    private int borderColor;
    /**
     * 是否绘制边框
     */
    private boolean hasBorder;

    /**
     * Half the smaller measured side, set only by onMeasure in circle mode. onDraw uses it as both
     * the centre coordinate and the radius, so the circle fills the square at the top left.
     */
    private int circleRadius;

    /**
     * Built by onSizeChanged or setType while the type is TYPE_ROUND. Round mode draws with it.
     */
    private RectF rect;

    private BitmapShader shader;
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint;

    /**
     * Side of the measured square in circle mode; updateShader scales the bitmap's shorter side to
     * this length.
     */
    private int size;

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView);
        // The default is 10dp converted with the display density, e.g. 30px at density 3.0.
        cornerRadius = a.getDimensionPixelOffset(R.styleable.CornerImageView_ciRadius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CORNER_RADIUS_DP, getResources().getDisplayMetrics()));
        type = a.getInt(R.styleable.CornerImageView_ciType, TYPE_CIRCLE);
        hasBorder = a.getBoolean(R.styleable.CornerImageView_ciBorderEnable, false);
        // Border width, colour and borderPaint are set only when ciBorderEnable is true, and
        // borderPaint is null otherwise. Every use of it is guarded by hasBorder.
        if (hasBorder) {
            // The fallback width is 3 pixels, not dp.
            borderWidth = a.getDimensionPixelOffset(R.styleable.CornerImageView_ciBorderWidth, 3);
            borderColor = a.getColor(R.styleable.CornerImageView_ciBorderColor, Color.parseColor("#ff0071"));
            borderPaint =  new Paint(Paint.ANTI_ALIAS_FLAG);
            initBorderPaint();
        }
        a.recycle();

        // onDraw does not let ImageView draw the drawable, so this scale type has no effect on the
        // drawn image. The shader matrix below does the scaling instead.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void initBorderPaint() {
        borderPaint.setStyle(Paint.Style.STROKE); //空心
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (type == TYPE_CIRCLE) {
            size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            circleRadius = size / 2;
            setMeasuredDimension(size, size);
        }
    }

    /**
     * Builds a clamped shader from the current drawable's bitmap and scales it uniformly so it
     * covers the shape. The matrix only scales and never translates, so any overflow is cut off at
     * the right or bottom edge. With no drawable it returns and leaves the old shader in place.
     */
    private void updateShader() {
        float scale = 1.0f;
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        Bitmap bitmap = getBitmapFromDrawable(drawable);

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (type == TYPE_CIRCLE) {
            // 拿到bitmap宽或高的小值
            int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Example: size 120 and a 300x400 bitmap give bSize 300 and scale 0.4, so the bitmap
            // becomes 120x160 and covers the 120x120 square. In round mode the larger of the two
            // ratios is used for the same reason: a 200x100 view with a 100x100 bitmap gives
            // max(2, 1) = 2.
            scale = size * 1.0f / bSize;
        } else if (type == TYPE_ROUND && (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight())) {
            // 如果图片的宽或者高与view的宽高不一致，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于我们view的宽高；所以我们这里取大值；
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        // The shader is rebuilt on every draw, so a changed drawable or view size shows up without
        // any other hook.
        updateShader();

        if (type == TYPE_ROUND) {
            // Round mode needs rect to be already built by onSizeChanged or setType.
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawCircle(circleRadius, circleRadius, circleRadius, paint);
        }

        if (this.hasBorder) {
            if (type == TYPE_ROUND) {
                // The rounded border is stroked on rect itself, with no inset like the one the
                // circle border gets.
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
            } else {
                // A stroke is centred on its path, so the radius is reduced by half the border
                // width to keep the whole stroke inside the view; e.g. radius 60 with width 4
                // gives 58.
                canvas.drawCircle(circleRadius, circleRadius, circleRadius - borderWidth * 0.5f, borderPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (type == TYPE_ROUND) {
            // rect is built only for round mode and spans the whole view.
            rect = new RectF(0, 0, w, h);
        }
    }

    /**
     * 将Drawable转换为Bitmap
     *
     * @param drawable 可绘图
     * @return 对应的Bitmap
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        // A BitmapDrawable supplies its own bitmap. Any other drawable is rendered into a new
        // ARGB_8888 bitmap at its intrinsic size. A missing intrinsic size (-1, as with a
        // ColorDrawable) falls back to the view size, and to 1 pixel if the view size is also 0.
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            if (w <= 0) w = Math.max(1, getWidth());
            if (h <= 0) h = Math.max(1, getHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent's state is nested under its own key next to type and cornerRadius; border
        // settings are not saved.
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_STATE_INSTANCE, super.onSaveInstanceState());
        bundle.putInt(KEY_STATE_TYPE, type);
        bundle.putInt(KEY_STATE_BORDER_RADIUS, cornerRadius);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state that is not a Bundle was not produced by onSaveInstanceState and goes straight
        // to the parent.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(((Bundle) state).getParcelable(KEY_STATE_INSTANCE));
            type = bundle.getInt(KEY_STATE_TYPE);
            cornerRadius = bundle.getInt(KEY_STATE_BORDER_RADIUS);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * 设置 圆角大小
     * @param dp dp
     */
    public void setCornerRadius(int dp) {
        // The argument is in dp. Comparing after conversion means a value that converts to the
        // same pixel radius causes no redraw.
        int px = toPx(dp);
        if (cornerRadius != px) {
            cornerRadius = px;
            invalidate();
        }
    }

    /**
     * 设置类型
     *
     * @param newType 类型值
     */
    public void setType(int newType) {
        if (type != newType) {
            type = newType;
            if (type != TYPE_ROUND && type != TYPE_CIRCLE) {
                type = TYPE_CIRCLE;
            }
            // onSizeChanged builds rect only in round mode, so a switch to round builds it here
            // from the current size. requestLayout then re-runs onMeasure so the squaring is
            // applied or dropped.
            if (type == TYPE_ROUND) {
                rect = new RectF(0, 0, getWidth(), getHeight());
            }
            requestLayout();
        }
    }

    /**
     * 设置边框颜色
     * @param borderColor 颜色
     */
    public void setBorderColor(@ColorInt int borderColor) {
        // The call does nothing if the view was inflated without a border, because borderPaint was
        // never created.
        if (this.borderColor != borderColor && this.hasBorder) {
            this.borderColor = borderColor;
            initBorderPaint();
            invalidate();
        }
    }

    /**
     * dp转px
     *
     * @param dp dp
     * @return px
     */
    public int toPx(int dp) {
        // The cast truncates, e.g. 10dp at density 2.75 is 27.5 and becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
