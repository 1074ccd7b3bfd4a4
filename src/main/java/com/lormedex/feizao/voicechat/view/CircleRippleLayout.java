/*
 * Square RelativeLayout that draws expanding circle ripples around one hosted child while an
 * internal background ImageView pulses in scale. The constructor adds that ImageView as child 0,
 * so exactly one inflated child must follow at index 1. onLayout sizes the rings from that child
 * and hands the radii to RippleDriver. The driver animates CircleRipple objects and invalidates
 * this view, and onDraw paints them. startRipple and stopRipple set the driver's running flag.
 * Attach, detach and visibility changes only restart or stop the animator according to that flag.
 */
package com.lormedex.feizao.voicechat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lormedex.feizao.R;

public class CircleRippleLayout extends RelativeLayout {
    private static final String LOG_TAG = "CircleRipple";
    private final int color = 16711793;
    private RippleDriver driver;
    private boolean autoStart;
    private Paint paint;

    public static final int RIPPLE_COUNT = 3;
    /**
     * Gap in pixels kept inside both the child's edge and this view's edge when the ring radii are
     * computed.
     */
    public static final int PADDING = 5;

    public CircleRippleLayout(Context context) {
        this(context, null);
    }

    public CircleRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is the first attribute of the CircleRippleLayout styleable, stored as autoStart
        // with a default of false.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleRippleLayout);
        autoStart = a.getBoolean(0, false);
        a.recycle();
        // ViewGroups skip onDraw by default; without this call the rings would never be painted.
        setWillNotDraw(false);
        initRipple();
        initPaint();
    }

    private ImageView getImageView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_hale));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    private void initPaint() {
        paint = new Paint();
    }

    private void initRipple() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ImageView imageView = getImageView();
        // Added in the constructor, before any XML children are inflated, so this ImageView is
        // child 0 and is drawn beneath the hosted view.
        addView(imageView, params);
        driver = new RippleDriver(this, imageView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square using the shorter side, so 400x300 measures as 300x300 and the rings
        // centred in onDraw fit inside the view.
        int maxSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(maxSize, maxSize);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lifecycle hooks only start or stop the animator. They never change the running flag that
        // startRipple and stopRipple set.
        if (driver.isRunning()) {
            driver.startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (driver.isRunning()) {
            driver.stopAnimation();
        }
        Log.d(LOG_TAG, "onVisibilityChanged");
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            if (driver.isRunning()) {
                driver.startAnimation();
            }
        } else {
            if (driver.isRunning()) {
                driver.stopAnimation();
            }
        }
        Log.d(LOG_TAG, "onVisibilityChanged");
    }

    /**
     * 开始动画
     */
    public void startRipple() {
        if (driver != null) {
            // startAnimation does nothing until configure has built the animator, or if the
            // animator is already started. The flag is set either way, so onDraw and the lifecycle
            // hooks treat the ripple as on.
            driver.startAnimation();
            driver.setRunning(true);
        }
    }

    /**
     * 停止动画
     */
    public void stopRipple() {
        if (driver != null) {
            driver.stopAnimation();
            driver.setRunning(false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is the internal ImageView. A count of 1 means no hosted child, and a count above
        // 2 means more than one.
        if (getChildCount() == 1) {
            throw new IllegalArgumentException("CircleRippleLayout need childView !!");
        } else if (getChildCount() > 2) {
            throw new IllegalArgumentException(
                    "CircleRippleLayout can only host one direct view"
            );
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Index 1 is the hosted view validated in onFinishInflate.
        View childView = getChildAt(1);
        // Example: a 300x300 layout with a 100x100 child gives startRadius 50-5=45 and endRadius
        // 150-5=145.
        float startRadius = 0.5F * Math.min(childView.getWidth(), childView.getHeight()) - PADDING;
        float endRadius = 0.5F * getWidth() - PADDING;

        // Rebuilds rings and animators only when the bounds changed. configure restarts the
        // animation if it was running.
        if (changed) {
            driver.configure(
                    (int) startRadius,
                    (int) endRadius,
                    RIPPLE_COUNT
            );
        }

        // Runs on every layout pass. Repeated calls do not restart the cycle, because
        // startAnimation skips an animator that is already started.
        if (autoStart) {
            startRipple();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rings are painted only while the running flag is set. Their sizes and fades come from
        // the ripple objects the driver animates.
        if (driver.isRunning()) {
            float centerX = 0.5F * getWidth();
            float centerY = 0.5F * getHeight();

            for (CircleRipple ripple : driver.getRipples()) {
                // Reset for each ring so that one ring's alpha and stroke do not carry over to the
                // next.
                paint.reset();
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(color);
                paint.setAntiAlias(true);
                // Set after setColor, so it replaces the alpha part of the colour with the ring's
                // animated alpha.
                paint.setAlpha(ripple.getAlpha());
                paint.setStrokeWidth(ripple.getStrokeWidth());
                canvas.drawCircle(centerX, centerY, ripple.getRadius(), paint);
            }
        }
    }
}
