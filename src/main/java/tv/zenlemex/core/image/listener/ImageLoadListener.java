package tv.zenlemex.core.image.listener;

import android.graphics.drawable.Drawable;

/**
 * Follows one image load: started (with the placeholder), succeeded (with the image), failed
 * (with the error drawable), cleared.
 */
public interface ImageLoadListener {

    void onLoadStarted(Drawable drawable);

    void onLoadCleared(Drawable drawable);

    void onLoadSuccess(Drawable drawable);

    void onLoadFailed(Drawable drawable);
}
