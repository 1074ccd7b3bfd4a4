/*
 * A view that lets the user drag and pinch an image behind a fixed crop window, then copies the
 * framed area out as a new bitmap. Two rectangles hold the shared state: `cropRect` is where the
 * image is drawn on screen, and `viewRect` is the window, sized to the target's aspect ratio.
 * setBitmap must come first. onDraw then builds both rectangles once through layoutImage.
 * onTouchEvent moves or resizes `cropRect`, and when a finger lifts, snapToBounds animates the
 * image so it covers the window. getCropImage needs that layout to have run, because it maps
 * `viewRect` back into bitmap pixels.
 */
package com.gj.rong.album.cropimage;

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

    protected BitmapDrawable drawable;
    protected Context context;

    private float downX = 0;
    private float downY = 0;
    private float firstX = 0;
    private float firstY = 0;
    private float secondX = 0;
    private float secondY = 0;
    /**
     * The touch states. The first multi-finger event only records the finger positions
     * (POINTER_DOWN). Later multi-finger moves rescale (ZOOM). Any single-finger event returns to
     * IDLE.
     */
    private final int STATE_IDLE = 1;
    private final int STATE_POINTER_DOWN = 2;
    private final int STATE_ZOOM = 3;
    private int state = STATE_IDLE;
    private final int defaultWidth = 300;
    private final int defaultHeight = 300;
    private int targetWidth = defaultWidth;
    private int targetHeight = defaultHeight;
    private Bitmap bitmap;

    /**
     * Image width divided by height, set in layoutImage. Zooming keeps the image's shape by
     * deriving the height from this value.
     */
    protected float aspectRatio = 0;
    protected float maxScale = 5.0f;
    protected float minScale = 0.333333f;

    /**
     * Where the image is drawn, in view pixels. Panning, zooming and snapping all change it.
     */
    protected Rect cropRect = new Rect();
    /**
     * The fixed crop window, centred in the view. The area outside it is dimmed.
     */
    protected Rect viewRect = new Rect();

    protected CropOverlay overlay;
    /**
     * Set by setBitmap so that the next draw recomputes both rectangles from the new image and
     * target size.
     */
    protected boolean needsLayout = true;

    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
            e.printStackTrace();
        }
        overlay = new CropOverlay(context);
    }

    public void setBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        this.bitmap = bitmap;
        // The drawable built here is what updateScaleLimits and every layout and zoom step
        // measure. `bitmap` is used only by getCropImage.
        drawable = new BitmapDrawable(bitmap);
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        needsLayout = true;
        updateScaleLimits();
        invalidate();
    }

    private void updateScaleLimits() {
        if (drawable != null) {
            // The smallest scale at which the image still covers the target in both directions.
            // For example, a 300×300 target over a 600×400 image gives max(0.5, 0.75) = 0.75.
            minScale = Math.max((float) targetWidth / (float) drawable.getIntrinsicWidth(), (float) targetHeight / (float) drawable.getIntrinsicHeight());
            // The maximum scale is at least twice the minimum, and because it keeps the larger of
            // the two values it never shrinks between bitmaps.
            maxScale = Math.max(minScale * 2.0f, maxScale);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pinch state is worked out from the pointer count before the action switch, so that
        // ACTION_MOVE below sees the current state.
        if (event.getPointerCount() > 1) {
            if (state == STATE_IDLE) {
                state = STATE_POINTER_DOWN;
                firstX = event.getX(0);
                firstY = event.getY(0);
                secondX = event.getX(1);
                secondY = event.getY(1);
            } else if (state == STATE_POINTER_DOWN) {
                state = STATE_ZOOM;
            }
        } else {
            if (state == STATE_POINTER_DOWN || state == STATE_ZOOM) {
                firstX = 0;
                firstY = 0;
                secondX = 0;
                secondY = 0;
                // The pan anchor is reset to the remaining finger, so the first single-finger move
                // after a pinch does not jump by the distance between the fingers.
                downX = event.getX();
                downY = event.getY();
                state = STATE_IDLE;
            } else {
                state = STATE_IDLE;
            }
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
                if (state == STATE_ZOOM && drawable != null) {
                    float newFirstX = event.getX(0);
                    float newFirstY = event.getY(0);
                    float newSecondX = event.getX(1);
                    float newSecondY = event.getY(1);

                    float oldXSpan = Math.abs(secondX - firstX);
                    float oldYSpan = Math.abs(secondY - firstY);
                    float newXSpan = Math.abs(newSecondX - newFirstX);
                    float newYSpan = Math.abs(newSecondY - newFirstY);

                    // scale along the axis whose finger span changed the most
                    boolean usingYScale = Math.abs(newYSpan - oldYSpan) > Math.abs(newXSpan - oldXSpan);

                    // For example, if the X span grows from 200 to 250 while the Y span barely
                    // changes, the scale is 1.25, and a 400px-wide image becomes 500px wide.
                    float scale = usingYScale ? newYSpan / oldYSpan : newXSpan / oldXSpan;

                    int centerX = cropRect.centerX();
                    int centerY = cropRect.centerY();

                    int newWidth = (int) (scale * cropRect.width());
                    // The height is derived from the width through the aspect ratio, so the image
                    // never stretches.
                    int newHeight = (int) (newWidth / aspectRatio);

                    float newScale = (float) newWidth / (float) drawable.getIntrinsicWidth();

                    // Clamping is done on the width relative to the image's natural width, then
                    // the height is derived again, so a zoom that would go past a limit stops
                    // exactly at it.
                    if (newScale >= maxScale) {
                        newWidth = (int) (maxScale * drawable.getIntrinsicWidth());
                        newHeight = (int) (newWidth / aspectRatio);
                    } else if (newScale <= minScale) {
                        newWidth = (int) (minScale * drawable.getIntrinsicWidth());
                        newHeight = (int) (newWidth / aspectRatio);
                    }

                    // The image is resized about its own centre, not about the point between the
                    // fingers.
                    cropRect.set(centerX - newWidth / 2, centerY - newHeight / 2, centerX + newWidth / 2, centerY + newHeight / 2);
                    invalidate();

                    // The new finger positions become the baseline, so the next move scales
                    // relative to this frame rather than to the start of the pinch.
                    firstX = newFirstX;
                    firstY = newFirstY;
                    secondX = newSecondX;
                    secondY = newSecondY;
                } else if (state == STATE_IDLE) {
                    // Moves are applied frame by frame, and the anchor is updated every time, so
                    // the image follows the finger without drift.
                    int dx = (int) (event.getX() - downX);
                    int dy = (int) (event.getY() - downY);
                    downX = event.getX();
                    downY = event.getY();
                    if (dx != 0 || dy != 0) {
                        cropRect.offset(dx, dy);
                        invalidate();
                    }
                }
                break;
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Zero natural dimensions are skipped, because layoutImage divides by the height.
        if (drawable != null && drawable.getIntrinsicWidth() != 0 && drawable.getIntrinsicHeight() != 0) {
            layoutImage();
            drawable.draw(canvas);
            canvas.save();
            // Only the area outside the crop window is tinted. save and restore undo the clip so
            // the overlay can draw anywhere.
            canvas.clipRect(viewRect, Region.Op.DIFFERENCE);
            canvas.drawColor(Color.parseColor("#a0000000"));
            canvas.restore();
            overlay.draw(canvas);
        }
    }

    protected void layoutImage() {
        if (needsLayout) {
            aspectRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();

            int width;
            int height;

            // Only an image too small to cover the target is enlarged to the minimum scale at
            // first; otherwise it starts at its natural size, centred.
            if (minScale > 1.0) {
                width = (int) (drawable.getIntrinsicWidth() * minScale + 0.5f);
                height = (int) (width / aspectRatio);
            } else {
                width = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();
            }

            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;

            cropRect.set(left, top, left + width, top + height);

            int desiredViewWidth = targetWidth;
            int desiredViewHeight = targetHeight;

            // The window keeps the target's shape but shrinks to fit the view. For example, a
            // 600×600 target in a 480×800 view becomes 480×480, placed at top 160.
            if (desiredViewWidth > getWidth()) {
                desiredViewWidth = getWidth();
                desiredViewHeight = desiredViewWidth * targetHeight / targetWidth;
            }

            if (desiredViewHeight > getHeight()) {
                desiredViewHeight = getHeight();
                desiredViewWidth = desiredViewHeight * targetWidth / targetHeight;
            }

            int viewLeft = (getWidth() - desiredViewWidth) / 2;
            int viewTop = (getHeight() - desiredViewHeight) / 2;

            viewRect.set(viewLeft, viewTop, viewLeft + desiredViewWidth, viewTop + desiredViewHeight);

            needsLayout = false;
        }
        // Run on every draw, so each change to `cropRect` from touch or animation shows up at the
        // next invalidate.
        drawable.setBounds(cropRect);
        overlay.setBounds(viewRect);
    }

    protected void snapToBounds() {
        boolean change = false;

        int targetLeft = cropRect.left;
        int targetTop = cropRect.top;

        if (cropRect.left > viewRect.left) {
            targetLeft = viewRect.left;
            change = true;
        }

        if (cropRect.top > viewRect.top) {
            targetTop = viewRect.top;
            change = true;
        }

        // The right and bottom checks run after the left and top ones and replace their result. An
        // image smaller than the window is therefore pinned to the right and bottom edges.
        if (cropRect.left + cropRect.width() < viewRect.left + viewRect.width()) {
            targetLeft = viewRect.right - cropRect.width();
            change = true;
        }

        if (cropRect.top + cropRect.height() < viewRect.top + viewRect.height()) {
            targetTop = viewRect.bottom - cropRect.height();
            change = true;
        }

        if (change) {
            animateTo(targetLeft, targetTop);
        }
    }

    private void animateTo(final int targetLeft, final int targetTop) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percentComplete = (Float) animation.getAnimatedValue();
                // Each frame moves a fraction of the remaining distance from the current position,
                // so the image reaches the target exactly when the fraction reaches 1.
                int left = (int) (cropRect.left + (targetLeft - cropRect.left) * percentComplete);
                int top = (int) (cropRect.top + (targetTop - cropRect.top) * percentComplete);
                cropRect.offsetTo(left, top);
                invalidate();
            }
        });
        animator.start();
    }

    public Bitmap getCropImage() {
        // Bitmap pixels per on-screen pixel. For example, a 1200px bitmap drawn 600px wide gives
        // 2, so a window 50px inside the image's left edge starts 100 pixels into the bitmap.
        float scale = (float) bitmap.getWidth() / (float) cropRect.width();

        int top = Math.round((viewRect.top - cropRect.top) * scale);
        int left = Math.round((viewRect.left - cropRect.left) * scale);
        int width = Math.round((float) viewRect.width() * scale);
        int height = Math.round((float) viewRect.height() * scale);

        // The output is capped at the smaller of the view width and the target width, and the
        // height is scaled in proportion. A source area narrower than that cap is copied at its
        // own size.
        int desiredWidth = Math.min(getWidth(), targetWidth);
        int desiredHeight;
        if (width >= desiredWidth) {
            desiredHeight = Math.round(((float) desiredWidth / (float) width) * height);
        } else {
            desiredWidth = width;
            desiredHeight = height;
        }

        Bitmap cropped = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        // drawBitmap scales the framed area of the bitmap into the whole output bitmap.
        canvas.drawBitmap(bitmap, new Rect(left, top, left + width, top + height), new Rect(0, 0, cropped.getWidth(), cropped.getHeight()), null);
        return cropped;
    }
}
