/*
 * A FrameLayout that derives one side from the other through a ratio. In MODE_WIDTH an exact width
 * sets the content height to width / ratio. In MODE_HEIGHT an exact height sets the content width
 * to height * ratio. Padding is left out of the ratio and added back afterwards. A ratio of 0, or
 * a base side that is not EXACTLY, falls back to normal FrameLayout measuring.
 */
package com.lormedex.feizao.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lormedex.feizao.R;

public class RatioLayout extends FrameLayout {
    public static final int MODE_WIDTH = 0;
    public static final int MODE_HEIGHT = 1;

    /**
     * Content width divided by content height; 0 turns the ratio off.
     */
    private float ratio;// 宽高比
    private int relativeMode = MODE_WIDTH;

    public RatioLayout(Context context) {
        this(context, null);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        ratio = ta.getFloat(R.styleable.RatioLayout_widthRatio, 0.0f);
        relativeMode = ta.getInt(R.styleable.RatioLayout_relative, MODE_WIDTH);

        ta.recycle();
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * Neither setter requests a layout, so a new value takes effect only at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Any value other than MODE_HEIGHT becomes MODE_WIDTH.
     */
    public void setRelative(int relativeMode){
        if(relativeMode == MODE_HEIGHT){
            this.relativeMode = relativeMode;
        }else{
            this.relativeMode = MODE_WIDTH;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1.获取测量模式和测量尺寸
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);

        // 2.根据mode，判断是否需要进行比例的计算
        // 以宽为基准时，只响应宽为精准值
        if (widthMeasureMode == MeasureSpec.EXACTLY && ratio != 0 && relativeMode == MODE_WIDTH) {
            int widthSize = widthMeasureSize - getPaddingLeft() - getPaddingRight();
            // Adding 0.5 before the cast rounds to the nearest pixel, e.g. content width 300 and
            // ratio 1.778 give 168.73, which becomes 169.
            int heightSize = (int) (widthSize / ratio + 0.5f);

            int childWidthSize = widthSize;
            int childHeightSize = heightSize;
            // 3. 拿到宽高,确定高度进行放大
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
            // Both specs describe the content box. measureChildren combines them with each child's
            // layout params, so a match_parent child fills that box exactly.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);

            // 计算儿子的尺寸
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            // 设置自己的尺寸
            setMeasuredDimension(widthMeasureSize, getPaddingTop() + heightSize + getPaddingBottom());
        } else if (heightMeasureMode == MeasureSpec.EXACTLY && ratio != 0 && relativeMode == MODE_HEIGHT) {
            int heightSize = heightMeasureSize - getPaddingTop() - getPaddingBottom();
            // Example: content height 90 and ratio 2 give a width of 180.
            int widthSize = (int) (heightSize * ratio + 0.5f);

            int childHeightSize = heightSize;
            int childWidthSize = widthSize;
            // 3. 拿到宽高,确定宽度进行放大
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);

            // 计算儿子的尺寸
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            // 设置自己的尺寸
            setMeasuredDimension(getPaddingLeft() + widthSize + getPaddingRight(),heightMeasureSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
