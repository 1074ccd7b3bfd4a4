/*
 * Callbacks for a load with no ImageView: start, failure with an error drawable, the result, and
 * clear.
 */
package com.gj.basemodule.image;

import android.graphics.drawable.Drawable;

/**
 * 图片加载目标：开始、失败与得到图片时回调（不绑定 ImageView）
 */
public interface ImageTarget {

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Exception e, Drawable errorDrawable);

    void onResourceReady(Drawable resource);

    void onLoadCleared(Drawable placeholder);
}
