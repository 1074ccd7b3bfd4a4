// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGADrawable): draws the entity's image as a
// still, scaled to the drawable's bounds; its intrinsic size is the file's view box.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {

    private final SVGAVideoEntity videoItem;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    @Override
    public void draw(Canvas canvas) {
        // The image is stretched to the bounds without keeping its aspect ratio, and there is no
        // current frame or scale type, whereas the library's drawable draws the current frame's
        // sprites placed by its scale type.
        if (videoItem.image != null) {
            canvas.drawBitmap(videoItem.image, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return videoItem.width > 0 ? videoItem.width : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return videoItem.height > 0 ? videoItem.height : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
