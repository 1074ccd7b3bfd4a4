package com.lormedex.feizao.library.util;

import android.view.animation.Interpolator;

/**
 * The timing curve cubic-bezier(x1, y1, x2, y2) from (0, 0) to (1, 1), as in CSS: for an elapsed
 * fraction x it finds the curve's point at x and answers that point's y.
 */
public class CubicBezierInterpolator implements Interpolator {

    private final double x1;
    private final double y1;
    private final double x2;
    private final double y2;

    public CubicBezierInterpolator(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public float getInterpolation(float input) {
        // bisect for the t whose x is input (x(t) rises with t for 0 <= x1, x2 <= 1)
        double low = 0;
        double high = 1;
        double t = input;
        for (int i = 0; i < 30; i++) {
            double x = bezier(t, x1, x2);
            if (Math.abs(x - input) < 1e-5) {
                break;
            }
            if (x < input) {
                low = t;
            } else {
                high = t;
            }
            t = (low + high) / 2;
        }
        return (float) bezier(t, y1, y2);
    }

    private static double bezier(double t, double p1, double p2) {
        double u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }
}
