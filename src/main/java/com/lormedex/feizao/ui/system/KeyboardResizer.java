/*
 * Shrinks an activity's root content view to the visible window area while the soft keyboard is
 * up. attach registers a global layout listener on the first child of the content frame. On each
 * layout pass that changes the visible height, adjustLayout sets that child's height to the
 * visible height or back to the full root height, then requests a new layout.
 */
package com.lormedex.feizao.ui.system;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

/**
 * Listens and adjust when window layout is changes.
 */
public class KeyboardResizer {

	public static void attach(Activity activity) {
		new KeyboardResizer(activity);
	}

	private Activity activity;
	private View contentView;
	private int lastHeight;
	
	private LayoutParams layoutParams;


	private KeyboardResizer(Activity activity) {
		this.activity = activity;
		// setContentView must already have run and the first child's layout params must be
		// FrameLayout.LayoutParams; otherwise getChildAt or the casts make this constructor throw.
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		this.contentView = content.getChildAt(0);
		
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				adjustLayout();
			}
		});
		
		this.layoutParams = (LayoutParams) contentView.getLayoutParams();
	}

	private void adjustLayout() {
		int newHeight = computeVisibleHeight();
		if (newHeight != lastHeight) {
			int contentBottom = contentView.getRootView().getHeight();
			// Android Build < 19
			if (Build.VERSION.SDK_INT < 19) {
				Rect rect = new Rect();
				activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
				contentBottom -= rect.top; // status bar (by default) no overlap content for APIs prior to KitKat (19).
			}
			
			int diff = contentBottom - newHeight;
			// More than a quarter of the root hidden counts as the keyboard being shown. A root of
			// 1920 and a visible height of 1100 give a diff of 820 > 480, so the height becomes
			// 1100.
			if (diff > (contentBottom / 4)) {
				// Meaning keyboard is show.
				layoutParams.height = contentBottom - diff;
			} else {
				layoutParams.height = contentBottom;
			}
			contentView.requestLayout();
			
			// lastHeight starts at 0, so the first layout pass always applies a height.
			lastHeight = newHeight;
		}
	}

	private int computeVisibleHeight() {
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int top = rect.top; //statusBarHeight for API 19+
		
		contentView.getWindowVisibleDisplayFrame(rect);
		
		if (Build.VERSION.SDK_INT >= 19) {
			return top + rect.bottom - rect.top;
		} else {
			return rect.bottom - rect.top;
		}
	}

}
