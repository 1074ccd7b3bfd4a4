/*
 * Floats rose images up and away from the bottom of the layout. addFavor picks one of 14 drawables
 * at random, adds it as a child ImageView and starts one animator set. That set scales the rose
 * from 0.6 to 1 in 500 ms, turns it by a random angle, and moves it for 3000 ms along a cubic
 * Bézier curve while fading it out. When the set ends, the rose is removed. onMeasure records the
 * size and start x that the path needs, so addFavor does nothing until a measure pass has run.
 */
package com.lormedex.feizao.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Utils;

import java.util.Random;

@SuppressLint("NewApi")
public class FavorLayout extends RelativeLayout {
    private static final String TAG = FavorLayout.class.getSimpleName();

    /**
     * One LayoutParams object is shared by every rose: the first drawable's size, centred
     * horizontally at the bottom. The path animator then overrides the position through setX and
     * setY.
     */
    private LayoutParams layoutParams;

    private Drawable[] roseDrawables;

    private int roseHeight;
    private int roseWidth;
    private int height;
    private int width;
    private int maxX;// 去除心的宽度，最右侧的X坐标

    private Random random = new Random();

    /**
     * The pool from which the path interpolator is picked; initRoses fills it with the linear one
     * only.
     */
    private Interpolator[] interpolators;

    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRoses();
    }

    public FavorLayout(Context context) {
        super(context);
        initRoses();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These are refreshed on every measure pass; addFavor reads width to tell whether a pass
        // has happened yet.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Rightmost start x is the width minus Utils.dpToPx(30) minus half a rose. For example, a
        // width of 1080, a margin of 90 and a 60 px rose give 1080 − 90 − 30 = 960.
        maxX = width - Utils.dpToPx(30.0F) - roseWidth/2;
    }

    /**
     * Both constructors call this, so roseWidth is set before the first onMeasure uses it to
     * compute maxX.
     */
    private void initRoses() {
        roseDrawables = new Drawable[14];

        roseDrawables[0] = getResources().getDrawable(R.drawable.ic_rose_1);
        roseDrawables[1] = getResources().getDrawable(R.drawable.ic_rose_2);
        roseDrawables[2] = getResources().getDrawable(R.drawable.ic_rose_3);
        roseDrawables[3] = getResources().getDrawable(R.drawable.ic_rose_4);
        roseDrawables[4] = getResources().getDrawable(R.drawable.ic_rose_5);
        roseDrawables[5] = getResources().getDrawable(R.drawable.ic_rose_6);
        roseDrawables[6] = getResources().getDrawable(R.drawable.ic_rose_7);
        roseDrawables[7] = getResources().getDrawable(R.drawable.ic_rose_8);
        roseDrawables[8] = getResources().getDrawable(R.drawable.ic_rose_9);
        roseDrawables[9] = getResources().getDrawable(R.drawable.ic_rose_10);
        roseDrawables[10] = getResources().getDrawable(R.drawable.ic_rose_11);
        roseDrawables[11] = getResources().getDrawable(R.drawable.ic_rose_12);
        roseDrawables[12] = getResources().getDrawable(R.drawable.ic_rose_13);
        roseDrawables[13] = getResources().getDrawable(R.drawable.ic_rose_14);

        // All roses are sized from the first drawable's intrinsic size.
        roseHeight = roseDrawables[0].getIntrinsicHeight();
        roseWidth = roseDrawables[0].getIntrinsicWidth();
        layoutParams = new LayoutParams(roseWidth, roseHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        interpolators = new Interpolator[1];
        interpolators[0] = linearInterpolator;
    }

    public void addFavor() {
        // A width of 0 means not yet measured; randomPoint would then call nextInt(0), which
        // throws.
        if (width == 0) {
            return;
        }
        // No rose is added once more than 30 children exist, so at most 31 are alive at once.
        if (getChildCount() > 30) {
            return;
        }
        ImageView rose = new ImageView(getContext());
        rose.setImageDrawable(roseDrawables[random.nextInt(roseDrawables.length)]);
        rose.setLayoutParams(layoutParams);
        addView(rose);
        Animator set = createFloatAnimator(rose);
        // The rose is removed only when the whole set ends, which keeps the child count under the
        // cap.
        set.addListener(new RemoveOnEndListener(rose));
        set.start();
    }

    private Animator createFloatAnimator(View v) {
        // randomI is in 0..129 and its sign is random, so the final rotation lies between -129 and
        // 129 degrees.
        int randomI = random.nextInt(130);
        float rotation = random.nextBoolean() ? randomI : -randomI;
        //旋转动画
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(v, View.ROTATION, 0, rotation);
        rotationAnimator.setDuration(3000);
        //缩放动画
        AnimatorSet scaleAnimator = createScaleAnimator(v);
        //曲线动画
        ValueAnimator pathAnimator = createPathAnimator(v);
        // nextInt(1) is always 0, so this picks the only entry.
        pathAnimator.setInterpolator(interpolators[random.nextInt(1)]);

        final AnimatorSet set = new AnimatorSet();
        // Scaling ends at 500 ms and the other two run for 3000 ms, so the set ends at 3000 ms.
        set.playTogether(scaleAnimator, rotationAnimator, pathAnimator);
        set.setTarget(v);
        return set;
    }

    private AnimatorSet createScaleAnimator(View v) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v, View.SCALE_X, 0.6f, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v, View.SCALE_Y, 0.6f, 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setTarget(v);
        return animatorSet;
    }

    private ValueAnimator createPathAnimator(View v) {

        // The curve runs from (maxX, height), bottom right, to a random x across the view and a y
        // in the top 200 px. For a height of 1000, the first control point's y is nextInt(900)/2,
        // which is 0..449, and the second's is 0..899.
        BezierEvaluator evaluator = new BezierEvaluator(randomPoint(2), randomPoint(1));
        // 初始位置为View底部靠右处
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF(
                maxX, height), new PointF(random.nextInt(getWidth()), random.nextInt(200)));

        animator.addUpdateListener(new PositionUpdateListener(v));
        animator.setTarget(v);
        animator.setDuration(3000);
        return animator;
    }

    /**
     * x is in [0, width) and y is nextInt(|height − 100|) divided by radio. A height of exactly
     * 100 gives nextInt(0), which throws.
     */
    private PointF randomPoint(int radio) {
        PointF pointF = new PointF();
        //x轴随机
        pointF.x = random.nextInt(width);
        //y轴随机
        pointF.y = random.nextInt(Math.abs(height - 100)) / radio;
        return pointF;
    }

    /**
     * Evaluates a cubic Bézier curve between the animator's start and end values. The two control
     * points are fixed for the life of one rose.
     */
    public class BezierEvaluator implements TypeEvaluator {
        private PointF pointF1;
        private PointF pointF2;

        public BezierEvaluator(PointF pointF1, PointF pointF2) {
            this.pointF1 = pointF1;
            this.pointF2 = pointF2;
        }

        @Override
        public Object evaluate(float time, Object startValue, Object endValue) {
            return bezier(time, (PointF) startValue, (PointF) endValue);
        }

        /**
         * 三阶贝塞尔曲线计算公式
         */
        public PointF bezier(float time, PointF pointStart, PointF pointEnd) {
            float timePow2 = time * time; //t^2
            float timePow3 = timePow2 * time; //t^3
            float timeInv = 1 - time; //(1-t)
            float timeInvPow2 = timeInv * timeInv; //(1-t)^2
            float timeInvPow3 = timeInvPow2 * timeInv; //(1-t)^3

            // At t = 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125, which sum to 1. At t
            // = 0 the result is the start point and at t = 1 the end point.
            PointF pointF = new PointF();
            pointF.x = timeInvPow3 * pointStart.x //(1-t)^3 * P0
                    + 3 * timeInvPow2 * time * pointF1.x //3 * (1-t)^2 * t * P1
                    + 3 * timeInv * timePow2 * pointF2.x //3 * (1-t) * t^2 * P2
                    + timePow3 * pointEnd.x; //t^3 * P3
            pointF.y = timeInvPow3 * pointStart.y //(1-t)^3 * P0
                    + 3 * timeInvPow2 * time * pointF1.y //3 * (1-t)^2 * t * P1
                    + 3 * timeInv * timePow2 * pointF2.y //3 * (1-t) * t^2 * P2
                    + timePow3 * pointEnd.y; //t^3 * P3
            return pointF;
        }
    }

    /**
     * On each frame, moves the rose to the evaluated point with setX and setY, which take over
     * from the position given by the layout rules.
     */
    private class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View target;

        public PositionUpdateListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The value is a new PointF built by the evaluator on each frame, so the cast holds.
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            // With the linear interpolator, one second into the 3000 ms path the alpha is about
            // 0.67.
            target.setAlpha(1 - animation.getAnimatedFraction()); // 随着移动逐渐变得透明
        }
    }

    /**
     * Removes its rose from this layout once the animator set finishes.
     */
    private class RemoveOnEndListener extends AnimatorListenerAdapter {
        private View view;

        public RemoveOnEndListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Animators also call onAnimationEnd after a cancel, so a cancelled rose is removed
            // too.
            removeView(view);
        }
    }

}
