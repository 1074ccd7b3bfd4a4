/*
 * The constructor creates three RingView children, gives each one scale and fade animators, and
 * plays them all in one AnimatorSet. Start and stop only show or hide the rings around starting or
 * ending that set. The running flag turns repeated calls into no-ops.
 */
package com.lormedex.feizao.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Rings that spread out from the middle of the layout behind its content, while the ripple runs
 * (as round a button that is being held).
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLE_COUNT = 3;
    private static final long DURATION = 1500;
    /**
     * The final scale. RingView divides its radius by this value, so a fully grown ring spans the
     * shorter side.
     */
    private static final float SCALE = 2.0f;

    private final List<View> rings = new ArrayList<>();
    private AnimatorSet animatorSet;
    private boolean running;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            View ring = new RingView(context);
            ring.setVisibility(INVISIBLE);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The rings are added at indexes 0 to 2 before any XML children, so they come first in
            // drawing order and sit behind the content.
            addView(ring, i, params);
            rings.add(ring);
            // With 3 rings and 1500 ms, the delays are 0, 500 and 1000 ms, so a new ring starts
            // every 500 ms.
            long delay = i * DURATION / RIPPLE_COUNT;
            animators.add(repeated(ObjectAnimator.ofFloat(ring, "scaleX", 1.0f, SCALE), delay));
            animators.add(repeated(ObjectAnimator.ofFloat(ring, "scaleY", 1.0f, SCALE), delay));
            animators.add(repeated(ObjectAnimator.ofFloat(ring, "alpha", 1.0f, 0f), delay));
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }

    private static ObjectAnimator repeated(ObjectAnimator animator, long delay) {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(delay);
        animator.setDuration(DURATION);
        return animator;
    }

    public void startRippleAnimation() {
        if (running) {
            return;
        }
        for (View ring : rings) {
            ring.setVisibility(VISIBLE);
        }
        animatorSet.start();
        running = true;
    }

    public void stopRippleAnimation() {
        if (!running) {
            return;
        }
        // Ends every animator before the rings are hidden.
        animatorSet.end();
        for (View ring : rings) {
            ring.setVisibility(INVISIBLE);
        }
        running = false;
    }

    /** One ring: a filled circle as large as the layout's shorter side. */
    private static final class RingView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RingView(Context context) {
            super(context);
            paint.setColor(Color.argb(0x66, 0xFF, 0xC1, 0x07));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // In a 200 by 300 layout, the radius is 200 / 2 / 2 = 50. The ring starts 100 wide and
            // reaches 200, the full shorter side, at scale 2.
            float radius = Math.min(getWidth(), getHeight()) / 2f / SCALE;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
