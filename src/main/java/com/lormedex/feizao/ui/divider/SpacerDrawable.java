/*
 * Invisible spacer drawable: it reports a fixed intrinsic height and fills whatever bounds it gets
 * with a fully transparent paint, so it takes up room without showing anything.
 */
package com.lormedex.feizao.ui.divider;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.lormedex.feizao.common.Utils;

public class SpacerDrawable extends Drawable{
	
	private Paint paint = new Paint(); 
	
	public SpacerDrawable(){
		paint.setColor(Color.TRANSPARENT);
	}
	
	@Override
	public int getIntrinsicHeight() {
		// Converted from dp at call time, so the gap scales with screen density.
		return Utils.dpToPx(10);
	}

	@Override
	public void draw(Canvas c) {
		c.drawRect(getBounds(), paint);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSPARENT;
	}

}
