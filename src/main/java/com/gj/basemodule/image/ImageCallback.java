/*
 * Receives the loaded drawable when an image is not bound to a view.
 */
package com.gj.basemodule.image;

import android.graphics.drawable.Drawable;

/**
 * 不加载到 View 的图片回调
 */
public interface ImageCallback {

    void onLoaded(Drawable drawable);
}
