/*
 * Drives the ripple animation for CircleRippleLayout. configure builds one CircleRipple and one
 * staggered ObjectAnimator per ring, plus a scale animator on the background view, and groups them
 * in an AnimatorSet. A master ValueAnimator that repeats forever with the set's full length starts
 * the set on each start and repeat and forwards end and cancel to it. It also invalidates the
 * parent on every frame so the rings are redrawn. startAnimation has no effect before configure
 * has run, and the running flag is only stored here for the layout to read.
 */
package com.lormedex.feizao.voicechat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

class RippleDriver {
    private final int duration = 4000;
    private final int delayStep = 520;// 波纹间距时间增长

    private float startRadius;
    private float endRadius;

    private List<CircleRipple> ripples = new ArrayList<>();

    private ValueAnimator animator;

    private View parentView;
    private View childView;

    private Interpolator interpolator = new LinearInterpolator();

    private boolean running;

    RippleDriver(View parentView, View childView) {
        this.parentView = parentView;
        this.childView = childView;
    }

    void configure(float startRadius, float endRadius, int rippleCount) {
        this.startRadius = startRadius;
        this.endRadius = endRadius;
        // Cleared first so createRipples starts from an empty list, because buildAnimators indexes
        // ripples 0 to rippleCount-1.
        this.ripples.clear();

        // Sampled before stopAnimation, which would otherwise make it false. A running animation
        // is rebuilt with the new radii and restarted.
        boolean wasRunning = animator != null && animator.isRunning();
        stopAnimation();
        createRipples(rippleCount);
        buildAnimators(rippleCount);
        if (wasRunning) {
            startAnimation();
        }
    }

    private void createRipples(int rippleCount) {
        for (int i = 0; i < rippleCount; i++) {
            CircleRipple ripple = new CircleRipple();
            ripple.setRadius(startRadius);
            // Fixed 5-pixel stroke; only radius and alpha are animated.
            ripple.setStrokeWidth(5f);
            ripples.add(ripple);
        }
    }

    private void buildAnimators(int rippleCount) {
        final AnimatorSet animatorSet = new AnimatorSet();

        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < rippleCount; i++) {
            // With 3 rings and a delayStep of 520, the start delays are 0, 520 and 1040 ms.
            ObjectAnimator rippleAnimator = createRippleAnimator(ripples.get(i), i * delayStep);
            animators.add(rippleAnimator);
        }
        // Time until the last ring finishes: 4000 + 2*520 = 5040 ms for 3 rings. The scale
        // animator and the master animator both use this length.
        int allTime = duration + (rippleCount - 1) * delayStep;
        ObjectAnimator viewScaleAnimator = createScaleAnimator(childView, allTime);

        animators.add(viewScaleAnimator);
        animatorSet.playTogether(animators);

        // Serves only as a clock. Its value is unused, and each of its repeats restarts
        // animatorSet every allTime ms.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(allTime);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // Ripples are not views, so the parent must be invalidated for onDraw to paint
                // their new values. postInvalidate may be called from any thread.
                parentView.postInvalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Each master start or repeat replays the whole set from the beginning, including
                // the ring delays.
                animatorSet.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.end();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animatorSet.cancel();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                animatorSet.start();
            }

            @Override
            public void onAnimationPause(Animator animation) {
                // Animator.pause exists from KITKAT on; older versions cancel the set instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    animatorSet.pause();
                else
                    animatorSet.cancel();
            }

            @Override
            public void onAnimationResume(Animator animation) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    animation.resume();
                else {
                    animation.cancel();
                    animation.start();
                }
            }
        });

    }

    private ObjectAnimator createRippleAnimator(CircleRipple ripple, int delay) {

        // The five values are spaced evenly over the duration. With 4000 ms, the ring grows from
        // startRadius to endRadius by 1000 ms, holds until 3000 ms and shrinks back by 4000 ms.
        PropertyValuesHolder radiusPvh = PropertyValuesHolder.ofFloat(
                "radius",
                startRadius, endRadius, endRadius, endRadius, startRadius);

        // Alpha uses the same keyframe spacing: it fades from 255 to 0 while the ring grows, stays
        // at 0, then returns to 255 while it shrinks.
        PropertyValuesHolder alphaPvh = PropertyValuesHolder.ofInt(
                "alpha",
                255, 0, 0, 0, 255);

        // The property names resolve by reflection to CircleRipple's setRadius and setAlpha.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(ripple, radiusPvh, alphaPvh);
        // Linear timing between keyframes, so each phase changes at a steady rate.
        objectAnimator.setInterpolator(interpolator);
        objectAnimator.setStartDelay(delay);
        objectAnimator.setDuration(duration);

        return objectAnimator;
    }

    // 中心圆的缩放动画
    private ObjectAnimator createScaleAnimator(View target, int time) {
        // Scales the background view from 0.8 to 1 over the first quarter of time, holds, and
        // returns to 0.8 in the last quarter. No interpolator is set, so the animator's default
        // applies.
        PropertyValuesHolder radiusPvh = PropertyValuesHolder.ofFloat(
                "scaleX",
                0.8f, 1f, 1f, 1f, 0.80f);

        PropertyValuesHolder alphaPvh = PropertyValuesHolder.ofFloat(
                "scaleY",
                0.80f, 1f, 1f, 1f, 0.80f);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(target, radiusPvh, alphaPvh);
        objectAnimator.setDuration(time);
        return objectAnimator;
    }

    List<CircleRipple> getRipples() {
        return this.ripples;
    }

    void startAnimation() {
        // Skips a null animator, meaning configure has not run yet, and one already started, so
        // repeated calls do not restart the cycle.
        if (animator != null && !animator.isStarted() && !animator.isRunning()) {
            animator.start();
        }
    }

    void stopAnimation() {
        // end fires onAnimationEnd, which also ends the AnimatorSet, so the rings and the view
        // scale jump to their final keyframe values.
        if (animator != null && animator.isRunning()) {
            animator.end();
            animator.cancel();
        }
    }

    /**
     * Reflects only startRipple and stopRipple, not whether the animator is currently running.
     */
    boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
