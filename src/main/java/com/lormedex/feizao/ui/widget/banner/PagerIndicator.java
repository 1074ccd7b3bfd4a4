/*
 * Shows a row of square dot views, one per page: the dot at selectedPosition has the selected
 * background and the others the unselected one. setTotal rebuilds the row and resets the selection
 * to dot 0, and setSelectPosition moves the highlight by swapping two backgrounds. Tapping a dot,
 * when a listener is set, selects it and reports its index. Colors and drawables come from
 * attributes or setters, falling back to rounded GradientDrawables.
 */
package com.lormedex.feizao.ui.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lormedex.feizao.R;

public class PagerIndicator extends LinearLayout {

    /**
     * These pixel defaults apply when the attributes are absent.
     */
    private static final int DEFAULT_SIZE = 30;
    private static final int DEFAULT_SPACE = 30;
    private static final int DEFAULT_SELECTED_COLOR = 0xfff81b5f;
    private static final int DEFAULT_UNSELECTED_COLOR = 0xff383838;

    private int selectedPosition;
    private OnIndicatorClickListener listener;

    /**
     * indicator 尺寸 大小
     */
    private int indicatorSize;

    /**
     * indicator 间距
     */
    private int indicatorSpace;

    private int selectedColor;
    private int unselectedColor;

    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 水平
        setOrientation(HORIZONTAL);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PagerIndicator);
        indicatorSize = ta.getDimensionPixelSize(0, DEFAULT_SIZE);
        indicatorSpace = ta.getDimensionPixelSize(1, DEFAULT_SPACE);
        selectedColor = ta.getColor(2, DEFAULT_SELECTED_COLOR);
        unselectedColor = ta.getColor(3, DEFAULT_UNSELECTED_COLOR);
        selectedDrawable = ta.getDrawable(4);
        unselectedDrawable = ta.getDrawable(5);

        // Without a drawable attribute, the dot is a GradientDrawable with a corner radius of half
        // the size, which draws a circle on the square view; with the default size of 30 px the
        // radius is 15.
        if (selectedDrawable == null) {
            selectedDrawable = createDrawable(selectedColor, indicatorSize / 2);
        }

        if (unselectedDrawable == null) {
            unselectedDrawable = createDrawable(unselectedColor, indicatorSize / 2);
        }

        ta.recycle();
    }

    private Drawable createDrawable(@ColorInt int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public void setTotal(int total) {
        // A negative total leaves the row unchanged; zero clears it.
        if (total < 0) return;
        removeAllViews();
        for (int i = 0; i < total; i++) {
            View v = createIndicatorView(i);
            addView(v);
        }
    }

    /**
     * 设置选中position位置的view
     */
    public void setSelectPosition(int position) {
        // Out-of-range positions are ignored, and selecting the current dot again does nothing, so
        // at most two backgrounds change per call.
        if (position >= getChildCount() || position < 0) return;
        if (selectedPosition != position) {
            // 设置成未被选择
            if (selectedPosition < getChildCount() && selectedPosition >= 0) {
                View old = getChildAt(selectedPosition);
                old.setBackgroundDrawable(unselectedDrawable);
            }
            View nowSeleted = getChildAt(position);
            nowSeleted.setBackgroundDrawable(selectedDrawable);
            this.selectedPosition = position;
        }
    }

    private View createIndicatorView(final int position) {
        View indicatorView = new View(getContext());
        // Building dot 0 resets selectedPosition, so after setTotal the stored selection and the
        // highlighted dot agree on index 0.
        if (position == 0) {
            selectedPosition = 0;
            indicatorView.setBackgroundDrawable(selectedDrawable);
        } else {
            indicatorView.setBackgroundDrawable(unselectedDrawable);
        }

        LayoutParams params = new LayoutParams(indicatorSize, indicatorSize);
        // Only dots after the first get a left margin, so n dots span n × size + (n − 1) × space;
        // with the defaults, 3 dots take 150 px.
        if (position != 0) {
            params.leftMargin = indicatorSpace;
        }
        indicatorView.setLayoutParams(params);

        indicatorView.setClickable(true);
        indicatorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap changes nothing; with one, the highlight moves before
                // the listener is told, so BannerView's later page change finds the same dot
                // already selected.
                if (listener != null) {
                    setSelectPosition(position);
                    listener.onPositionClick(position);
                }
            }
        });
        return indicatorView;
    }

    /**
     * Size and spacing are read only when dots are built, so new values show on the dots created
     * by the next setTotal; invalidate does not resize the existing dots.
     */
    public void setIndicatorSize(int size) {
        if (indicatorSize != size) {
            indicatorSize = size;
            invalidate();
        }
    }

    public void setIndicatorSpace(int space) {
        if (indicatorSpace != space) {
            indicatorSpace = space;
            invalidate();
        }
    }

    /**
     * A new color replaces the drawable, including one set by attribute, but existing dots keep
     * their old background until setSelectPosition or setTotal sets it again.
     */
    public void setSelectedColor(@ColorInt int selectedColor) {
        if (this.selectedColor != selectedColor) {
            this.selectedColor = selectedColor;
            selectedDrawable = createDrawable(selectedColor, indicatorSize / 2);
            invalidate();
        }
    }

    public void setUnselectedColor(@ColorInt int unselectedColor) {
        if (this.unselectedColor != unselectedColor) {
            this.unselectedColor = unselectedColor;
            unselectedDrawable = createDrawable(unselectedColor, indicatorSize / 2);
            invalidate();
        }
    }

    public void setColors(@ColorInt int selectedColor, @ColorInt int unselectedColor) {
        if (this.selectedColor != selectedColor || this.unselectedColor != unselectedColor) {
            this.selectedColor = selectedColor;
            this.unselectedColor = unselectedColor;
            selectedDrawable = createDrawable(this.selectedColor, indicatorSize / 2);
            unselectedDrawable = createDrawable(this.unselectedColor, indicatorSize / 2);
            invalidate();
        }
    }

    public interface OnIndicatorClickListener {
        void onPositionClick(int position);
    }

    public void setOnItemClickListener(OnIndicatorClickListener listener) {
        this.listener = listener;
    }
}
