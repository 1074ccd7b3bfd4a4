/*
 * Draws expanding circles centred in the view. Each onDraw posts the next animation frame, so the
 * animation keeps itself going. Each Ripple holds a radius and an alpha. Every frame a ripple is
 * drawn, then either removed once its radius passes half the width or faded and grown by speed
 * pixels. While running, a second ripple is added when the single one passes maxRadius, and
 * another is added when fewer than two remain and more than a second has passed since the last
 * timed addition. stop only halts adding; existing ripples keep expanding and frames keep being
 * posted.
 */
package com.lormedex.feizao.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 水波纹动画
 */
public class RippleView extends View {

    private String TAG = RippleView.class.getSimpleName();

    /**
     * Checked only when deciding whether to add new ripples; drawing and growth continue
     * regardless.
     */
    private boolean running = false;
    /**
     * True while a single ripple is expected to reach maxRadius before the second one is added.
     */
    private boolean delayNext = true;
    private List<Ripple> ripples;
    private Paint paint;

    private Context context;
    private int color;
    private int speed;
    private float viewWidth;
    private float viewHeight;
    private int maxRadius;
    private boolean fill;
    /**
     * Set only by the maxRadius branch, which times the wait before the next ripple; it starts at
     * 0, so the first ripple is added on the first running frame.
     */
    private long lastAddTime;
    private boolean fade;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
        // 初始化参数
        color = ta.getColor(R.styleable.RippleView_rv_color, Color.BLUE);
        speed = ta.getInt(R.styleable.RippleView_rv_speed, 1);
        // Read as a plain integer of dp; init converts it to pixels.
        maxRadius = ta.getInt(R.styleable.RippleView_rv_radius, 30);
        fill = ta.getBoolean(R.styleable.RippleView_rv_fill, true);
        fade = ta.getBoolean(R.styleable.RippleView_rv_fade, true);

        ta.recycle();
        init();
    }

    private void init() {
        context = getContext();

        paint = new Paint();

        paint.setColor(color);
        // The stroke width of 1dp is also subtracted from each radius when drawing, in both fill
        // and stroke styles.
        paint.setStrokeWidth(Utils.dpToPx(1.0F));

        if (fill) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        ripples = new ArrayList<>();

        maxRadius = Utils.dpToPx(maxRadius);

        setBackgroundColor(Color.TRANSPARENT);
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void setColor(int color) {
        if (this.color != color) {
            this.color = color;
            paint.setColor(ContextCompat.getColor(context, this.color));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRipples(canvas);
    }

    private void drawRipples(Canvas canvas) {
        canvas.save();

        for (int i = 0; i < ripples.size(); i++) {
            Ripple ripple = ripples.get(i);
            paint.setAlpha(ripple.alpha);
            // The centre is half the size recorded in onMeasure, not the current view size.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, ripple.radius - paint.getStrokeWidth(), paint);

            // Removing inside the loop and stepping i back keeps the next ripple from being
            // skipped.
            if (ripple.radius > viewWidth / 2) {
                ripples.remove(i);
                i--;
            } else {
                if (fade) {
                    // Alpha falls linearly from 255 at a radius of a quarter of the width to 0 at
                    // half the width. Example: width 400 and radius 150 give 255 - 50 * 2.55 =
                    // 127.5, which becomes 127.
                    ripple.alpha = (int) (255.0 - (ripple.radius - viewWidth / 4.0) * (255.0 / (viewWidth / 4.0)));
                }
                ripple.radius += speed;
            }
        }

        if (!running) {
            ViewCompat.postInvalidateOnAnimation(this);
            canvas.restore();

        } else {
            if (ripples.size() == 1 && delayNext) {
                if (ripples.get(ripples.size() - 1).radius > maxRadius) {
                    // New ripples start at a quarter of the width, where the fade formula gives
                    // full alpha.
                    ripples.add(new Ripple((int) viewWidth / 4, 255));
                    lastAddTime = System.currentTimeMillis();
                    delayNext = false;
                }
            } else if (ripples.size() < 2) {
                // This branch also covers the empty list, including the first frame after start.
                if (System.currentTimeMillis() - lastAddTime > 1000) {
                    ripples.add(new Ripple((int) viewWidth / 4, 255));
                    delayNext = true;
                }
            }
            ViewCompat.postInvalidateOnAnimation(this);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);

        // Any spec that is not EXACTLY gets 120dp, whatever the parent allows. viewWidth and
        // viewHeight are what drawRipples uses for geometry.
        if (widthMeasureMode == MeasureSpec.EXACTLY) {
            viewWidth = widthMeasureSize;
        } else {
            viewWidth = Utils.dpToPx(120.0F);
        }

        if (heightMeasureMode == MeasureSpec.EXACTLY) {
            viewHeight = heightMeasureSize;
        } else {
            viewHeight = Utils.dpToPx(120.0F);
        }

        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    /**
     * A mutable holder that drawRipples updates in place each frame.
     */
    class Ripple {
        int radius;
        int alpha;

        Ripple(int radius, int alpha) {
            this.radius = radius;
            this.alpha = alpha;
        }
    }

}
