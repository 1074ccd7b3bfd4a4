/*
 * A pill-shaped view that draws a fixed label, with a colon appended, on the left and message text
 * clipped to the area right of that label. setMarqueeContent measures the text and sizes the view,
 * which also decides whether the text must scroll. It has to run before startScroll, because
 * startScroll reads needsScroll. Text that is too wide moves left 5px every 50 ms until its end
 * comes into view, and then the finish listener fires. Text that fits waits 3 seconds before the
 * listener fires. Both timers run on the main thread and are disposed when the view leaves its
 * window.
 */
package com.lormedex.feizao.live.ui;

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

import com.lormedex.feizao.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

public class MarqueeTextView extends View {

    private String content;
    private String label;

    /**
     * The whole view's width cap, covering padding, label and visible text. It comes from
     * attribute index 1 and defaults to 0.
     */
    private float maxWidth;
    private float textSize = 30;
    private int textColor = Color.WHITE;

    private RectF backgroundRect = new RectF(0.f, 0.f, 0.f, 0.f);

    private TextPaint labelPaint;
    private TextPaint contentPaint;
    private Paint backgroundPaint;

    /**
     * The measured label width plus a 10px gap before the text.
     */
    private float labelWidth;
    private float contentWidth;
    /**
     * The x position of the text's start. It begins just right of the label and decreases by 5 on
     * each scroll tick.
     */
    private float scrollOffset;
    /**
     * How much of the text fits beside the label: the full text width, or the space left under
     * maxWidth.
     */
    private float visibleContentWidth;
    private boolean needsScroll;
    Disposable delayDisposable;
    Disposable scrollDisposable;
    private OnMarqueeFinishListener listener;
    private Rect textBounds;

    @Retention(RetentionPolicy.SOURCE)
    private @interface ScrollMode{}
    private static final int STATE_IDLE = 0;
    private static final int STATE_ANIMATING = 1;
    private static final int STATE_PAUSED = 2;
    private int animationState = STATE_IDLE;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints(context);
    }

    /**
     * The null checks mean each timer is created at most once. A finished disposable stays
     * non-null, so later calls start nothing. Example: contentWidth 400 and visible width 200;
     * ticks keep moving while scrollDistance is at most 200, so 41 ticks move the text 205px, and
     * the 42nd tick, about 2.1 s in, fires onFinish.
     */
    public void startScroll(final OnMarqueeFinishListener finishListener) {
        final float distance = 5f;
        if (scrollDisposable == null && needsScroll) {
            scrollDisposable = Observable.interval(50, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> {
                        if (scrollDistance <= contentWidth - visibleContentWidth) {
                            scrollDistance += distance;
                            scrollOffset -= distance;
                            invalidate();
                        } else {
                            scrollDisposable.dispose();
                            finishListener.onFinish();
                        }
                    });
        }
        // Text that fits never scrolls, so the listener fires after a fixed 3-second pause.
        if (delayDisposable == null && !needsScroll) {
            delayDisposable = Observable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> {
                        delayDisposable.dispose();
                        finishListener.onFinish();
                    });
        }
    }

    public void setMarqueeContent(String content) {
        this.content = content;
        updateLayout();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // attributes by index within R.styleable.MarqueeView: text size, max width, label text
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);
        // Index 0 is the text size, which keeps 30 when the attribute is absent.
        textSize = ta.getDimension(0, textSize);
        maxWidth = ta.getDimension(1, 0f);
        label = ta.getString(2);
        if (label == null) {
            label = "";
        }

        //label is drawn followed by a colon
        label += ":";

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

        // This must run after readAttributes, because it measures the label with labelPaint at the
        // attribute's text size.
        labelWidth = measureText(label) + 10.f;
        scrollOffset = labelWidth + getPaddingLeft();
    }

    private void updateLayout() {
        // Measured with labelPaint, which has the same size as contentPaint.
        contentWidth = measureText(content);
        // Example: maxWidth 300, padding 10 on each side and labelWidth 50 leave 230. Text 180
        // wide fits and the view becomes 250 wide; text 400 wide scrolls and the view becomes 300
        // wide.
        float maxContentWidth = maxWidth - getPaddingLeft() - getPaddingRight() - labelWidth;
        if (contentWidth <= maxContentWidth) {
            visibleContentWidth = contentWidth;
            needsScroll = false;
        } else {
            visibleContentWidth = maxContentWidth;
            needsScroll = true;
        }
        // Writes straight into the layout params, so the view needs params (usually from its
        // parent) before content is set.
        getLayoutParams().width = (int) (getPaddingLeft() + getPaddingRight() + labelWidth + visibleContentWidth);
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing both timers stops invalidate and onFinish from running after the view is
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
        // With empty text nothing is drawn at all, not even the background or the label.
        if (TextUtils.isEmpty(content)) return;
        backgroundRect.right = getMeasuredWidth();
        backgroundRect.bottom = getMeasuredHeight();
        // Corner radii of half the height give fully rounded ends.
        canvas.drawRoundRect(backgroundRect, getMeasuredHeight() / 2, getMeasuredHeight() / 2, backgroundPaint);
        canvas.save();
        // Clips from the label's right edge to a quarter-height short of the right end. Scrolled
        // text then never overlaps the label or spills into the rounded end.
        canvas.clipRect(getPaddingLeft() + labelWidth, 0
                , getMeasuredWidth() - getMeasuredHeight() / 4, getMeasuredHeight());
        // Subtracting the average of ascent (negative) and descent centres the text vertically.
        // Example: height 40, ascent -28 and descent 7 give a baseline of 20 + 10.5 = 30.5.
        canvas.drawText(content, scrollOffset, getMeasuredHeight() / 2 - (contentPaint.getFontMetrics().ascent + contentPaint.getFontMetrics().descent) / 2, contentPaint);
        canvas.restore();
        // The label is drawn after restore, so it is unclipped and painted over the text area's
        // left edge.
        canvas.drawText(label, getPaddingLeft()
                , getMeasuredHeight() / 2 - (labelPaint.getFontMetrics().ascent + labelPaint.getFontMetrics().descent) / 2, labelPaint);
    }

    /**
     * Returns the tight pixel bounds from getTextBounds, not the advance width, and 0 for null or
     * empty text. It reuses one Rect.
     */
    private float measureText(String text) {
        if (TextUtils.isEmpty(text)) return 0;
        if (textBounds == null) {
            textBounds = new Rect();
        }
        labelPaint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.width();
    }

    public interface OnMarqueeFinishListener {
        void onFinish();
    }

    /**
     * The total distance scrolled. It builds up across ticks and is not reset by
     * setMarqueeContent.
     */
    float scrollDistance = 0f;
}
