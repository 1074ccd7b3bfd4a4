/*
 * A crop view that draws the bitmap inside cropRect, which the user drags with one finger or
 * resizes with a two-finger pinch. viewRect is a fixed frame centred in the view with the target's
 * proportions. Everything outside the frame is darkened, and the overlay is drawn over the frame.
 * setBitmap stores the bitmap and target size, recomputes the scale limits and marks the layout
 * dirty, so the next onDraw rebuilds both rectangles through updateLayout. On finger lift,
 * snapToBounds animates cropRect back toward the frame edges, and getCropImage maps the frame into
 * bitmap pixels to build the output.
 */
package com.lormedex.feizao.ui.cropimage;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class CropImageView extends View {
	protected Context context;
	//touch
	private float downX = 0;
	private float downY = 0;
	private float pointerX0 = 0;
	private float pointerY0 = 0;
	private float pointerX1 = 0;
	private float pointerY1 = 0;
	
	/**
	 * Idle means one pointer, which drags. Down means a second pointer has just been seen and its
	 * start points stored. Pinch means later multi-pointer events that resize.
	 */
	private final int stateIdle = 1;
	private final int stateDown = 2;
	private final int statePinch = 3;
	private int touchState = stateIdle;
	
	private final int defaultWidth = 300;
	private final int defaultHeight = 300;
	private int targetWidth = defaultWidth;
	private int targetHeight = defaultHeight;
	
	//image & crop
	private Bitmap bitmap;
	protected BitmapDrawable image;
	protected float aspectRatio = 0;
	protected float maxScale = 5;
	protected float minScale = 0.333333f;
	protected Rect cropRect = new Rect(); 
	
	//adapt
	protected Rect viewRect = new Rect();
	protected boolean layoutDirty = true;
	
	protected CropOverlay overlay;
	
	public CropImageView(Context context) {
		super(context);
		init(context);
	}
	
	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void init(Context context) {
		this.context = context;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		    }
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
		overlay = new CropOverlay(context);
	}
	
	public void setBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
		this.bitmap = bitmap;
		image = new BitmapDrawable(bitmap);
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		layoutDirty = true;
		updateScale();
		invalidate();
	}
	
	private void updateScale() {
		if (image != null) {
			// The smallest scale still fills the target on both axes. For example, a 300x300
			// target on a 600x400 image gives max(0.5, 0.75) = 0.75. maxScale only ever grows
			// here, to at least twice minScale.
			minScale = Math.max((float)targetWidth / image.getIntrinsicWidth(), (float)targetHeight / image.getIntrinsicHeight());
			maxScale = Math.max(2 * minScale, maxScale);
		}
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getPointerCount() > 1) {
			if (touchState == stateIdle) {
				touchState = stateDown;
				pointerX0 = event.getX(0);
				pointerY0 = event.getY(0);
				pointerX1 = event.getX(1);
				pointerY1 = event.getY(1);
			} else if (touchState == stateDown) {
				touchState = statePinch;
			}
		} else {
			// Leaving a pinch re-anchors the drag point at the remaining finger, so the next
			// single-pointer move does not jump by the distance covered during the pinch.
			if (touchState == stateDown || touchState == statePinch) {
				pointerX0 = 0;
				pointerY0 = 0;
				pointerX1 = 0;
				pointerY1 = 0;
				
				downX = event.getX();
				downY = event.getY();
			}
			touchState = stateIdle;
		}
		
	    switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	downX = event.getX();
	        	downY = event.getY();
	            break;
	        case MotionEvent.ACTION_UP:
	        	snapToBounds();
	            break;
	        case MotionEvent.ACTION_MOVE:
	        	if (touchState == statePinch) {
	        		float x0 = event.getX(0);
	        		float y0 = event.getY(0);
	        		float x1 = event.getX(1);
	        		float y1 = event.getY(1);
	        		
	        		float distX0 = Math.abs(pointerX1 - pointerX0);
	        		float distY0 = Math.abs(pointerY1 - pointerY0);
	        		float distX1 = Math.abs(x1 - x0);
	        		float distY1 = Math.abs(y1 - y0);
	        		
	        		// The zoom factor uses whichever axis changed its finger spacing more. For
	        		// example, fingers 100px apart horizontally that move to 150px apart give a
	        		// factor of 1.5.
	        		float factor = Math.abs(distY1 - distY0) > Math.abs(distX1 - distX0) ? distY1 / distY0 : distX1 / distX0;
	        		
	        		int centerX = cropRect.centerX();
	        		int centerY = cropRect.centerY();
	        		
	        		int width = (int)(factor * cropRect.width());
	        		// Height is derived from the image's aspect ratio so the picture is never
	        		// distorted. Width is then clamped to the min and max scales.
	        		int height = (int)(width / aspectRatio);
	        		
	        		float scale = (float)width / image.getIntrinsicWidth();
	        		if (scale >= maxScale) {
	        			width = (int) (maxScale * image.getIntrinsicWidth());
	        			height = (int) (width / aspectRatio);
	        		} else if (scale <= minScale) {
	        			width = (int) (minScale * image.getIntrinsicWidth());
	        			height = (int) (width / aspectRatio);
	        		}
	        		
	        		// The rectangle is rebuilt around its old centre, so the pinch zooms about the
	        		// middle of the image.
	        		cropRect.set(centerX - (width/2), 
	        				centerY - (height/2), 
	        				centerX + (width/2), 
	        				centerY + (height/2));
	        		invalidate();
	        		
	        		// The current pointers become the new reference, so each move scales by the
	        		// change since the previous event only.
	        		pointerX0 = x0;
	        		pointerY0 = y0;
	        		pointerX1 = x1;
	        		pointerY1 = y1;
	        	} else if (touchState == stateIdle){
					// The drag moves by the delta since the last event and then resets the anchor.
					// Casting to int drops sub-pixel moves.
					int dX = (int) (event.getX() - downX);
					int dY = (int) (event.getY() - downY);
					downX = event.getX();
					downY = event.getY();
					if (dX != 0 || dY != 0) {
						cropRect.offset(dX, dY);
						invalidate();
					}
	        	}
	            break;
	    }
	    return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (image == null || image.getIntrinsicWidth() == 0 || image.getIntrinsicHeight() == 0) {
			return;
		}

		updateLayout();
		image.draw(canvas);
		
		//Fill out of the viewRect Rect with translucence-black
		canvas.save();
		// A DIFFERENCE clip limits the translucent fill to the area outside the frame, so the
		// frame itself stays undimmed.
		canvas.clipRect(viewRect, Region.Op.DIFFERENCE);
		canvas.drawColor(Color.parseColor("#a0000000"));
		canvas.restore();
		
		overlay.draw(canvas);
	}

	protected void updateLayout() {
		if(layoutDirty) {
			// Layout runs only once per setBitmap, because the dirty flag is cleared at the end.
			// Later draws reuse the rectangles that touch has changed.
			aspectRatio = (float) image.getIntrinsicWidth() / image.getIntrinsicHeight();
			
			//draw image in center, scaled up to minScale if needed
			final int cropWidth;
			final int cropHeight;
			//If minScale > 1, the bitmap is smaller than the target size
			if (minScale > 1) {
				cropWidth = (int)(image.getIntrinsicWidth() * minScale + 0.5f);
				cropHeight = (int) (cropWidth / aspectRatio);
			} else {
				cropWidth = image.getIntrinsicWidth();
				cropHeight = image.getIntrinsicHeight();
			}
			final int minX = (getWidth() - cropWidth) / 2;
			final int minY = (getHeight() - cropHeight) / 2;
			cropRect.set(minX, minY, minX + cropWidth, minY + cropHeight);
			
			//compute bounds of view
			int w = targetWidth;
			int h = targetHeight;
			
			// The frame keeps the target's proportions but is shrunk to fit the view. For example,
			// a 600x400 target in a 480px-wide view becomes 480x320.
			if (w > getWidth()) {
				w = getWidth();
				h = targetHeight * w / targetWidth;
			} 
			if (h > getHeight()) {
				h = getHeight();
				w = targetWidth * h / targetHeight;
			}
			
			int offsetX = (getWidth() - w) / 2;
			int offsetY = (getHeight() - h) / 2;
			
			viewRect.set(offsetX,  offsetY, offsetX + w, offsetY + h);
			
			layoutDirty = false;
		}
		
		// Bounds are applied on every draw because dragging, pinching and the snap animation
		// change cropRect between draws.
		image.setBounds(cropRect);
		overlay.setBounds(viewRect);
	}
	
	protected void snapToBounds() {
		boolean dirty = false;
		int newX = cropRect.left;
		int newY = cropRect.top;
		// Each edge of the image that sits inside the frame is pulled out to the frame edge. The
		// right and bottom checks come last, so they win when the image is smaller than the frame.
		if (cropRect.left > viewRect.left) {
			newX = viewRect.left;
			dirty = true;
		}
			
		if (cropRect.top > viewRect.top) {
			newY = viewRect.top;
			dirty = true;
		}
			
		if (cropRect.left + cropRect.width() < viewRect.left + viewRect.width()) {
			newX = viewRect.right - cropRect.width();
			dirty = true;
		}
		
		if (cropRect.top + cropRect.height() < viewRect.top + viewRect.height()) {
			newY = viewRect.bottom - cropRect.height();
			dirty = true;
		}
		
		if (dirty) {
			animateTo(newX, newY);
		} 
	}
	
	private void animateTo(final int targetLeft, final int targetTop) {
		ValueAnimator va = ValueAnimator.ofFloat(0, 1);
		va.setDuration(200);
		va.setInterpolator(new AccelerateDecelerateInterpolator());
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = (Float) animation.getAnimatedValue();
				// Each frame interpolates from cropRect's current, already-moved position. The
				// approach therefore eases more than the interpolator alone, and it lands on the
				// target when the fraction reaches 1.
				int newX = (int) (cropRect.left + fraction * (targetLeft - cropRect.left));
				int newY = (int) (cropRect.top + fraction * (targetTop - cropRect.top));
				cropRect.offsetTo(newX, newY);
				invalidate();
			}
		});
		va.start();
	}

	public Bitmap getCropImage() {
		// scale is bitmap pixels per screen pixel. For example, a 1200px bitmap shown 600px wide
		// gives 2. A frame starting 100px right of cropRect.left then gives left = 200 in the
		// bitmap.
		float scale = (float)bitmap.getWidth() / cropRect.width();
		int top = Math.round((viewRect.top - cropRect.top) * scale);
		int left = Math.round((viewRect.left - cropRect.left) * scale);
		int width = Math.round(viewRect.width() * scale);
		int height = Math.round(viewRect.height() * scale);
		
		//output is no wider than the view or the target width
		int finalWidth = Math.min(getWidth(), targetWidth);
		int finalHeight;
		if (width >= finalWidth) {
			finalHeight = Math.round((float)finalWidth / width * height);
		} else {
			finalHeight = height;
			finalWidth = width;
		}
		Bitmap target = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		canvas.drawBitmap(bitmap, new Rect(left, top, width + left, height + top), 
				new Rect(0, 0, target.getWidth(), target.getHeight()), 
				null);
		return target;
	}
	
}
