/*
 * Splits a horizontal bar between two inflated child views by setting their layout weights, so the
 * left share equals the given fraction and the right view gets the rest.
 */
package com.lormedex.feizao.live.pk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lormedex.feizao.R;

/**
 * pk进度条
 */

public class PKProgressBar extends LinearLayout {

    private View leftView;
    private View rightView;

    public PKProgressBar(Context context) {
        this(context, null);
    }

    public PKProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.pk_progress_bar, this, true);
        leftView = findViewById(R.id.pb_left);
        rightView = findViewById(R.id.pb_right);
    }


    /**
     * The left share is progress / (progress + maxProgress), so 30 and 10 give 0.75 left and 0.25
     * right; when both are zero the split falls back to half, avoiding a 0/0 division.
     */
    public void setProgress(long progress, long maxProgress) {
        if (progress == 0 && maxProgress == 0) {
            setProgress(0.5f);
        } else {
            setProgress(1.0f * progress / (progress + maxProgress));
        }
    }

    /**
     * 设置进度
     */
    public void setProgress(float progress) {
        setLeftWeight(progress);
        setRightWeight(1 - progress);
    }


    private void setLeftWeight(float progress) {
        LinearLayout.LayoutParams params = (LayoutParams) leftView.getLayoutParams();
        params.weight = progress;
        // Setting the params back makes the parent lay out again with the new weight.
        leftView.setLayoutParams(params);
    }

    private void setRightWeight(float progress) {
        LinearLayout.LayoutParams params = (LayoutParams) rightView.getLayoutParams();
        params.weight = progress;
        rightView.setLayoutParams(params);
    }
}
