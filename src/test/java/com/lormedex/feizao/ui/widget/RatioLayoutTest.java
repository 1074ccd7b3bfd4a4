/*
 * Measures a RatioLayout that holds one plain child to pin down how one side is derived from the
 * other. In width mode the height is the content width divided by the ratio, rounded, plus
 * padding. In height mode the width is the height times the ratio. An unknown mode falls back to
 * width mode, and with the ratio left unset the specs pass through unchanged.
 */
package com.lormedex.feizao.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatioLayoutTest {

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    private static RatioLayout layoutWithChild() {
        RatioLayout layout = new RatioLayout(RuntimeEnvironment.getApplication());
        layout.addView(new View(RuntimeEnvironment.getApplication()));
        return layout;
    }

    @Test
    public void heightFollowsWidthRounded() {
        RatioLayout layout = layoutWithChild();
        layout.setRatio(1.5f);
        layout.setPadding(10, 5, 10, 5);
        layout.measure(exactly(321), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // content width 301 / 1.5 = 200.67, rounded to 201, plus the vertical padding
        assertEquals(321, layout.getMeasuredWidth());
        // 201 + 5 top + 5 bottom = 211; truncating 200.67 would have given 210.
        assertEquals(211, layout.getMeasuredHeight());
    }

    @Test
    public void widthFollowsHeightOnlyInHeightMode() {
        RatioLayout layout = layoutWithChild();
        layout.setRatio(1.5f);
        layout.setRelative(RatioLayout.MODE_HEIGHT);
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST), exactly(200));
        // 200 × 1.5 = 300, which exceeds the AT_MOST width of 100, so the ratio wins over the
        // spec.
        assertEquals(300, layout.getMeasuredWidth());
        assertEquals(200, layout.getMeasuredHeight());

        // any other mode is stored as MODE_WIDTH: an inexact width then measures as a plain FrameLayout
        layout.setRelative(7);
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST), exactly(200));
        assertEquals(100, layout.getMeasuredWidth());
        assertEquals(200, layout.getMeasuredHeight());
    }

    @Test
    public void ratioZeroMeasuresAsPlainFrameLayout() {
        RatioLayout layout = layoutWithChild();
        // setRatio is never called, and the exact 320x50 comes back as given.
        layout.measure(exactly(320), exactly(50));
        assertEquals(320, layout.getMeasuredWidth());
        assertEquals(50, layout.getMeasuredHeight());
    }
}
