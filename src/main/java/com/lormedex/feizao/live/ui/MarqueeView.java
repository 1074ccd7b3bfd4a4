/*
 * A pill-shaped marquee that draws a fixed label with a colon and a message clipped beside it.
 * setMarqueeContent sizes the view and decides whether the message must scroll, and scheduleScroll
 * then starts one of two timers. Wide text moves left 5px every 100 ms until its end shows; text
 * that fits waits 3 seconds. Either way the view then collapses, if it is still idle: the colon is
 * dropped, the text fades out and the view shrinks to the label. A click also triggers that
 * collapse while idle, then notifies the click listener. animationState is never set back to
 * STATE_IDLE, so collapseLabel runs at most once per instance, and trimLabel blocks it entirely.
 */
package com.lormedex.feizao.live.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lormedex.feizao.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

/**
 * 跑马灯
 */
public class MarqueeView extends View {

    private String contentText; //跑马灯的消息内容
    private String labelText; //固定头文本内容

    private float maxWidth; //设置的最大宽度（维持不变）
    private float textSize = 30;
    private int textColor = Color.WHITE;

    private RectF backgroundRect = new RectF(0.f, 0.f, 0.f, 0.f);

    private TextPaint labelPaint;
    private TextPaint contentPaint;
    private Paint backgroundPaint;

    /**
     * Measured label width plus a 10px gap; collapseLabel and trimLabel each remove that 10px.
     */
    private float labelWidth;
    private float contentWidth;
    /**
     * The x position of the message's start. It begins just right of the label and decreases by 5
     * on each scroll tick.
     */
    private float scrollOffset;
    /**
     * The message width that fits beside the label, equal to the full width when no scrolling is
     * needed.
     */
    private float visibleContentWidth;
    private boolean needsScroll;
    Disposable delayDisposable;
    Disposable scrollDisposable;
    private OnMarqueeClickListener clickListener;
    private Rect textBounds;

    @Retention(RetentionPolicy.SOURCE)
    private @interface ScrollMode{}
    private static final int STATE_IDLE = 0;
    private static final int STATE_ANIMATING = 1;
    private static final int STATE_PAUSED = 2;
    /**
     * Collapse starts only from STATE_IDLE. The animator moves the state to ANIMATING and then
     * PAUSED, and trimLabel sets PAUSED directly.
     */
    private int animationState = STATE_IDLE;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints(context);
        // The constructor order matters: initPaints needs the text size and label read by
        // readAttributes.
        setupClickListener();
    }

    public void setClickListener(OnMarqueeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Drops the label's last character and the 10px gap without animating or resizing. Setting
     * PAUSED stops any later timer or click from collapsing. Each call removes one more character.
     */
    public void trimLabel() {
        labelText = labelText.substring(0, labelText.length() - 1);
        labelWidth -= 10f;
        animationState = STATE_PAUSED;
        invalidate();
    }

    /**
     * Each timer is created at most once, guarded by the null checks. Example: contentWidth 400
     * and visible width 200; 41 ticks move the text 205px, and the 42nd tick, about 4.2 s in, ends
     * the scroll.
     */
    public void scheduleScroll() {
        final float distance = 5f;
        if (scrollDisposable == null && needsScroll) {
            scrollDisposable = Observable.interval(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> {
                        if (scrollDistance <= contentWidth - visibleContentWidth) {
                            scrollDistance += distance;
                            scrollOffset -= distance;
                            invalidate();
                        } else {
                            scrollDisposable.dispose();
                            // Collapses only if no click or trimLabel has already moved the state
                            // away from idle.
                            if (animationState == STATE_IDLE) {
                                collapseLabel();
                            }
                        }
                    });
        }
        // Text that fits never scrolls, so the view collapses after a fixed 3-second pause.
        if (delayDisposable == null && !needsScroll) {
            delayDisposable = Observable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> {
                        delayDisposable.dispose();
                        if (animationState == STATE_IDLE) {
                            collapseLabel();
                        }
                    });
        }
    }

    public void setMarqueeContent(String content) {
        this.contentText = content;
        updateLayout();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // attributes by index within R.styleable.MarqueeView: text size, max width, label text
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);
        // Index 0 is the text size (default 30), index 1 is the maximum width (default 0), and
        // index 2 is the label.
        textSize = ta.getDimension(0, textSize);
        maxWidth = ta.getDimension(1, 0f);
        labelText = ta.getString(2);
        if (labelText == null) {
            labelText = "";
        }

        //label is drawn followed by a colon
        labelText += ":";

        ta.recycle();
    }

    private void initPaints(Context context) {
        labelPaint = new TextPaint();
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(textColor);

        contentPaint = new TextPaint();
        contentPaint.setStyle(Paint.Style.STROKE);
        contentPaint.setTextSize(textSize);
        contentPaint.setColor(textColor);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(context.getResources().getColor(R.color.colorAccent));

        // 初始化lable内容
        labelWidth = measureText(labelText) + 10.f; //初始内容
        // The message starts just right of the label and the left padding.
        scrollOffset = labelWidth + getPaddingLeft();
    }

    private void setupClickListener() {
        // The click listener is notified on every click, including after the collapse has already
        // happened.
        setOnClickListener(v -> {
            if (animationState == STATE_IDLE) {
                collapseLabel();
            }
            if (clickListener != null) {
                clickListener.onClick();
            }
        });
    }

    private void collapseLabel() {
        // Removes the colon added in readAttributes. Subtracting 10 drops the gap from initPaints,
        // leaving the width that was measured with the colon.
        labelText = labelText.substring(0, labelText.length() - 1);
        labelWidth -= 10f;

        ValueAnimator textFade = new ValueAnimator();
        // ArgbEvaluator blends each channel, so the text fades from its colour to fully
        // transparent white.
        textFade.setIntValues(textColor, 0x00FFFFFF);
        textFade.setEvaluator(new ArgbEvaluator());
        textFade.setDuration(500);
        textFade.addUpdateListener(animation -> {
            contentPaint.setColor((int) animation.getAnimatedValue());
            invalidate();
        });

        ValueAnimator shrink = new ValueAnimator();
        // Example: measured width 300, labelWidth 50 and padding 10 on each side shrink the view
        // to 70, leaving only the label.
        shrink.setIntValues(getMeasuredWidth(),
                (int) labelWidth + getPaddingLeft() + getPaddingRight());
        shrink.setDuration(300);
        shrink.setInterpolator(new LinearInterpolator());
        shrink.addUpdateListener(animation -> {
            // Writing the width into the layout params on every frame makes the parent re-layout
            // the view smaller.
            getLayoutParams().width = (int) animation.getAnimatedValue();
            requestLayout();
        });

        AnimatorSet set = new AnimatorSet();
        // The fade (500 ms) finishes before the shrink (300 ms), so the whole collapse takes about
        // 800 ms.
        set.playSequentially(textFade, shrink);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Entering ANIMATING as soon as the set starts stops clicks or timers from
                // starting a second collapse.
                animationState = STATE_ANIMATING;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // PAUSED is final; no shown code returns the view to idle.
                animationState = STATE_PAUSED;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    private void updateLayout() {
        contentWidth = measureText(contentText);
        float maxContentWidth = maxWidth - getPaddingLeft() - getPaddingRight() - labelWidth;
        // Example: maxWidth 300, padding 10 on each side and labelWidth 50 leave 230. Text 180
        // wide sets the width to 250 with no scrolling; wider text caps the width at 300 and
        // scrolls.
        if (contentWidth <= maxContentWidth) {
            visibleContentWidth = contentWidth;
            needsScroll = false;
        } else {
            visibleContentWidth = maxContentWidth;
            needsScroll = true;
        }
        // This needs layout params already present, normally supplied by the parent.
        getLayoutParams().width = (int) (getPaddingLeft() + getPaddingRight() + labelWidth + visibleContentWidth);
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing both timers stops scroll ticks and the delayed collapse once the view is
        // removed.
        if (delayDisposable != null && !delayDisposable.isDisposed()) {
            delayDisposable.dispose();
        }
        if (scrollDisposable != null && !scrollDisposable.isDisposed()) {
            scrollDisposable.dispose();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only null content skips drawing; an empty string still draws the background and label.
        if (contentText != null) {
            backgroundRect.right = getMeasuredWidth();
            backgroundRect.bottom = getMeasuredHeight();
            canvas.drawRoundRect(backgroundRect, getMeasuredHeight() / 2, getMeasuredHeight() / 2, backgroundPaint);
            canvas.save();
            // The clip keeps the scrolling message right of the label and a quarter-height away
            // from the rounded right end.
            canvas.clipRect(getPaddingLeft() + labelWidth, 0
                    , getMeasuredWidth() - getMeasuredHeight() / 4, getMeasuredHeight());
            // The baseline centres the text vertically. Once the fade ends, contentPaint is
            // transparent and the message is no longer visible.
            canvas.drawText(contentText, scrollOffset, getMeasuredHeight() / 2 - (contentPaint.getFontMetrics().ascent + contentPaint.getFontMetrics().descent) / 2, contentPaint);
            canvas.restore();
            // The label is drawn after restore, so it is unclipped and stays fixed while the
            // message scrolls.
            canvas.drawText(labelText, getPaddingLeft()
                    , getMeasuredHeight() / 2 - (labelPaint.getFontMetrics().ascent + labelPaint.getFontMetrics().descent) / 2, labelPaint);
        }
    }

    /**
     * Measures tight bounds with labelPaint and reuses one Rect. It returns 0 for null or empty
     * text.
     */
    private float measureText(String text) {
        if (TextUtils.isEmpty(text)) return 0;
        if (textBounds == null) {
            textBounds = new Rect();
        }
        labelPaint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.width();
    }

    public interface OnMarqueeClickListener {
        void onClick();
    }

    /**
     * The total distance scrolled, which builds up across ticks and is never reset.
     */
    float scrollDistance = 0f;
}
