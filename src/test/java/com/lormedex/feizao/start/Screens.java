package com.lormedex.feizao.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What a screen shows a person: its visible texts, and a picture of it. */
public final class Screens {
    private Screens() {
    }

    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Lays the activity's window out at 360x640 and draws it into a PNG file. */
    public static File picture(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Lays the window out within 360x640 as a phone does (a full-screen window at that size, a dialog or popup at most), and checks that the views ids show whole within it
     * and apart from each other, and that each text has its words on one line.
     */
    public static void assertApart(View window, int... ids) {
        ViewGroup.LayoutParams params = window.getLayoutParams();
        boolean fullScreen = params != null && params.height == ViewGroup.LayoutParams.MATCH_PARENT;
        window.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, fullScreen ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        List<Rect> seen = new ArrayList<>();
        for (int id : ids) {
            View view = window.findViewById(id);
            Rect rect = onScreen(view);
            String name = window.getResources().getResourceEntryName(id) + " at " + rect;
            assertTrue(name, view.isShown() && !rect.isEmpty() && new Rect(0, 0, 360, 640).contains(rect));
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                assertTrue(name + " reads '" + text.getText() + "' on " + text.getLineCount() + " lines",
                        text.length() > 0 && text.getLineCount() == 1);
            }
            for (Rect other : seen) {
                assertFalse(name + " meets " + other, Rect.intersects(rect, other));
            }
            seen.add(rect);
        }
    }

    /** Where the view lies in its window (one that is laid out but not shown too). */
    public static Rect onScreen(View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            rect.offset(v.getLeft() - parent.getScrollX(), v.getTop() - parent.getScrollY());
        }
        return rect;
    }

    /** The view as drawn on black. */
    public static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** How far apart two colours read, as the contrast ratio of their luminances (1 to 21). */
    public static double contrast(int a, int b) {
        double la = Color.luminance(a) + 0.05, lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    /** Whether the laid-out control shows a word on its art: a fair number of pixels far from its main colour. */
    public static boolean showsAWord(View view) {
        Bitmap bitmap = drawn(view);
        Map<Integer, Integer> counts = new HashMap<>();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                counts.merge(bitmap.getPixel(x, y), 1, Integer::sum);
            }
        }
        int main = Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
        int far = 0;
        for (Map.Entry<Integer, Integer> pixel : counts.entrySet()) {
            int c = pixel.getKey();
            if (Math.abs(Color.red(c) - Color.red(main)) + Math.abs(Color.green(c) - Color.green(main)) + Math.abs(Color.blue(c) - Color.blue(main)) > 200) {
                far += pixel.getValue();
            }
        }
        return far >= 15;
    }
}
