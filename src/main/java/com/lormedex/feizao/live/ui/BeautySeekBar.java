/*
 * Labelled slider for a beauty setting that maps a fixed 0–100 seek position onto a configurable
 * min..max range. setLimit stores the range and picks the drawable, showing the mirror bar only
 * for equal-magnitude limits. setProgress clamps a value and moves the thumb. The seek listener
 * converts positions back to values and updates the label text, the label's margin, the mirror bar
 * and the outside listener. The current value lives in progress.
 */
package com.lormedex.feizao.live.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lormedex.feizao.R;

import tv.zenlemex.core.util.AppUtils;

/**
 * 美颜调整滑动条
 */

public class BeautySeekBar extends LinearLayout {

    private TextView tvProgress;

    private AppCompatSeekBar seekBar;

    private MirrorBar mirrorBar;

    private float max;

    private float min;

    private float range;

    /**
     * True when |max| == |min|, e.g. -50..50; 0..100 is not symmetric.
     */
    private boolean symmetric;

    private float progress;

    private ProgressChangeListener progressListener;

    public BeautySeekBar(Context context) {
        this(context, null);
    }

    public BeautySeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.beauty_seek_bar, this, true);

        tvProgress = findViewById(R.id.tv_progress);
        seekBar = findViewById(R.id.seek_bar);
        mirrorBar = findViewById(R.id.mirror_bar);
        // The inner bar always counts 0–100; setLimit only changes how those steps map to values.
        seekBar.setMax(100);

        // Has to come after the views are found, since it swaps the seek bar's drawable and
        // toggles mirrorBar.
        setLimit(0f, 100f);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Position to value: with limits -50..50 (range 100), position 75 gives -50 + 0.75
                // * 100 = 25, truncated to int. fromUser is not checked, so moves made by
                // setProgress also reach progressListener.
                int p = (int) (min + progress / 100f * range);
                updateLabel(p);
                updateMirrorBar(p);
                updateLabelPosition(progress);
                if (progressListener != null) {
                    progressListener.onProgress(p);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void updateMirrorBar(int progress) {
        if (!symmetric) {
            // 非对称
            return;
        }
        //更新 MirrorBar
        mirrorBar.setProgress(progress);
    }

    public void setLimit(float min, float max) {
        this.min = min;
        this.max = max;
        this.range = this.max - this.min;

        this.symmetric = Math.abs(this.max) == Math.abs(this.min);

        //更新Progress drawable
        updateProgressDrawable();
    }

    private void updateProgressDrawable() {
        //更新 progress drawable
        Rect bounds = seekBar.getProgressDrawable().getBounds();

        Drawable drawable;
        if (symmetric) {
            drawable = getResources().getDrawable(R.drawable.seekbar_progress_trans_drawable);
            mirrorBar.setVisibility(VISIBLE);
        } else {
            drawable = getResources().getDrawable(R.drawable.seekbar_progress_drawable);
            mirrorBar.setVisibility(GONE);
        }

        // The replacement drawable takes over the old one's bounds so it keeps the same drawing
        // area.
        seekBar.setProgressDrawable(drawable);
        seekBar.getProgressDrawable().setBounds(bounds);
    }

    public void setProgress(float progress) {
        // With limits 0..100, 130 clamps to 100 and -5 to 0.
        progress = Math.max(Math.min(progress, max), min);
        // 更新显示数值
        updateLabel(progress);

        //更新 progress position
        float position = (progress - min) / range * 100;
        // Inverse of the listener's mapping: value 25 in -50..50 gives (25 + 50) / 100 * 100 = 75.
        // If the position changes, the listener fires and overwrites progress with its int value.
        seekBar.setProgress((int) position);

        //更新 MirrorBar
        if (symmetric) {
            mirrorBar.setProgress((int) progress);
        }
    }

    /**
     * Last value passed to updateLabel: the clamped float from setProgress or the int from a seek
     * move.
     */
    public float getProgress() {
        return progress;
    }

    private void updateLabel(float progress) {
        this.progress = progress;
        tvProgress.setText("" + (int) progress);
    }

    private void updateLabelPosition(int progress) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) tvProgress.getLayoutParams();

        // A 3dp offset plus the free width scaled by the 0–100 position. With a 600px bar, a 40px
        // label, dpToPx(3)=9 and dpToPx(15)=45, position 50 gives 9 + (600 - 40 - 22.5) * 0.5 ≈
        // 277.
        int left = (int) (AppUtils.dpToPx(3) + (seekBar.getWidth() - tvProgress.getWidth() - AppUtils.dpToPx(15) / 2f) * progress / 100f);

        p.leftMargin = left;
        tvProgress.setLayoutParams(p);
    }

    public void setOnProgressChangeListener(ProgressChangeListener progressListener) {
        this.progressListener = progressListener;
    }

    public interface ProgressChangeListener {
        void onProgress(int progress);
    }
}
